package com.taldavo.sdk.internal.visitconsole.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.device.setup.DeviceSetupActivity;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.logging.RemoteLogger;
import com.taldavo.sdk.internal.ui.dialog.ConsoleDialogs;
import com.taldavo.sdk.internal.ui.permissions.PermissionHelper;
import com.taldavo.sdk.internal.videovisit.VisitViewModel;
import com.taldavo.sdk.internal.util.AccessibilityUtil;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.VisitContainer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Locale;

/**
 * The activity from which video visits are driven.
 *
 * Implementations must extend this class to implement video visit controls for consumer or providers, with
 *   all appropriate binding and logic involved with those things.
 *
 * This class requires instantiation with an instance of {@link VideoConfig} in the intent parameters used
 * to start it.
 */
public abstract class VisitConsoleActivity<VM extends VisitViewModel<?, ?>>
    extends AppCompatActivity
    implements ConsoleDialogs.DialogResultListener {

  private static final String logTag = "com.taldavo.sdk.internal.visitconsole.view.a";

  protected ConferenceView conferenceView;
  BottomSheetBehavior bottomSheet;
  private FadeOutCoordinatorLayout fadeOutLayout;
  private PermissionHelper permissionHelper;

  /**
   * Left empty, so the system back button neither finishes this activity nor leaves the visit.
   */
  @Override
  public void onBackPressed() {
  }

  /**
   * Called when the activity is created. The specific subclass of VideoConfig is used to configure
   * this activity and its UI. This method verifies that the activity itself is not both called for
   * a result and given a visit finished intent, and sets up the view model, the permission helper
   * and the conference view.
   *
   * @param savedInstanceState the state data of the activity
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Logger.debug("VISIT", logTag, "onCreate");

    setTitle(R.string.awsdk_console_title);

    // The two modes exclude each other: with a visit-finished intent, finishVisit starts that
    // intent and never sets a result.
    if ((getCallingActivity() != null) &&
        getIntent().getExtras() != null &&
        getIntent().getExtras().containsKey("awsdkVisitFinishedIntent")) {
      throw new IllegalArgumentException("video console cannot be called for result "
          + "and also contain VISIT_FINISHED_INTENT");
    }

    // This extra is required. Without it the value is null and the next line throws.
    VideoConfig videoConfig = getIntent().getParcelableExtra("awsdkVideoVisitConfig");
    videoConfig.attachContext(getApplicationContext());

    // The locale is applied before initialize inflates the layout, so the inflated strings use it.
    applyLocale(videoConfig.getPreferredLocale());

    // Order matters: initialize creates the view model that observeViewModel and
    // checkResumeNotification use through getViewModel.
    initialize(videoConfig);

    observeViewModel();

    checkResumeNotification(savedInstanceState);

    bottomSheet =
        BottomSheetBehavior.from(findViewById(R.id.awsdk_video_console_drawer));

    bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(@NonNull View view, int i) {
        // The bottom sheet's new state value is passed unchanged to setCameraIndex.
        getViewModel().setCameraIndex(i);
      }

      @Override
      public void onSlide(@NonNull View view, float v) {
      }
    });

    // This must run in onCreate because onResume calls checkPermissions on the helper.
    initPermissionHelper();
    conferenceView = findViewById(R.id.awsdk_visit_console_video_frame);
    conferenceView.setConfig(videoConfig);
    conferenceView.setRemoteLogger(new RemoteLogger() {
      @Override
      public void log(String tag) {
        getViewModel().logConferenceEvent(tag);
      }
    });
    // highContrast is only ever set here. The style needs the views inflated by initialize.
    if (videoConfig.isHighContrast()) {
      highContrast = true;
      applyHighContrastStyle();
    }

    // This may be null when the layout lacks the id, which is why onResume checks it.
    fadeOutLayout = findViewById(R.id.awsdk_consumer_video_console);

    // A visit that live-streams from the member's exam device opens the device's setup over the console
    final VisitContainer container = videoConfig.getVisitContainer();
    final VisitImpl visit = container != null ? container.getVisit() : null;
    if (savedInstanceState == null && visit != null && visit.getTytoLiveStreamingEnabled()) {
      startActivity(DeviceSetupActivity.makeIntent(this, visit, videoConfig));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (null != conferenceView) {
      conferenceView.destroy();
      conferenceView = null;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    Logger.debug("VISIT", logTag, "onPause");

    if (null != this.conferenceView) {
      Logger.debug("VISIT", logTag, "pausing conference view");

      conferenceView.pause();
    }
  }

  /**
   * {@inheritDoc}
   *
   * Pass request permissions results to the permissionHelper, where they will be processed.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    Logger.debug("PERMISSIONS", logTag, "onRequestPermissionsResult");
    // Request code 10 is routed to permissionHelper; any other code goes to super.
    if (10 == requestCode) {
      permissionHelper.onRequestPermissionsResult(permissions, grantResults);
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * reverse the state protected by onPause()
   *
   * The permissions are checked again, the view model is told that the activity is in the
   * foreground and the conference view is resumed.
   */
  @Override
  protected void onResume() {
    super.onResume();

    final String onResume = "onResume";
    Logger.debug("VISIT", logTag, onResume);

    // Permissions are rechecked on every resume. The outcome arrives in handlePermissionStatus,
    // where status 100 with permissions held starts the visit.
    permissionHelper.checkPermissions(this);

    getViewModel().setInBackground(false);

    if (null != this.conferenceView) {
      Logger.debug("VISIT", logTag, "resuming conference view");
      conferenceView.resume();
    }

    // With a screen reader on, faded views are brought back, since applyFade will not fade them
    // out in that case.
    if ((null != fadeOutLayout) && AccessibilityUtil.isScreenReaderEnabled(this)) {
      fadeOutLayout.applyFade(false);
    }
  }

  @Override
  public void onTrimMemory(int level) {
    // This marks the UI as hidden. onResume reverses it with setInBackground(false).
    if (level == TRIM_MEMORY_UI_HIDDEN) {
      getViewModel().setInBackground(true);
    }
  }


  /**
   * Show an error indicator, using a string that can override the default error message.
   * @param description String id of the message to be displayed.
   */
  void showErrorDialog(@StringRes int description) {
    String errorText = getString(description).trim();
    // Request code 553: onDialogResult re-runs the permission check when this dialog closes.
    new ConsoleDialogs.DialogBuilder(553)
        .setMessage(errorText)
        .setNeutralButton(getString(R.string.awsdk_video_error_ok))
        .build()
        .show(getSupportFragmentManager(), null);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Re-reads the end margin so a configuration-specific dimension takes effect without
    // recreating the activity.
    Button recCameraBtn = findViewById(R.id.awsdk_button_end);
    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) recCameraBtn.getLayoutParams();
    lp.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.awsdk_visit_button_bar_margin_end));
    recCameraBtn.setLayoutParams(lp);
  }

  /**
   * Attaches the observers to the viewModel LiveData objects. A subclass overriding this must
   * call through to it.
   */
  @CallSuper
  protected void observeViewModel() {
    getViewModel().getProgressLiveData().observe(this, this::onActionChanged);
    getViewModel().getBundleData().observe(this, this::finishVisit);
  }

  protected abstract @StringRes int getConfirmEndMessage();

  protected abstract void initialize(@NonNull VideoConfig config);

  protected abstract @StringRes int getConfirmEndNegButtonMessage();

  protected abstract @StringRes int getConfirmEndPosButtonMessage();

  protected abstract VM getViewModel();

  protected abstract @StringRes int getPermissionsMessageResource();

  /**
   * React to a button action reported by the view model.
   *
   * @param action 1 flips the camera, 2 reloads the conference, 3 asks to end the visit
   */
  protected void onActionChanged(Integer action) {
    // action must be non-null because the switch unboxes it.
    switch (action) {
      case 1:
        flipCamera();
        break;
      case 2:
        reloadConference();
        break;
      case 3:
        // 551 is matched in onDialogResult to pass the user's choice to the view model.
        confirmEnd(551);
        break;
      default:
        Logger.error("VISIT", logTag, "Unknown action change reported");
    }
  }

  /**
   * A Boolean set if this activity is instantiated with high contrast view configuration.
   */
  private boolean highContrast;

  public boolean isHighContrast() {
    return highContrast;
  }

  /**
   * Status 100 starts the visit only if the helper confirms permissions. 101 shows the denied
   * dialog and 102 the error dialog, both using permission_alert_string as the message resource.
   */
  private void handlePermissionStatus(Bundle data) {
    if (null == data) {
      return;
    }
    int status = data.getInt("permission_status");
    int msgStringId = data.getInt("permission_alert_string");

    switch (status) {
      case 100:
        if (permissionHelper.hasPermissions()) {
          onPermissionsGranted();
        }
        break;
      case 101:
        showPermissionDeniedDialog(msgStringId);
        break;
      case 102:
        showErrorDialog(msgStringId);
        break;
      default:
        Logger.error("VISIT", logTag, "Unknown permission status reported");
    }

  }

  private void applyHighContrastStyle() {
    //hide the gradient for conference label
    findViewById(R.id.awsdk_visit_console_conference_label_gradient).setVisibility(View.GONE);
    findViewById(R.id.awsdk_visit_console_conference_label_layout)
        .setBackgroundResource(R.drawable.awsdk_bg_visit_console_label);
    int buttonColor = ContextCompat.getColor(this, R.color.awsdk_visit_high_contrast_button_end);
    AppCompatButton endButton = findViewById(R.id.awsdk_button_end);
    endButton.setBackgroundTintList(ColorStateList.valueOf(buttonColor));
    findViewById(R.id.awsdk_bottom_sheet_invite_guest)
        .setBackgroundResource(R.drawable.awsdk_high_contrast_invite_guest);
    findViewById(R.id.awsdk_bottom_sheet_reload)
        .setBackgroundResource(R.drawable.awsdk_high_contrast_reload);
    findViewById(R.id.awsdk_button_switch_camera)
        .setBackgroundResource(R.drawable.awsdk_high_contrast_switch_camera);
    findViewById(R.id.awsdk_button_toggle_camera)
        .setBackgroundResource(R.drawable.awsdk_high_contrast_camera);
    findViewById(R.id.awsdk_button_toggle_mic)
        .setBackgroundResource(R.drawable.awsdk_high_contrast_mic);
    findViewById(R.id.awsdk_button_toggle_speaker)
        .setBackgroundResource(R.drawable.awsdk_high_contrast_speaker);
    int connectingButtonColor = ContextCompat
        .getColor(this, R.color.awsdk_video_visit_high_contrast_connecting_button);
    findViewById(R.id.awsdk_button_refresh_video).setBackgroundTintList(ColorStateList
        .valueOf(connectingButtonColor));
    findViewById(R.id.awsdk_button_call_back).setBackgroundTintList(ColorStateList
        .valueOf(connectingButtonColor));
  }

  private void initPermissionHelper() {
    permissionHelper = new PermissionHelper();
    permissionHelper.setUp(this, this::handlePermissionStatus);
  }

  private void onPermissionsGranted() {
    Logger.debug("VISIT", logTag, "onPermissionsGranted");

    //start Video Visit after permissions granted
    getViewModel().onPermissionGranted();
  }

  private void reloadConference() {
    Logger.debug("VISIT", logTag, "reloadConference");

    if (conferenceView != null) {
      conferenceView.reload();
    }
  }

  /**
   * Change the camera in use
   */
  private void flipCamera() {
    Logger.debug("VISIT", logTag, "flipCamera");

    if (conferenceView != null) {
      conferenceView.flipCamera();
    }
  }

  @Override
  public void onDialogResult(int requestCode, int resultCode) {
    switch (requestCode) {
      // Request codes: 552 is the permission-denied dialog, 553 the error dialog, 551 the end
      // confirmation and 550 is ignored.
      case 552:
        Logger.info("VISIT", logTag, "clicked deny permissions - ending");
        //notify the viewModel to leave the visit
        getViewModel().endConference();
        break;
      case 553:
        Logger.info("PERMISSIONS", logTag, "Ask Permission");
        permissionHelper.checkPermissions(this);
        break;
      case 551:
        // Passes true only when resultCode is RESULT_OK.
        getViewModel().onEndVisitDialogResult(resultCode == Activity.RESULT_OK);
        break;
      case 550:
        break;
      default:
        Logger.error("DEFAULT", logTag, "Unhandled dialog result.");
        break;
    }
  }

  void showPermissionDeniedDialog(@StringRes int urlTextId) {
    // The permissions message is a format string whose placeholder receives the urlTextId string,
    // and the result is trimmed.
    String errorText = String.format(getString(getPermissionsMessageResource()),
        getString(urlTextId)).trim();
    new ConsoleDialogs.DialogBuilder(552)
        .setNeutralButton(getString(R.string.awsdk_permissions_denied_button))
        .setCancelable(false)
        .setMessage(errorText)
        .build()
        .show(getSupportFragmentManager(), null);
  }

  protected void confirmEnd(int requestCode) {
    Logger.debug("VISIT", logTag, "confirmEnd");
    // Not cancelable, so the user must pick one of the buttons.
    new ConsoleDialogs.DialogBuilder(requestCode)
        .setMessage(getString(getConfirmEndMessage()))
        .setPositiveButton(getString(getConfirmEndPosButtonMessage()))
        .setNegativeButton(getString(getConfirmEndNegButtonMessage()))
        .setCancelable(false)
        .build()
        .show(getSupportFragmentManager(), null);
  }

  /**
   * The initial state of this activity may contain a request to stay resumed by the consumer app.
   * If there is a saved state or such a request, the viewModel is told that the visit resumes.

   * Normally, in a no-kill situation, this method will do nothing. No extra bundle is used in
   * that situation, so there aren't any effects.

   * @param savedInstanceState a saved state bundle, included to give this method access to it.
   */
  private void checkResumeNotification(Bundle savedInstanceState) {
    final Bundle extras = getIntent().getExtras();
    final boolean resumeNotificationFound = (extras != null)
        && extras.getBoolean("extraVisitResumedNotification");

    // Either a restored instance or the resume extra triggers onVisitReset.
    if ((null != savedInstanceState) || resumeNotificationFound) {
      getViewModel().onVisitReset();
    }
  }

  /**
   * Apply locale to the resources configuration for this activity
   *
   * @param preferredLocale a Locale object to attach to the resources
   */
  private void applyLocale(Locale preferredLocale) {
    // preferredLocale must be non-null, since getDisplayName is called on it here.
    Logger.debug("DEFAULT", logTag, "Locale found. " +
        "Attaching " + preferredLocale.getDisplayName() + " to res config.");

    Locale locale = preferredLocale;
    Configuration config = getResources().getConfiguration();
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    config.setLocale(locale);
    // This updates the configuration of this activity's resources, so strings loaded afterwards
    // use the locale.
    getResources().updateConfiguration(config, displayMetrics);
  }

  /**
   * Called when the viewModel reports the visit results.
   *
   * If visitFinishedIntent is found then visit bundle is pushed into a new visitFinishedIntent
   * and then started.
   *
   * If visitFinishedIntent is not found then calling activity is assumed to have called for result,
   *  so the configuration result code is retrieved and returned to the calling activity.
   *
   * @param visitResults visit bundle found in lifecycle data of viewModel
   */
  private void finishVisit(@NonNull Bundle visitResults) {
    Logger.info("VISIT", logTag, "visitFinished");
    // Guards against running twice once finish has already been called.
    if (!isFinishing()) {
      Logger.info("VISIT", logTag, "start visitFinished");

      // getExtras must be non-null here. Intents from makeIntent always carry the config extra.
      final Intent visitFinishedIntent = getIntent().getExtras()
          .getParcelable("awsdkVisitFinishedIntent");

      if (null != visitFinishedIntent) {
        Logger
            .debug("VISIT", logTag, "Found a 'visit finished intent' - adding extras and " +
                "starting it");
        visitFinishedIntent.putExtra("awsdkVisitFinishedExtras", visitResults);
        startActivity(visitFinishedIntent);
      } else if (getCallingActivity() != null) {
        Logger.debug("VISIT", logTag, "No 'visit finished intent' found. Returning result " +
            "code.");
        Intent returnIntent = new Intent();
        returnIntent.putExtra("awsdkVisitFinishedExtras", visitResults);
        // A missing "awsdkVisitResultCode" gives 0, which equals RESULT_CANCELED.
        setResult(visitResults.getInt("awsdkVisitResultCode"), returnIntent);
      }

      finish();

      Logger.info("VISIT", logTag, "end visitFinished");
    }
  }

  /**
   * set an intent to be handed off when video consumer should end.
   *
   * @param intent the initial intent to put the optional visit finished intent into
   * @param visitFinishedIntent the intent to hand off when the video consumer completes
   */
  protected static void setVisitFinishedIntent(Intent intent, Intent visitFinishedIntent) {
    // Without this key, finishVisit falls back to returning a result.
    if (null != visitFinishedIntent) {
      intent.putExtra("awsdkVisitFinishedIntent", visitFinishedIntent);
    }
  }

}
