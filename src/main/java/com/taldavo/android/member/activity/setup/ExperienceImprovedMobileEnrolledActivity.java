/*
 * Collects an email and a new password for a mobile-enrolled member and upgrades the member's
 * authentication with them. The form fragment reports edits through OnEmailChanged and
 * OnPasswordChanged into the email and password fields. OnValidateEmail then adds a view-less
 * UpgradeMemberAuthenticationResponderFragment built from those fields. That fragment calls back
 * onMemberAuthUpgraded, which moves on to an appointment or the after-login screen, or
 * onMemberAuthError, which shows an inline email error or a dialog. onResume sends the member to
 * passcode entry when the shared MemberAppData lacks an account key or member info.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AfterLoginActivity;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.EnterPasscodeActivity;
import com.taldavo.android.member.activity.LoginActivity;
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
 * This activity lets a mobile enrolled member whose password expired pick an email and a new
 * password, and upgrades their member authentication with them.
 */
public class ExperienceImprovedMobileEnrolledActivity extends BaseApplicationFragmentActivity
        implements ExperienceImprovedMobileEnrolledFragment.OnExperienceImprovedMobileEnrolledListener,
        UpgradeMemberAuthenticationResponderFragment.OnMemberAuthUpgradedListener {
    private static final String LOG_TAG = ExperienceImprovedMobileEnrolledActivity.class.getName();

    /**
     * Tags let later callbacks find the form fragment and replace the responder fragment,
     * including after recreation.
     */
    private static final String EXPERIENCE_IMPROVED_FRAGMENT_TAG = "ExperienceImprovedMobileEnrolledFragment";
    private static final String UPGRADE_MEMBER_AUTH_RESPONDER_TAG = "UpgradeMemberAuthenticationResponderFragment";
    private static final String BAD_PASSWORD_DIALOG_TAG = "BadPasswordDialog";
    private static final String GENERAL_ERROR_DIALOG_TAG = "GeneralErrorDialog";
    /**
     * Bundle keys under which the typed email and password survive recreation.
     */
    private static final String EMAIL = "email";
    private static final String PASSWORD = "password";

    // the values entered in the fragment
    private String email;
    private String password;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        if (savedInstanceState == null) {
            final MemberAppData appData = MemberAppData.getInstance();
            // Prefills the form with the email on file, or null when member info is missing. The
            // password argument is null, so that field starts empty.
            email = appData.getMemberInfo() != null ? appData.getMemberInfo().getEmail() : null;
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, ExperienceImprovedMobileEnrolledFragment.newInstance(email, null),
                    EXPERIENCE_IMPROVED_FRAGMENT_TAG);
            ft.commit();
        } else {
            // Only the typed values need restoring here; the fragment manager restores the form
            // and responder fragments itself.
            email = savedInstanceState.getString(EMAIL);
            password = savedInstanceState.getString(PASSWORD);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EMAIL, email);
        outState.putString(PASSWORD, password);
    }

    @Override
    public void OnValidateEmail() {
        LogUtil.d(LOG_TAG, "OnValidateEmail Called");
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any earlier responder is removed in the same transaction, so at most one fragment with
        // this tag exists and the member can retry after an error.
        final Fragment prev = getSupportFragmentManager().findFragmentByTag(UPGRADE_MEMBER_AUTH_RESPONDER_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        // Added without a container id, so the responder has no view. It gets the latest values
        // from the change callbacks, or the prefilled email if the member never edited it.
        ft.add(UpgradeMemberAuthenticationResponderFragment.newInstance(email, password), UPGRADE_MEMBER_AUTH_RESPONDER_TAG);
        ft.commit();
    }

    @Override
    public void OnEmailChanged(final String email) {
        this.email = email;
    }

    @Override
    public void OnPasswordChanged(final String password) {
        this.password = password;
    }

    @Override
    public void OnErrorLinkClicked(final boolean bExpired) {
        LogUtil.d(LOG_TAG, "OnErrorLinkClicked Called, expired: " + bExpired);
        // an expired password is reset, otherwise the member logs in with the existing account
        final Intent intent = bExpired ? new Intent(this, ForgotPasswordImprovedActivity.class)
                : new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onMemberAuthError(final RestClientEnrollmentError result) {
        LogUtil.d(LOG_TAG, "onMemberAuthError Called");
        // Three outcomes: email already in use gives an inline error, a rejected password gives a
        // dialog listing the rules, and any other reason gives a general dialog.
        if (result.getOlcError() == RestClientErrorReason.VALIDATION_EMAIL_IN_USE) {
            final ExperienceImprovedMobileEnrolledFragment fragment = (ExperienceImprovedMobileEnrolledFragment)
                    getSupportFragmentManager().findFragmentByTag(EXPERIENCE_IMPROVED_FRAGMENT_TAG);
            if (fragment != null) {
                // Passes true only when member info exists and reports an expired password;
                // missing member info counts as not expired.
                fragment.showEmailInUseError(MemberAppData.getInstance().getMemberInfo() != null
                        && MemberAppData.getInstance().getMemberInfo().isPasswordExpired());
            }
        } else if (result.getOlcError() == RestClientErrorReason.VALIDATION_BAD_PASSWORD) {
            final StringBuilder sb = new StringBuilder();
            // Each server message gets an HTML line break. For example, messages A and B give
            // "A<br/>B<br/>", which fills the format string and is converted by Utils.fromHtml
            // before display as plain text.
            for (String passwordError : result.getPasswordErrors()) {
                sb.append(passwordError).append("<br/>");
            }
            CustomAlertDialogFragment.showSimpleDialog(this, BAD_PASSWORD_DIALOG_TAG, Utils.fromHtml(
                    getString(R.string.tell_us_about_yourself_bad_password_error, sb.toString())).toString());
        } else {
            // Catches every other error reason, including one that matches neither constant.
            CustomAlertDialogFragment.showSimpleDialog(this, GENERAL_ERROR_DIALOG_TAG,
                    R.string.experience_improved_mobile_error);
        }
    }

    @Override
    public void onMemberAuthUpgraded() {
        LogUtil.d(LOG_TAG, "onMemberAuthUpgraded Called");
        final UriType uriType = MemberAppData.getInstance().getLaunchedUriType();
        final Intent intent;
        // launched URI type 1 starts an appointment
        if (uriType != null && uriType.getLaunchedURI() == 1) {
            // The engagementId entry of the launch parameters must be a String, because it is cast
            // before being passed to StartAppointmentActivity.makeIntent.
            intent = StartAppointmentActivity.makeIntent(this, (String) uriType.getParams().get("engagementId"), true);
        } else {
            intent = new Intent(this, AfterLoginActivity.class);
        }
        startActivity(intent);
        // Finishing removes the form, so Back from the next screen does not return to it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        final MemberAppData appData = MemberAppData.getInstance();
        // without the account key or member info the member must enter the passcode again
        if (appData.getAccountKey() == null || appData.getMemberInfo() == null) {
            // Runs on every resume, including the first one after onCreate, so the check applies
            // even before the member has typed anything.
            startActivity(new Intent(this, EnterPasscodeActivity.class));
            finish();
        }
    }
}
