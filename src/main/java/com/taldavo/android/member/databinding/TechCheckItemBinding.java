/*
 * Declares the binding type for one tech check row: five views found by id, plus three bindable
 * variables holding the view model, the row's data and whether the row is expanded. The setters
 * are abstract so the concrete binding can record what changed and schedule a rebind. Each getter
 * returns the last value set, which may be null. The static inflate and bind methods go through
 * DataBindingUtil, which picks the concrete binding for tech_check_item.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.R;
import com.taldavo.android.member.mvvm.techcheck.model.TechCheckData;
import com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel;

/**
 * Binding of one tech check row (tech_check_item): a title that expands the row, the container the
 * type-specific test layout goes into, and the yes/no answer buttons.
 */
public abstract class TechCheckItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout techCheckExpandedLayout;

    @NonNull
    public final Button techCheckNoButton;

    @NonNull
    public final FrameLayout techCheckTestLayout;

    @NonNull
    public final TextView techCheckTypeTitle;

    @NonNull
    public final Button techCheckYesButton;

    @Bindable
    protected IntakeTechCheckViewModel mViewModel;

    @Bindable
    protected TechCheckData mItemData;

    /**
     * This is a Boolean rather than a boolean so it can be left null, which the concrete binding
     * draws as collapsed.
     */
    @Bindable
    protected Boolean mIsExpanded;

    protected TechCheckItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   LinearLayout techCheckExpandedLayout, Button techCheckNoButton,
                                   FrameLayout techCheckTestLayout, TextView techCheckTypeTitle,
                                   Button techCheckYesButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.techCheckExpandedLayout = techCheckExpandedLayout;
        this.techCheckNoButton = techCheckNoButton;
        this.techCheckTestLayout = techCheckTestLayout;
        this.techCheckTypeTitle = techCheckTypeTitle;
        this.techCheckYesButton = techCheckYesButton;
    }

    public abstract void setViewModel(@Nullable IntakeTechCheckViewModel viewModel);

    @Nullable
    public IntakeTechCheckViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setItemData(@Nullable TechCheckData itemData);

    @Nullable
    public TechCheckData getItemData() {
        return mItemData;
    }

    public abstract void setIsExpanded(@Nullable Boolean isExpanded);

    @Nullable
    public Boolean getIsExpanded() {
        return mIsExpanded;
    }

    @NonNull
    public static TechCheckItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.tech_check_item, root, attachToRoot);
    }

    @NonNull
    public static TechCheckItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.tech_check_item, null, false);
    }

    /**
     * DataBindingUtil.bind returns the binding already stored on this view if there is one, and
     * otherwise creates one.
     */
    public static TechCheckItemBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
