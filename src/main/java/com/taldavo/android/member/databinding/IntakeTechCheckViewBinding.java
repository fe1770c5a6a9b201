/*
 * Declares the tech check screen's list, scroll container and two buttons, together with a view
 * model slot. inflate and bind go through DataBindingUtil, which supplies the concrete binding for
 * intake_tech_check_view. Callers set the view model through setViewModel after inflating.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel;

/**
 * Binding of the tech check screen (intake_tech_check_view): the list of test rows in a scroll
 * view, with continue and skip buttons.
 */
public abstract class IntakeTechCheckViewBinding extends ViewDataBinding {
    @NonNull
    public final Button techCheckContinueButton;

    @NonNull
    public final NestedScrollView techCheckNestedScrollView;

    /**
     * The list of test rows. Each row can use a row binding such as the camera, microphone or
     * speaker binding, each with its own view model slot.
     */
    @NonNull
    public final RecyclerView techCheckRecyclerview;

    @NonNull
    public final Button techCheckSkipButton;

    /**
     * The last value given to setViewModel, possibly null; getViewModel returns it.
     */
    @Bindable
    protected IntakeTechCheckViewModel mViewModel;

    protected IntakeTechCheckViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         Button techCheckContinueButton,
                                         NestedScrollView techCheckNestedScrollView,
                                         RecyclerView techCheckRecyclerview, Button techCheckSkipButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.techCheckContinueButton = techCheckContinueButton;
        this.techCheckNestedScrollView = techCheckNestedScrollView;
        this.techCheckRecyclerview = techCheckRecyclerview;
        this.techCheckSkipButton = techCheckSkipButton;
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
    public static IntakeTechCheckViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot) {
        // When attachToRoot is true, the inflated screen is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.intake_tech_check_view, root, attachToRoot);
    }

    @NonNull
    public static IntakeTechCheckViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation, with no parent to supply layout params.
        return DataBindingUtil.inflate(inflater, R.layout.intake_tech_check_view, null, false);
    }

    public static IntakeTechCheckViewBinding bind(@NonNull View view) {
        // Returns the binding already stored on the view if there is one; otherwise it creates
        // one.
        return DataBindingUtil.bind(view);
    }
}
