/*
 * Connects an IntakeTechCheckViewModel to a layout with a ConstraintLayout root, a progress bar
 * and a play ImageButton. A new view model, or a change on its speaker LiveData of SpeakerData,
 * sets bits in mDirtyFlags. executeBindings takes and clears those bits, moves the observer
 * registration onto the current LiveData, and gives it to two adapters: one for the progress bar
 * and one for the button's play state. Clicks on the button go through mCallback2 into
 * _internalCallbackOnClick, which calls mediaPlayerButtonPressed on whichever view model is set at
 * click time.
 */
package com.taldavo.android.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.BR;

public class IntakeTechCheckSpeakerLayoutBindingImpl extends IntakeTechCheckSpeakerLayoutBinding implements com.taldavo.android.member.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Built once in the constructor with source ID 1. Because the view model is read at each click
     * rather than captured, replacing the view model needs no new listener.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public IntakeTechCheckSpeakerLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: index 0 is the ConstraintLayout root, index 1 the play button
        // and index 2 the progress bar, matching the casts in the super call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IntakeTechCheckSpeakerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.speakerTestMediaPlayerProgress.setTag(null);
        this.speakerTestPlayButton.setTag(null);
        this.textureViewLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.taldavo.android.member.generated.callback.OnClickListener(this, 1);
        // The listener already exists at this point, so the first executeBindings, which attaches
        // it under bit 0x4, never sees a null field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit that attaches the click listener, so only a full
                // invalidation sets it again.
                mDirtyFlags = 0x4L;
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
        // Any ID other than BR.viewModel returns false. A wrong-typed value for that ID fails at
        // the cast.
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
            // Bit 0x2 re-runs the LiveData bindings through the 0x7 mask but not the 0x4 listener
            // step, which is not needed because the click reads mViewModel when it happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ID 0 is the slot filled by updateLiveDataRegistration(0, ...) below. Other IDs report no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSpeakerLiveData((androidx.lifecycle.MutableLiveData<com.taldavo.android.member.mvvm.techcheck.model.SpeakerData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSpeakerLiveData(androidx.lifecycle.MutableLiveData<com.taldavo.android.member.mvvm.techcheck.model.SpeakerData> ViewModelSpeakerLiveData, int fieldId) {
        // Only BR._all sets bit 0x1 and returns true, so a rebind is scheduled. Any other field ID
        // is ignored.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step keeps any bit set during this pass
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel viewModel = mViewModel;
        com.taldavo.android.member.mvvm.techcheck.model.SpeakerData viewModelSpeakerLiveDataGetValue = null;
        androidx.lifecycle.LiveData<com.taldavo.android.member.mvvm.techcheck.model.SpeakerData> viewModelSpeakerLiveData = null;

        // For example, a LiveData change leaves flags at 0x1, and 0x1 & 0x7 = 1, so the LiveData
        // is fetched again and its value read.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.speakerLiveData
                    viewModelSpeakerLiveData = viewModel.getSpeakerLiveData();
                }
                // Runs even with a null LiveData, so a null or replaced view model drops the
                // observer on the old one.
                updateLiveDataRegistration(0, viewModelSpeakerLiveData);


                if (viewModelSpeakerLiveData != null) {
                    // read viewModel.speakerLiveData.getValue()
                    viewModelSpeakerLiveDataGetValue = viewModelSpeakerLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both adapters get the same LiveData reference, which may be null, so the progress
            // and play state come from one SpeakerData source.
            com.taldavo.android.member.adapters.BindingAdaptersKt.setSpeakerProgressBarBinding(this.speakerTestMediaPlayerProgress, viewModelSpeakerLiveData);
            com.taldavo.android.member.adapters.BindingAdaptersKt.setSpeakerPlayStatusBinding(this.speakerTestPlayButton, viewModelSpeakerLiveData);
        }
        // Tested apart from 0x7. For example, flags of 0x2 from setViewModel give 0x2 & 0x4 = 0,
        // so the listener is set after a full invalidation, not on every view model change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.speakerTestPlayButton.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no view model set, a click does nothing. sourceId is not consulted because
        // mCallback2 is the only listener routed here.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.mediaPlayerButtonPressed();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.speakerLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
