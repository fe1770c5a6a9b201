/*
 * Lets a web-enrolled member upgrade their sign-in with a single button, which adds an
 * UpgradeMemberAuthenticationResponderFragment that reports back through the
 * OnMemberAuthUpgradedListener methods. On success the member goes to an appointment or to the
 * after-login screen, chosen by the launch URI type kept in MemberAppData. On failure one of three
 * dialogs is shown. Each resume checks that the account key and member info are still present; if
 * either is missing, the member is sent to passcode entry.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AfterLoginActivity;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.EnterPasscodeActivity;
import com.taldavo.android.member.activity.appointments.StartAppointmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.UriType;
import com.taldavo.android.member.fragment.UpgradeMemberAuthenticationResponderFragment;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * This activity lets a web enrolled member continue and upgrade their member authentication.
 */
public class ExperienceImprovedWebEnrolledActivity extends BaseApplicationFragmentActivity
        implements UpgradeMemberAuthenticationResponderFragment.OnMemberAuthUpgradedListener {
    private static final String LOG_TAG = ExperienceImprovedWebEnrolledActivity.class.getName();

    /**
     * Tag under which the responder fragment is added to the support fragment manager.
     */
    private static final String UPGRADE_MEMBER_AUTH_RESPONDER_TAG = "UpgradeMemberAuthenticationResponderFragment";
    /**
     * Each of the three failure kinds handled in onMemberAuthError shows its dialog under its own
     * tag.
     */
    private static final String EMAIL_IN_USE_DIALOG_TAG = "EmailInUseDialog";
    private static final String BAD_PASSWORD_DIALOG_TAG = "BadPasswordDialog";
    private static final String GENERAL_ERROR_DIALOG_TAG = "GeneralErrorDialog";

    /**
     * Set on a tap and cleared by the commit callback. It only blocks repeat taps until the add
     * transaction has run, not until the server answers.
     */
    private boolean upgradeInProgress;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setContentView(R.layout.experience_improved_web_enrolled);
        Button continueBtn = findViewById(R.id.experience_improved_mobile_continue_btn);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upgradeInProgress) {
                    return;
                }
                upgradeInProgress = true;
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Taps are ignored until the responder is added; its progress dialog then covers
                // the screen while the request is out. The outcome comes back
                // through onMemberAuthUpgraded or onMemberAuthError.
                ft.add(UpgradeMemberAuthenticationResponderFragment.newInstance(null,
                        null), UPGRADE_MEMBER_AUTH_RESPONDER_TAG);
                // Because the flag is cleared when the commit is applied rather than in a result
                // callback, a later tap can add another responder once this transaction has run.
                ft.runOnCommit(() -> upgradeInProgress = false);
                ft.commit();
            }
        });
    }

    @Override
    public void onMemberAuthError(RestClientEnrollmentError result) {
        LogUtil.d(LOG_TAG, "onMemberAuthError Called");
        // Only VALIDATION_EMAIL_IN_USE and VALIDATION_BAD_PASSWORD get their own messages; any
        // other reason falls through to the general error dialog.
        if (result.getOlcError() == RestClientErrorReason.VALIDATION_EMAIL_IN_USE) {
            CustomAlertDialogFragment.showSimpleDialog(this, EMAIL_IN_USE_DIALOG_TAG,
                    R.string.enrollment_validation_emailInUse);
        } else if (result.getOlcError() == RestClientErrorReason.VALIDATION_BAD_PASSWORD) {
            String[] passwordErrors = result.getPasswordErrors();
            StringBuilder sb = new StringBuilder();
            // Each error is followed by an HTML break, so errors "a" and "b" become "a<br/>b<br/>"
            // before being placed into the message string.
            for (String passwordError : passwordErrors) {
                sb.append(passwordError).append("<br/>");
            }
            // The formatted HTML is parsed with Utils.fromHtml and turned back into a plain String
            // with toString, so any styling is dropped and only the text is kept.
            CustomAlertDialogFragment.showSimpleDialog(this, BAD_PASSWORD_DIALOG_TAG, Utils.fromHtml(getString(R.string.tell_us_about_yourself_bad_password_error,
                    sb.toString())).toString());
        } else {
            CustomAlertDialogFragment.showSimpleDialog(this,
                    GENERAL_ERROR_DIALOG_TAG,
                    R.string.experience_improved_mobile_error);
        }
    }

    @Override
    public void onMemberAuthUpgraded() {
        LogUtil.d(LOG_TAG, "onMemberAuthUpgraded Called");
        MemberAppData appData = MemberAppData.getInstance();
        UriType uriType = appData.getLaunchedUriType();
        Intent intent;
        // launched URI type 1 starts an appointment
        if (uriType.getLaunchedURI() == 1) {
            // The engagementId entry from the launch URI's parameters is cast to String and passed
            // to StartAppointmentActivity.
            intent = StartAppointmentActivity.makeIntent(this,
                    (String) uriType.getParams().get("engagementId"), true);
        } else {
            intent = new Intent(this, AfterLoginActivity.class);
        }
        startActivity(intent);
        // finish removes this screen, so Back does not return to the upgrade prompt.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(LOG_TAG, "onResume called for " + getClass().getSimpleName());

        MemberAppData appData = MemberAppData.getInstance();
        // This runs on every resume, not just at creation, so coming back after the session data
        // was cleared also redirects; finish keeps this screen off the back stack.
        if (appData.getAccountKey() == null || appData.getMemberInfo() == null) {
            startActivity(new Intent(this, EnterPasscodeActivity.class));
            finish();
        }
    }
}
