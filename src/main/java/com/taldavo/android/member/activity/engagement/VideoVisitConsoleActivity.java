package com.taldavo.android.member.activity.engagement;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.taldavo.android.member.R;
import com.taldavo.sdk.databinding.ActivityVisitConsoleBinding;
import com.taldavo.sdk.internal.entity.visit.VisitExtension;
import com.taldavo.sdk.internal.ui.dialog.ConsoleDialogs;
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
     * Besides the console's actions, 4 asks the member whether to take the extension the visit's poll offers (its
     * minutes and cost); the answer goes to the view model as the end-visit dialog's does.
     */
    @Override
    protected void onActionChanged(Integer action) {
        if (action == 4) {
            final VisitExtension extension = viewModel.getVisit().getShortExtension();
            new ConsoleDialogs.DialogBuilder(554)
                    .setMessage(getString(R.string.visit_console_extension_offer, extension.getDurationMinutes(),
                            extension.getFormattedCost()))
                    .setPositiveButton(getString(R.string.visit_console_extend))
                    .setNegativeButton(getString(R.string.visit_console_extension_decline))
                    .setCancelable(false)
                    .build()
                    .show(getSupportFragmentManager(), null);
        } else {
            super.onActionChanged(action);
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode) {
        if (requestCode == 554) {
            viewModel.onExtensionDialogResult(resultCode == Activity.RESULT_OK);
        } else {
            super.onDialogResult(requestCode, resultCode);
        }
    }

    /**
     * A format string, filled with the name of the permission the visit is missing.
     */
    @Override
    public int getPermissionsMessageResource() {
        return R.string.visit_console_permissions;
    }
}
