/*
 * Shows the camera preview or a no-camera message according to the view model's camera data, and
 * forwards switch clicks to the view model. Bits in mDirtyFlags record what changed: 0x1 a new
 * view model, 0x2 a full refresh. executeBindings takes and clears them under a lock. It wires the
 * camera once per view model instance, using mBoundViewModel, and installs the click listener only
 * on a full refresh.
 */
package com.taldavo.android.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.BR;
import com.taldavo.android.member.R;
import com.taldavo.android.member.mvvm.techcheck.model.CameraData;
import com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel;

/**
 * This is the camera test layout. The preview follows the view model's camera data, and the
 * switch button asks the view model for the other camera.
 */
public class IntakeTechCheckCameraLayoutBindingImpl extends IntakeTechCheckCameraLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tech_check_camera_texture_view, 1);
        sViewsWithIds.put(R.id.tech_check_camera_switch, 2);
        sViewsWithIds.put(R.id.tech_check_no_camera_found, 3);
    }

    public IntakeTechCheckCameraLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the ConstraintLayout root at 0 and the three mapped ids at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private IntakeTechCheckCameraLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (com.taldavo.android.member.mvvm.techcheck.view.AutoFitTextureView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the root's inflation tag so setRootTag can store this binding on it.
        this.textureViewLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Both bits are set, so the first pass after construction wires the camera and
                // installs the listener.
                mDirtyFlags = 0x3L;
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
            // The bit is raised even when the same view model is set again; executeBindings
            // filters out that case.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The camera data is observed by the aspect ratio adapter, not through a local field.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock lets a setViewModel call made during this pass raise a bit
            // for another pass.
            mDirtyFlags = 0;
        }
        final IntakeTechCheckViewModel viewModel = mViewModel;

        // The view model is bound again whenever it changes, but only once per instance: a
        // repeated set with the same view model (every row rebind) does nothing here.
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null && viewModel != mBoundViewModel) {
            // Not reset when the view model becomes null, so setting the same instance again later
            // still skips the wiring.
            mBoundViewModel = viewModel;
            // The camera data is read once here. A null value counts as no camera, and a later
            // change in availability does not redo these visibilities for the same view model.
            CameraData cameraData = viewModel.getCameraLiveData().getValue();
            // Example: with null camera data, cameraAvailable is false, so the preview and switch
            // become GONE and the no-camera text becomes VISIBLE.
            boolean cameraAvailable = cameraData != null && cameraData.isCameraAvailable();
            this.techCheckCameraTextureView.setVisibility(cameraAvailable ? View.VISIBLE : View.GONE);
            this.techCheckCameraSwitch.setVisibility(cameraAvailable ? View.VISIBLE : View.GONE);
            this.techCheckNoCameraFound.setVisibility(cameraAvailable ? View.GONE : View.VISIBLE);
            if (cameraAvailable) {
                this.techCheckCameraTextureView.setSurfaceTextureListener(viewModel.getCameraContainerTextureListener());
                // The adapter receives the LiveData itself, not its current value.
                com.taldavo.android.member.adapters.BindingAdaptersKt.setTextureSurfaceAspectRatio(
                        this.techCheckCameraTextureView, viewModel.getCameraLiveData());
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.techCheckCameraSwitch.setOnClickListener(v -> {
                // The view model is read at click time, so a newer one gets the click. With none
                // set, nothing happens.
                IntakeTechCheckViewModel current = mViewModel;
                if (current != null) {
                    current.cameraSwitch();
                }
            });
        }
    }

    /**
     * The view model whose camera is wired to the preview.
     */
    @Nullable
    private IntakeTechCheckViewModel mBoundViewModel;

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
