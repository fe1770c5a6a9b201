/*
 * Single-field forgot-password screen: the member enters only an email, and a valid submit adds a
 * ResetPasswordImprovedResponderFragment carrying a NewAccount with just that email. The responder
 * reports back through ResetPasswordListener. On success the activity records the button click
 * with the event tracker, opens ForgotPasswordResetSuccessActivity and finishes. On failure it
 * shows a dialog with the installation's support phone number. The action bar's up arrow works as
 * back.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.enrollment.NewAccount;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.fragment.ResetPasswordImprovedResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.FloatingLabelTextInput;

public class ForgotPasswordImprovedActivity extends BaseApplicationFragmentActivity implements ResetPasswordImprovedResponderFragment.ResetPasswordListener {
    private static final String LOG_TAG = ForgotPasswordImprovedActivity.class.getName();

    /**
     * Tag for the reset-failure dialog.
     */
    private static final String EMAIL_ERROR_DIALOG_TAG = "EmailErrorDialog";
    /**
     * Tag for the responder fragment, which is added without a container.
     */
    private static final String RESET_PASSWORD_IMPROVED_RESPONDER_TAG = "ResetPasswordImprovedResponderFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        // Shows the up arrow. Its clicks arrive in onOptionsItemSelected as android.R.id.home.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The form is added only on first creation, because a recreated activity gets the form
        // back from the fragment manager.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, ForgotPasswordImprovedActivityFragment.newInstance());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home is handled as back, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResetPassword() {
        LogUtil.d(LOG_TAG, "onResetPassword Called");
        MemberAppData data = MemberAppData.getInstance();
        EventTrackerCollection tracker = data.getEventTrackerCollection();
        tracker.trackForgotPasswordButtonClick();

        // finish keeps the back button from returning to the form after a successful reset.
        Intent intent = new Intent(this, ForgotPasswordResetSuccessActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResetPasswordError() {
        LogUtil.d(LOG_TAG, "onResetPasswordError Called");
        MemberAppData data = MemberAppData.getInstance();
        InstallationConfiguration instConf = data.getInstallationConfiguration();

        CustomAlertDialogFragment.showSimpleDialog(this, EMAIL_ERROR_DIALOG_TAG,
                getString(R.string.forgot_password_verify_failed_message, instConf.getCsrPhoneNumber()));
    }

    /**
     * Form fragment with just the email input and the submit button.
     */
    public static class ForgotPasswordImprovedActivityFragment extends TrackingFragment {

        private FloatingLabelTextInput emailText;
        private Button submitButton;
        /**
         * Trimmed email saved on a valid submit and copied into the request by createAccount.
         */
        private String email;

        static ForgotPasswordImprovedActivityFragment newInstance() {
            return new ForgotPasswordImprovedActivityFragment();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.forgot_password_improved, container, false);

            emailText = view.findViewById(R.id.forgot_pw_email);
            submitButton = view.findViewById(R.id.forgot_pw_submit_btn);

            AccessibilityHelper.applyButtonBackground(getContext(), submitButton, R.drawable.btn_blue_hi_contrast);

            buildListener();

            return view;
        }

        private void buildListener() {

            // A valid submit saves the email and adds the responder fragment to the activity's
            // fragment manager, so its result reaches the activity's ResetPasswordListener.
            submitButton.setOnClickListener((View v) -> {
                if (!validateFields()) {
                    LogUtil.d(LOG_TAG, "onClick fields invalid");
                    return;
                }
                email = emailText.getText().trim();
                NewAccount newAccount = createAccount();

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();

                ft.add(ResetPasswordImprovedResponderFragment.newInstance(newAccount), RESET_PASSWORD_IMPROVED_RESPONDER_TAG);
                ft.commit();
            });

        }

        /**
         * The request carries only the email, unlike the three-field form, which also sends last
         * name and date of birth.
         */
        private NewAccount createAccount() {
            NewAccount newAccount = new NewAccount();
            newAccount.setEmail(email);
            return newAccount;
        }

        private boolean validateFields() {
            boolean fieldsValid = true;

            if (!Utils.isEmailValid(getContext(), emailText.getText().trim())) {
                emailText.setError();
                emailText.requestInputFocus();
                fieldsValid = false;
            }

            return fieldsValid;
        }
    }
}
