package com.taldavo.android.member.activity.engagement;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.taldavo.android.member.R;
import com.taldavo.sdk.databinding.ActivityVisitConsoleBinding;
import com.taldavo.sdk.internal.videovisit.VideoVisitViewModel;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.view.VisitConsoleActivity;

/**
 * The member's video console: the SDK opens it once the provider has joined a video visit (the SDK
 * finds it through the setting awsdk_visit_console_activity), with the visit's config in the
 * intent. It runs the SDK's shared console layout with a VideoVisitViewModel.
 */
public class VideoVisitConsoleActivity extends VisitConsoleActivity<VideoVisitViewModel> {

    private VideoVisitViewModel viewModel;

    @Override
    protected void initialize(@NonNull VideoConfig config) {
        // onCreate calls this before observing the view model, so it is created here.
        final ActivityVisitConsoleBinding binding =
                DataBindingUtil.setContentView(this, com.taldavo.sdk.R.layout.awsdk_visit_console);
        final VideoVisitViewModel.VideoVisitViewModelFactory factory =
                new VideoVisitViewModel.VideoVisitViewModelFactory(getApplication(), config);
        viewModel = new ViewModelProvider(this, factory).get(VideoVisitViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
    }

    @Override
    public VideoVisitViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected @StringRes int getConfirmEndMessage() {
        return R.string.visit_console_end_confirm;
    }

    @Override
    protected @StringRes int getConfirmEndPosButtonMessage() {
        return R.string.visit_console_end;
    }

    @Override
    protected @StringRes int getConfirmEndNegButtonMessage() {
        return R.string.visit_console_keep;
    }

    /**
     * A format string, filled with the name of the permission the visit is missing.
     */
    @Override
    public int getPermissionsMessageResource() {
        return R.string.visit_console_permissions;
    }
}
