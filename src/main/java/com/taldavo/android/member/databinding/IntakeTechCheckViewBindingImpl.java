/*
 * Connects the tech check screen's layout views to the fields of IntakeTechCheckViewBinding and
 * holds its one variable, the view model. The public constructor looks up the views once, through
 * a static table that maps view ids to binding slots. Pending work is kept as bits in mDirtyFlags,
 * which is always changed under synchronized(this). setViewModel and invalidateAll set bits and
 * request a rebind, and executeBindings clears them without touching any view.
 */
package com.taldavo.android.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.BR;
import com.taldavo.android.member.R;
import com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel;

/**
 * This is the tech check screen. The fragment wires the buttons and the list itself, so the view
 * model is only held for it.
 */
public class IntakeTechCheckViewBindingImpl extends IntakeTechCheckViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 of the bindings array is the root, so the four ids take slots 1 to 4 and
        // mapBindings is asked for 5 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tech_check_nested_scroll_view, 1);
        sViewsWithIds.put(R.id.tech_check_recyclerview, 2);
        sViewsWithIds.put(R.id.tech_check_continue_button, 3);
        sViewsWithIds.put(R.id.tech_check_skip_button, 4);
    }

    public IntakeTechCheckViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private IntakeTechCheckViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the slots above: 3 is the continue button, 1 the scroll view, 2 the
        // list and 4 the skip button, in the order the base constructor takes them.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.Button) bindings[4]
            );
        // Clearing the tag drops the layout tag the root carried at inflation, and setRootTag then
        // stores this binding on the root so a later bind on the same view finds it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 belongs to no variable; it only makes hasPendingBindings report true
                // until the next executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((IntakeTechCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable IntakeTechCheckViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // notifyPropertyChanged tells listeners on BR.viewModel, and requestRebind schedules
        // executeBindings, which here only clears the flags.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // No view reads the view model.
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
