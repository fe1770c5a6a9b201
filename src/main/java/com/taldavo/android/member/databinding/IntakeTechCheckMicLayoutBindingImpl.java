/*
 * Connects an IntakeTechCheckViewModel to a layout made of a ConstraintLayout root and a
 * ProgressBar, driving the bar from the view model's mic LiveData of Integer. Setting the view
 * model, or a change notification from that LiveData, sets bits in mDirtyFlags and requests a
 * rebind. executeBindings later snapshots and clears the flags, fetches the LiveData again, moves
 * the observer registration onto it, and passes it to setProgressBarBinding. Every flag read and
 * write synchronizes on this, so setters and a pending rebind see a consistent bit set.
 */
package com.taldavo.android.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.BR;

public class IntakeTechCheckMicLayoutBindingImpl extends IntakeTechCheckMicLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public IntakeTechCheckMicLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the 2 views into an array indexed as the super call expects: index 0
        // is the ConstraintLayout root and index 1 is the ProgressBar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private IntakeTechCheckMicLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, matching the single local field ID 0 used for
        // the mic LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.progressBar.setTag(null);
        this.textureViewLayout.setTag(null);
        setRootTag(root);
        // Invalidating last schedules the first executeBindings, so the bar is bound even before
        // any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x4 lies inside the 0x7 mask, so it alone forces
                // every expression to run on the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any ID other than BR.viewModel. A value of the wrong type for that ID
     * fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks the view model itself as replaced.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ID 0 is the slot registered by updateLiveDataRegistration(0, ...) in
        // executeBindings. Any other ID reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMicLiveData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMicLiveData(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMicLiveData, int fieldId) {
        // Only BR._all sets bit 0x1 and returns true, which makes a rebind follow. Other field IDs
        // are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock means a flag set while bindings run is kept for
        // the next pass rather than lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelMicLiveData = null;
        java.lang.Integer viewModelMicLiveDataGetValue = null;

        // The 0x7 mask covers all three bits. For example, flags of 0x2 after setViewModel give
        // 0x2 & 0x7 = 2, which is non-zero, so the LiveData is fetched again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.micLiveData
                    viewModelMicLiveData = viewModel.getMicLiveData();
                }
                // Called even when the LiveData is null, so switching to a null view model drops
                // the observer on the previous LiveData.
                updateLiveDataRegistration(0, viewModelMicLiveData);


                if (viewModelMicLiveData != null) {
                    // read viewModel.micLiveData.getValue()
                    viewModelMicLiveDataGetValue = viewModelMicLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Passes the LiveData object itself, which may be null, so the adapter must handle a
            // missing view model.
            com.taldavo.android.member.adapters.BindingAdaptersKt.setProgressBarBinding(this.progressBar, viewModelMicLiveData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.micLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
