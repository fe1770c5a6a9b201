/*
 * Keeps the practice text in step with the view model through three dirty bits in mDirtyFlags. Bit
 * 0x1 marks a change in the observed LiveData, 0x2 a new view model, and 0x4 a full refresh.
 * Setters and observers only raise bits and request a rebind. executeBindings takes and clears the
 * bits under the same lock, re-registers the LiveData observer, rewrites the text, and installs
 * the continue listener on a full refresh.
 */
package com.taldavo.android.member.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.BR;
import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.mvvm.externalpractice.viewmodel.ExternalPracticeViewModel;

/**
 * This is the external practice screen. The text follows the view model's practice, and the
 * continue button asks the view model to launch the practice's site.
 */
public class ExternalPracticeViewBindingImpl extends ExternalPracticeViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.external_practice_scrollview, 1);
        sViewsWithIds.put(R.id.external_practice_text, 2);
        sViewsWithIds.put(R.id.external_practice_continue, 3);
    }

    public ExternalPracticeViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three mapped ids at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ExternalPracticeViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0: viewModel.practiceLiveData.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the bits rather than adding to them. 0x4 alone still passes the
                // 0x7 test in executeBindings, so a full refresh updates the text as well as the
                // listener.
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
        // Any other id returns false, telling the caller this layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((ExternalPracticeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ExternalPracticeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the practice LiveData registered in executeBindings, and its changes arrive as
        // BR._all. Returning true makes the base class schedule a rebind.
        if (localFieldId == 0 && fieldId == BR._all) {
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
            // The bits are taken and zeroed under the lock. A change raised while bindings run
            // therefore sets new bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ExternalPracticeViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<Practice> practiceLiveData = null;
        Practice practice = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                practiceLiveData = viewModel.getPracticeLiveData();
            }
            // Passing null drops the observer on the previous LiveData. A new LiveData is watched
            // only once a lifecycle owner is set on the binding.
            updateLiveDataRegistration(0, practiceLiveData);
            if (practiceLiveData != null) {
                practice = practiceLiveData.getValue();
            }
            String text = null;
            if (practice != null) {
                // The practice's own message when it has one, else its name.
                text = !TextUtils.isEmpty(practice.getWelcomeMessage()) ? practice.getWelcomeMessage() : practice.getName();
            }
            // With no practice, the text is set to null and the view is cleared. An empty welcome
            // message counts as none, so the name is shown.
            this.externalPracticeText.setText(text);
        }
        // The listener is set only on a full refresh; it reads mViewModel at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.externalPracticeContinue.setOnClickListener(v -> {
                // The view model is read at click time, so one set later is used without
                // reinstalling the listener. With none set, the click does nothing.
                ExternalPracticeViewModel current = mViewModel;
                if (current != null) {
                    current.launchExternalUrl();
                }
            });
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.practiceLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
