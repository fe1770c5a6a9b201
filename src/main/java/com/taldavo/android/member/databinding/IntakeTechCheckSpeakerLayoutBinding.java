/*
 * Declares the speaker test row's play button, sound progress bar and root, together with a view
 * model slot. inflate and bind go through DataBindingUtil, which supplies the concrete binding for
 * intake_tech_check_speaker_layout. Callers set the view model afterwards through setViewModel.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
 * Binding of the speaker test row (intake_tech_check_speaker_layout): a play button and the
 * progress of the test sound.
 */
public abstract class IntakeTechCheckSpeakerLayoutBinding extends ViewDataBinding {
    /**
     * Shows how far the test sound has played, per the class description.
     */
    @NonNull
    public final ProgressBar speakerTestMediaPlayerProgress;

    @NonNull
    public final ImageButton speakerTestPlayButton;

    @NonNull
    public final ConstraintLayout textureViewLayout;

    /**
     * The last value given to setViewModel, possibly null; getViewModel returns it.
     */
    @Bindable
    protected IntakeTechCheckViewModel mViewModel;

    protected IntakeTechCheckSpeakerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                  ProgressBar speakerTestMediaPlayerProgress,
                                                  ImageButton speakerTestPlayButton,
                                                  ConstraintLayout textureViewLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.speakerTestMediaPlayerProgress = speakerTestMediaPlayerProgress;
        this.speakerTestPlayButton = speakerTestPlayButton;
        this.textureViewLayout = textureViewLayout;
    }

    /**
     * The implementation decides when the new view model reaches the button and progress bar.
     */
    public abstract void setViewModel(@Nullable IntakeTechCheckViewModel viewModel);

    @Nullable
    public IntakeTechCheckViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static IntakeTechCheckSpeakerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                              boolean attachToRoot) {
        // When attachToRoot is true, the inflated row is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.intake_tech_check_speaker_layout, root, attachToRoot);
    }

    @NonNull
    public static IntakeTechCheckSpeakerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation, with no parent to supply layout params.
        return DataBindingUtil.inflate(inflater, R.layout.intake_tech_check_speaker_layout, null, false);
    }

    public static IntakeTechCheckSpeakerLayoutBinding bind(@NonNull View view) {
        // Returns the binding already stored on the view if there is one; otherwise it creates
        // one.
        return DataBindingUtil.bind(view);
    }
}
