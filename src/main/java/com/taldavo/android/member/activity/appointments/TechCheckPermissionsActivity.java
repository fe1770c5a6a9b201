/*
 * Asks for camera and microphone access before an appointment and records whether the member is
 * technically ready. If both are already granted, onCreate skips the layout and sends the
 * readiness update at once. Otherwise it shows an explanation with a Continue button that triggers
 * the permission request. The base class then calls back permissionsGranted, permissionsDenied or
 * permissionsDeniedShowRationale. Every path ends in startNextTechnicalCheckActivity, which adds
 * an UpdateAppointmentReadinessResponderFragment. Its success or error callback opens the
 * readiness results screen and finishes this activity.
 */
package com.taldavo.android.member.activity.appointments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseManagePermissionsActivity;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.member.AppointmentReadiness;
import com.taldavo.android.member.fragment.UpdateAppointmentReadinessResponderFragment;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.List;

/**
 * Manage and check the permissions for the Technical Checks
 */
public class TechCheckPermissionsActivity
        extends BaseManagePermissionsActivity
        implements UpdateAppointmentReadinessResponderFragment.OnUpdateAppointmentReadinessListener {

    private static final String LOG_TAG = TechCheckPermissionsActivity.class.getName();

    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String TECH_CHECK_READY = "techCheckReady";

    public static final String UPDATE_APPOINTMENT_READINESS_RESPONDER_TAG = "UpdateAppointmentReadinessResponder";

    // Permissions needed for the technical checks
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Set to true only when both permissions are granted. It is the value sent in the readiness
     * update, and it is reused if that update fails.
     */
    private boolean isTechReady;
    /**
     * Read from the intent in onCreate but not used by the permission flow itself.
     */
    private boolean techReady;
    private Appointment appointment;
    private boolean fromEmailLink;

    // Layout elements
    ImageView techCheckImage;
    TextView techCheckInfoText;
    TextView techCheckTitleText;

    /**
     * Maps a permission string to its user-facing label from resources. Any permission other than
     * camera or microphone yields null.
     */
    private String getPermissionName(String permission) {
        String permissionName = null;
        if (Manifest.permission.CAMERA.equals(permission)) {
            permissionName = getString(R.string.appt_ready_tech_check_camera_text);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            permissionName = getString(R.string.appt_ready_tech_check_microphone_text);
        }
        return permissionName;
    }

    /**
     * Picks the format string whose placeholder count matches the list size and fills it with the
     * labels. For example, a list of [CAMERA, RECORD_AUDIO] uses
     * appt_ready_tech_check_permissions_2 with both labels. An empty list or one longer than three
     * returns null.
     */
    private String getTextForDeniedPermission(List<String> permissions) {
        if (!permissions.isEmpty()) {
            if (permissions.size() == 1) {
                return String.format(Utils.getSupportedLocale(this),
                        getString(R.string.appt_ready_tech_check_permissions_1),
                        getPermissionName(permissions.get(0)));
            } else if (permissions.size() == 2) {
                return String.format(Utils.getSupportedLocale(this),
                        getString(R.string.appt_ready_tech_check_permissions_2),
                        getPermissionName(permissions.get(0)),
                        getPermissionName(permissions.get(1)));
            } else if (permissions.size() == 3) {
                return String.format(Utils.getSupportedLocale(this),
                        getString(R.string.appt_ready_tech_check_permissions_3),
                        getPermissionName(permissions.get(0)),
                        getPermissionName(permissions.get(1)),
                        getPermissionName(permissions.get(2)));
            }
        }
        return null;
    }

    public static Intent makeIntent(final Context context, final boolean isTechnicallyReady, final Appointment appointment, final boolean fromEmailLink) {
        Intent intent = new Intent(context, TechCheckPermissionsActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        intent.putExtra(TECH_CHECK_READY, isTechnicallyReady);
        return intent;
    }

    /**
     * Adds a headless fragment that sends the readiness flag for this appointment's encrypted
     * engagement id. It assumes appointment was delivered in the intent.
     */
    private void startNextTechnicalCheckActivity() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(UpdateAppointmentReadinessResponderFragment.newInstance(isTechReady, appointment.getEngagementId().getEncryptedId()), UPDATE_APPOINTMENT_READINESS_RESPONDER_TAG);
        // This can run from permission callbacks and dialog clicks, which may arrive after the
        // activity state has been saved. commitAllowingStateLoss avoids the exception a plain
        // commit would throw in that case.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "OnCreate called");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // Get the appointment and the fromEmailLink and techReady booleans
        Intent intent = getIntent();
        appointment = intent.getParcelableExtra(APPOINTMENT);
        fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
        techReady = intent.getBooleanExtra(TECH_CHECK_READY, false);

        // Permission was previously allowed by the User to the App for Mic and Camera
        if (checkPermissions(this, REQUIRED_PERMISSIONS)) {
            // Permission was already granted advance to next activity
            isTechReady = true;
            startNextTechnicalCheckActivity();
        } else {
            // Show this screen and check if permission granted on request (the screen will close and advance to next screen)
            setContentView(R.layout.appt_ready_technical_checks);
            setTitle(R.string.appt_ready_upcoming_appointment);
            techCheckImage = findViewById(R.id.tech_check_image);
            techCheckImage.setImageResource(R.drawable.appt_ready_tech_check_2);

            techCheckTitleText = findViewById(R.id.tech_check_title_text);
            techCheckTitleText.setText(R.string.appt_ready_tech_check_title_text);
            techCheckInfoText = findViewById(R.id.tech_check_info_text);
            techCheckInfoText.setText(R.string.appt_ready_tech_check_info_text);

            // Continue button
            Button continueButton = findViewById(R.id.continue_btn);
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Permission results come back through the base-class callbacks below, not
                    // through a return value here.
                    requestPermissions(REQUIRED_PERMISSIONS);
                }
            });
        }
    }

    @Override
    public void onUpdateAppointmentReadinessError() {
        LogUtil.d(LOG_TAG, "Error updating appointment readiness status");
        // The server update failed, so the locally known isTechReady is passed to the results
        // screen instead.
        startActivity(ShowAppointmentReadinessResultsActivity.makeIntent(TechCheckPermissionsActivity.this, isTechReady, appointment, fromEmailLink));
        finish();
    }

    @Override
    public void onUpdateAppointmentReadinessResponse(final AppointmentReadiness appointmentReadiness) {
        LogUtil.d(LOG_TAG, "Updated appointment readiness status successfully");
        // On success the results screen uses the server's techCheckReady value rather than the
        // local flag.
        startActivity(ShowAppointmentReadinessResultsActivity.makeIntent(TechCheckPermissionsActivity.this, appointmentReadiness.isTechCheckReady(), appointment, fromEmailLink));
        finish();
    }

    @Override
    public void permissionsAlreadyGranted() {
        LogUtil.d(LOG_TAG, "permissionsAlreadyGranted");
        isTechReady = true;
        startNextTechnicalCheckActivity();
    }

    @Override
    public void permissionsDenied(List<String> permissions) {
        LogUtil.d(LOG_TAG, "permissionsDenied");

        final CustomAlertDialogBuilderParams customAlertDialogBuilderParams = new CustomAlertDialogBuilderParams();
        // The dialog text is the denied-permission sentence plus a hint about the settings app.
        customAlertDialogBuilderParams.buildTwoButtonDialog(getTextForDeniedPermission(permissions) + " " +
                        getString(R.string.appt_ready_tech_permissions_settings_text),
                R.string.misc_not_now, R.string.misc_settings, false);
        CustomAlertDialogFragment.showDialog(this, "camera_permission_not_allowed", customAlertDialogBuilderParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onNegativeClick(final int whichDialog) {
                // The negative button sends the member to the system settings, and this screen
                // stays open.
                openSettingsApp();
            }

            @Override
            public void onPositiveClick(final int whichDialog) {
                // Moving on here leaves isTechReady false, so the update records the member as not
                // technically ready.
                startNextTechnicalCheckActivity();
            }
        });
    }

    @Override
    public void permissionsDeniedShowRationale(List<String> permissions) {
        LogUtil.d(LOG_TAG, "permissionsDeniedShowRationale");

        final CustomAlertDialogBuilderParams customAlertDialogBuilderParams = new CustomAlertDialogBuilderParams();
        // Same text as the denied dialog, but ending with a retry hint, because the system still
        // allows asking again.
        customAlertDialogBuilderParams.buildTwoButtonDialog(getTextForDeniedPermission(permissions) + " " +
                        getString(R.string.appt_ready_tech_permissions_retry_text),
                R.string.misc_not_now, R.string.misc_retry, false);

        CustomAlertDialogFragment.showDialog(this, "camera_permission_not_allowed", customAlertDialogBuilderParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onNegativeClick(final int whichDialog) {
                // Asks again only if at least one required permission is still missing. If both
                // were granted meanwhile, nothing happens here.
                if (!checkPermissions(TechCheckPermissionsActivity.this, REQUIRED_PERMISSIONS)) {
                    requestPermissions(REQUIRED_PERMISSIONS);
                }
            }

            @Override
            public void onPositiveClick(final int whichDialog) {
                startNextTechnicalCheckActivity();
            }
        });
    }

    @Override
    public void permissionsGranted() {
        LogUtil.d(LOG_TAG, "permissionsGranted");
        // Both permissions were granted from the request, so the member is marked technically
        // ready before the update is sent.
        isTechReady = true;
        startNextTechnicalCheckActivity();
    }
}
