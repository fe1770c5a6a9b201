/*
 * Declares the camera test row's views and its view model slot. inflate and bind go through
 * DataBindingUtil to the concrete binding for intake_tech_check_camera_layout. Callers set the
 * view model afterwards, and the implementation uses it to show either the preview and switch or
 * the no-camera text.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.R;
import com.taldavo.android.member.mvvm.techcheck.view.AutoFitTextureView;
import com.taldavo.android.member.mvvm.techcheck.viewmodel.IntakeTechCheckViewModel;

/**
 * Binding of the camera test row (intake_tech_check_camera_layout): the camera preview, the
 * switch-camera button and the text shown when the device has no camera.
 */
public abstract class IntakeTechCheckCameraLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton techCheckCameraSwitch;

    /**
     * The preview surface; the implementation sets its visibility, surface listener and aspect
     * ratio from the view model's camera data.
     */
    @NonNull
    public final AutoFitTextureView techCheckCameraTextureView;

    @NonNull
    public final TextView techCheckNoCameraFound;

    /**
     * The layout root, which the implementation receives as slot 0 of its bindings.
     */
    @NonNull
    public final ConstraintLayout textureViewLayout;

    /**
     * Set by setViewModel in the implementation and read by the switch button's listener at click
     * time.
     */
    @Bindable
    protected IntakeTechCheckViewModel mViewModel;

    protected IntakeTechCheckCameraLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                 ImageButton techCheckCameraSwitch,
                                                 AutoFitTextureView techCheckCameraTextureView,
                                                 TextView techCheckNoCameraFound,
                                                 ConstraintLayout textureViewLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.techCheckCameraSwitch = techCheckCameraSwitch;
        this.techCheckCameraTextureView = techCheckCameraTextureView;
        this.techCheckNoCameraFound = techCheckNoCameraFound;
        this.textureViewLayout = textureViewLayout;
    }

    public abstract void setViewModel(@Nullable IntakeTechCheckViewModel viewModel);

    @Nullable
    public IntakeTechCheckViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static IntakeTechCheckCameraLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                             boolean attachToRoot) {
        // When attachToRoot is true, the inflated row is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.intake_tech_check_camera_layout, root, attachToRoot);
    }

    @NonNull
    public static IntakeTechCheckCameraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent to supply layout params.
        return DataBindingUtil.inflate(inflater, R.layout.intake_tech_check_camera_layout, null, false);
    }

    /**
     * Returns the binding already on the view if there is one; otherwise it creates one.
     */
    public static IntakeTechCheckCameraLayoutBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
