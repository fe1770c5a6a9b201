package com.taldavo.android.member.activity.engagement;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.taldavo.android.member.R;
import com.taldavo.sdk.databinding.ActivityVisitConsoleBinding;
import com.taldavo.sdk.internal.visit.videovisit.ConsumerVisitViewModel;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.view.VisitConsoleActivity;

/**
 * The member's video console: the SDK opens it once the provider has joined a video visit (the SDK
 * finds it through the setting awsdk_visit_console_activity), with the visit's config in the
 * intent. It runs the SDK's shared console layout with the member's ConsumerVisitViewModel.
 */
public class VideoVisitConsoleActivity extends VisitConsoleActivity<ConsumerVisitViewModel> {

    private ConsumerVisitViewModel viewModel;

    @Override
    protected void initialize(@NonNull VideoConfig config) {
        // onCreate calls this before observing the view model, so it is created here.
        final ActivityVisitConsoleBinding binding =
                DataBindingUtil.setContentView(this, com.taldavo.sdk.R.layout.awsdk_visit_console);
        final ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ConsumerVisitViewModel(getApplication(), config);
            }
        };
        viewModel = new ViewModelProvider(this, factory).get(ConsumerVisitViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
    }

    @Override
    public ConsumerVisitViewModel getViewModel() {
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
