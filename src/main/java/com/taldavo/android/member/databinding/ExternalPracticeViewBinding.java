/*
 * Declares the external practice screen's three views and its view model slot. Bindings are
 * created or found through DataBindingUtil, which returns the concrete binding for
 * external_practice_view. Callers inflate or bind, then call setViewModel; the implementation
 * decides how the view model reaches the views.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.R;
import com.taldavo.android.member.mvvm.externalpractice.viewmodel.ExternalPracticeViewModel;

/**
 * Binding of the external practice screen (external_practice_view): a text about the practice and
 * a continue button that opens its external site.
 */
public abstract class ExternalPracticeViewBinding extends ViewDataBinding {
    @NonNull
    public final Button externalPracticeContinue;

    @NonNull
    public final ScrollView externalPracticeScrollview;

    @NonNull
    public final TextView externalPracticeText;

    /**
     * Written by setViewModel in the implementation. getViewModel returns whatever was last set,
     * which may be null.
     */
    @Bindable
    protected ExternalPracticeViewModel mViewModel;

    protected ExternalPracticeViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          Button externalPracticeContinue,
                                          ScrollView externalPracticeScrollview,
                                          TextView externalPracticeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.externalPracticeContinue = externalPracticeContinue;
        this.externalPracticeScrollview = externalPracticeScrollview;
        this.externalPracticeText = externalPracticeText;
    }

    /**
     * The implementation stores the value, marks it dirty and requests a rebind, so the views
     * update on the next binding pass rather than at once.
     */
    public abstract void setViewModel(@Nullable ExternalPracticeViewModel viewModel);

    @Nullable
    public ExternalPracticeViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ExternalPracticeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot) {
        // When attachToRoot is true, the inflated layout is added to the given container.
        return DataBindingUtil.inflate(inflater, R.layout.external_practice_view, root, attachToRoot);
    }

    @NonNull
    public static ExternalPracticeViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No container, so the layout gets no layout params from a parent and is not attached.
        return DataBindingUtil.inflate(inflater, R.layout.external_practice_view, null, false);
    }

    public static ExternalPracticeViewBinding bind(@NonNull View view) {
        // Returns the binding already stored on the view if there is one; otherwise it creates one
        // for the view's layout.
        return DataBindingUtil.bind(view);
    }
}
