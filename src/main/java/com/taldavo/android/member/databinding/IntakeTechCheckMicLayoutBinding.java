/*
 * Declares the microphone test row's level bar and root, together with a view model slot. inflate
 * and bind go through DataBindingUtil, which supplies the concrete binding for
 * intake_tech_check_mic_layout, and the view model is passed through setViewModel afterwards.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.R;
import com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel;

/**
 * Binding of the microphone test row (intake_tech_check_mic_layout): a level bar fed by the view
 * model's microphone level.
 */
public abstract class IntakeTechCheckMicLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Holds the row's ConstraintLayout, passed in by the implementation's constructor.
     */
    @NonNull
    public final ConstraintLayout textureViewLayout;

    /**
     * The last value given to setViewModel, possibly null; getViewModel returns it.
     */
    @Bindable
    protected IntakeTechCheckViewModel mViewModel;

    protected IntakeTechCheckMicLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              ProgressBar progressBar, ConstraintLayout textureViewLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.textureViewLayout = textureViewLayout;
    }

    /**
     * The implementation decides when the new view model reaches the views.
     */
    public abstract void setViewModel(@Nullable IntakeTechCheckViewModel viewModel);

    @Nullable
    public IntakeTechCheckViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static IntakeTechCheckMicLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                          boolean attachToRoot) {
        // When attachToRoot is true, the inflated row is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.intake_tech_check_mic_layout, root, attachToRoot);
    }

    @NonNull
    public static IntakeTechCheckMicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation, with no parent to supply layout params.
        return DataBindingUtil.inflate(inflater, R.layout.intake_tech_check_mic_layout, null, false);
    }

    public static IntakeTechCheckMicLayoutBinding bind(@NonNull View view) {
        // Returns the binding already stored on the view if there is one; otherwise it creates
        // one.
        return DataBindingUtil.bind(view);
    }
}
