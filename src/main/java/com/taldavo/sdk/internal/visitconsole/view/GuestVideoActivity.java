/*
 * Visit console activity for a guest joining a video visit. makeIntent builds the launch intent
 * carrying a GuestVideoConfig. The base class's onCreate reads that config back and passes it to
 * initialize, which inflates the console layout and builds the view model. The remaining overrides
 * supply the base class with strings for the end-visit confirmation dialog and the
 * permission-denied message.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.taldavo.sdk.R;
import com.taldavo.sdk.databinding.ActivityVisitConsoleBinding;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.videovisit.VideoVisitViewModel;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.visitconsole.config.GuestVideoConfig;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

public class GuestVideoActivity extends VisitConsoleActivity<VideoVisitViewModel> {

  private static final String logTag = GuestVideoActivity.class.getName();
  /**
   * Stays null until initialize runs; the base onCreate calls observeViewModel and reads
   * getViewModel only after initialize, so that order must hold.
   */
  private VideoVisitViewModel viewModel = null;

  public GuestVideoActivity() {
  }

  public static Intent makeIntent(Context context, VideoParticipantImpl videoParticipant,
      AWSDKImpl awsdk, Intent visitFinishedIntent) {
    Logger.debug("VISIT", logTag, "makeIntent");
    // The guest config wraps the SDK instance and the participant; the console takes its settings
    // from it.
    VideoConfig videoConfig = new GuestVideoConfig(awsdk, videoParticipant);

    Intent intent = new Intent(context, GuestVideoActivity.class);
    // Adds the follow-up intent only when one is given.
    setVisitFinishedIntent(intent, visitFinishedIntent);
    // This key must match the one the base onCreate reads with getParcelableExtra.
    intent.putExtra("awsdkVideoVisitConfig", videoConfig);
    return intent;
  }

  @Override
  protected void initialize(@NonNull VideoConfig config) {
    // The layout is set here, before the base onCreate looks up the drawer, conference frame and
    // fade layout by id.
    final ActivityVisitConsoleBinding binding = DataBindingUtil.setContentView(this, R.layout.awsdk_visit_console);
    VideoVisitViewModel.VideoVisitViewModelFactory viewModelFactory =
        new VideoVisitViewModel.VideoVisitViewModelFactory(getApplication(), config);
    // ViewModelProvider returns the existing instance when the activity is recreated; the factory
    // is used only the first time.
    viewModel = new ViewModelProvider(this, viewModelFactory).get(VideoVisitViewModel.class);
    binding.setViewModel(viewModel);
    // Without a lifecycle owner, LiveData bound in the layout would not update the views.
    binding.setLifecycleOwner(this);
  }

  @Override
  public VideoVisitViewModel getViewModel() {
    return viewModel;
  }

  @Override
  protected @StringRes int getConfirmEndMessage() {
    Logger.debug("VISIT", logTag, "getConfirmEndMessage");
    // Text for the positive button of the leave confirmation.
    return R.string.awsdk_video_conference_leave_confirm;
  }

  @Override
  protected @StringRes int getConfirmEndPosButtonMessage() {
    Logger.debug("VISIT", logTag, "getConfirmEndPosButtonMessage");
    return R.string.awsdk_video_conference_leave;
  }

  @Override
  protected @StringRes int getConfirmEndNegButtonMessage() {
    Logger.debug("VISIT", logTag, "getConfirmEndNegButtonMessage");
    return R.string.awsdk_console_cancel;
  }

  @Override
  public int getPermissionsMessageResource() {
    Logger.debug("PERMISSIONS", logTag, "getPermissionsMessageResource");
    // showPermissionDeniedDialog uses this string as a format with one string argument.
    return R.string.awsdk_ending_visit_permissions_guest;
  }
}
