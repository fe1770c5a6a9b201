/*
 * Runs the forgot-password flow for a member who enters a last name, date of birth and email. The
 * form fragment validates the fields, stores the trimmed email and adds a
 * FindMemberResponderFragment. When that fragment reports the member found, the activity reads the
 * form back from the content container and adds a ResetPasswordResponderFragment carrying an
 * account built from the form. A successful reset shows a dialog with the email and the support
 * phone number, whose positive button goes to SplashActivity and closes this screen. A member not
 * found or a failed reset shows a plain dialog with the phone number.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.enrollment.NewAccount;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.fragment.FindMemberResponderFragment;
import com.taldavo.android.member.fragment.ResetPasswordResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Calendar;

/**
 * Hosts the forgot-password form: FindMemberResponderFragment first looks the email up, then
 * ResetPasswordResponderFragment asks for the reset; their results come back through
 * ForgotPasswordFindMemberListener and ResetPasswordListener.
 */
public class ForgotPasswordActivity extends BaseApplicationFragmentActivity implements ResetPasswordResponderFragment.ResetPasswordListener,
        FindMemberResponderFragment.ForgotPasswordFindMemberListener {
    private static final String LOG_TAG = ForgotPasswordActivity.class.getName();

    /**
     * The success, reset-failure and not-found dialogs are all shown under this one tag.
     */
    private static final String EMAIL_SENT_DIALOG_TAG = "EmailSentDialog";
    /**
     * Tags for the responder fragments, which are added by tag alone with no container, so they
     * have no view.
     */
    private static final String RESET_PASSWORD_RESPONDER_TAG = "ResetPasswordResponderFragment";
    private static final String FIND_MEMBER_RESPONDER_TAG = "FindMemberResponderFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        // The current theme may provide no action bar, so the call is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // The form is added only on first creation. After recreation the fragment manager restores
        // the existing form, and adding it again would stack a second copy in
        // android.R.id.content.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, ForgotPasswordActivityFragment.newInstance());
            transaction.commit();
        }
    }

    @Override
    public void onResetPassword(String linkTimeToLive) {
        LogUtil.d(LOG_TAG, "onResetPassword Called");
        // Reads the email that the form stored when submit passed validation. The cast relies on
        // onCreate having put the form in the content container.
        final String email = ((ForgotPasswordActivityFragment) getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).email;
        MemberAppData data = MemberAppData.getInstance();
        EventTrackerCollection tracker = data.getEventTrackerCollection();
        // The click is tracked only when a tracker collection is present.
        if(tracker!=null) {
        	tracker.trackForgotPasswordButtonClick();
        }
        InstallationConfiguration instConf = data.getInstallationConfiguration();
        // The message is formatted with two arguments: the email that was looked up and the
        // installation's support phone number.
        CustomAlertDialogFragment.showSimpleDialog(this, EMAIL_SENT_DIALOG_TAG, getString(R.string.forgot_password_email_sent_message, email, instConf.getCsrPhoneNumber()),
                new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(int itemPosition) {
                        // Confirming starts SplashActivity through makeIntent with true, and
                        // finish removes this screen from the back stack.
                        Intent intent = SplashActivity.makeIntent(ForgotPasswordActivity.this, true);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onNegativeClick(int itemPosition) {
                        // no-op
                    }
                });
    }

    @Override
    public void onResetPasswordError() {
        LogUtil.d(LOG_TAG, "onResetPasswordError Called");
        MemberAppData data = MemberAppData.getInstance();
        InstallationConfiguration instConf = data.getInstallationConfiguration();
        // A failed reset reuses the shared dialog tag, with only the support phone number filled
        // into the message.
        CustomAlertDialogFragment.showSimpleDialog(this, EMAIL_SENT_DIALOG_TAG,
                getString(R.string.forgot_password_verify_failed_message, instConf.getCsrPhoneNumber()));
    }

    private void showEmailSentDialog() {
    }

    @Override
    public void onForgotPasswordFindMemberFound(final String email) {
        LogUtil.d(LOG_TAG, "onForgotPasswordFindMemberFound Called");
        final ForgotPasswordActivityFragment form = (ForgotPasswordActivityFragment) getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // The reset request is built from the form's current fields through createAccount, so it
        // carries the email saved at submit, the trimmed last name and the picked date of birth.
        // The email argument passed to this method is not what gets sent.
        getSupportFragmentManager().beginTransaction()
                .add(ResetPasswordResponderFragment.newInstance(form.createAccount()), RESET_PASSWORD_RESPONDER_TAG).commit();
    }

    @Override
    public void onForgotPasswordFindMemberNotFound(final RestClientError errors) {
        LogUtil.d(LOG_TAG, "onForgotPasswordFindMemberNotFound Called");
        // Shown when the lookup finds no member, with the support phone number in the message.
        CustomAlertDialogFragment.showSimpleDialog(this, EMAIL_SENT_DIALOG_TAG, getString(R.string.forgot_email_member_not_found_message,
                MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber()));
    }

    /**
     * Form fragment holding the three inputs and the date-picker state. Its email field is written
     * only on a valid submit and is read by the activity once a member is found.
     */
    public static class ForgotPasswordActivityFragment extends TrackingFragment {

        /**
         * Bundle key for the date the picker was showing but had not yet set.
         */
        private static final String TEMP_DOB = "tempDob";

        private EditText lastNameText;
        private View lastNameLabel;
        private EditText dateOfBirthText;
        private View dateOfBirthLabel;
        private EditText emailText;
        private View emailLabel;
        private Button submitButton;
        /**
         * Trimmed email captured at submit time. It stays null until a submit passes validation.
         */
        private String email;
        /**
         * Date confirmed in the picker, or parsed from the field text during validation if none
         * was picked. It stays null until one of those happens.
         */
        private Calendar dateOfBirth;

        /**
         * Date the open picker is showing but not yet set. It survives recreation so a reopened
         * picker starts there, and it is cleared when a date is set or the picker is dismissed.
         */
        private Calendar tempDob = null;

        static ForgotPasswordActivityFragment newInstance() {
            return new ForgotPasswordActivityFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Rebuilds the calendar from the saved epoch millis. The instant is kept, and the zone
            // is the device default.
            if (savedInstanceState != null && savedInstanceState.containsKey(TEMP_DOB)) {
                tempDob = Calendar.getInstance();
                tempDob.setTimeInMillis(savedInstanceState.getLong(TEMP_DOB));
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view is not attached here, because the fragment manager attaches it to the
            // container.
            View view = inflater.inflate(R.layout.forgot_password, container, false);

            lastNameText = (EditText) view.findViewById(R.id.forgot_pw_verify_last_name);
            lastNameLabel = view.findViewById(R.id.forgot_pw_verify_last_name_label);
            dateOfBirthText = (EditText) view.findViewById(R.id.forgot_pw_verify_dob);
            dateOfBirthLabel = view.findViewById(R.id.forgot_pw_verify_dob_label);
            emailText = (EditText) view.findViewById(R.id.forgot_pw_email);
            emailLabel = view.findViewById(R.id.forgot_pw_email_label);
            submitButton = (Button) view.findViewById(R.id.forgot_pw_submit_btn);

            AccessibilityHelper.initViewContentDescription(lastNameText, lastNameLabel);
            AccessibilityHelper.initViewContentDescription(dateOfBirthText, dateOfBirthLabel);
            AccessibilityHelper.initViewContentDescription(emailText, emailLabel);

            AccessibilityHelper.applyButtonBackground(getContext(), submitButton, R.drawable.btn_blue_hi_contrast);

            buildListeners();

            return view;
        }

        /**
         * Called from onCreateView and again from onStart. Each setter replaces the previous
         * listener, so repeated calls do not stack handlers.
         */
        private void buildListeners() {
            lastNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(final View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // On blur the field is rewritten with its trimmed text before validation,
                        // so " Smith " is stored and checked as "Smith".
                        String cleanText = lastNameText.getText().toString().trim();
                        lastNameText.setText(cleanText);
                        Utils.validateLastName(getActivity(), lastNameText, lastNameLabel, R.string.enrollment_validation_lastName);
                    }
                }
            });

            // The date field can take focus but not typing: the null key listener blocks keyboard
            // input and the cursor is hidden, so its text changes only through the picker.
            dateOfBirthText.setFocusable(true);
            dateOfBirthText.setFocusableInTouchMode(true);
            dateOfBirthText.setKeyListener(null);
            dateOfBirthText.setCursorVisible(false);
            // A tap on a field that already has focus fires no focus change, so the click listener
            // opens the picker as well.
            dateOfBirthText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(getActivity(), v);
                    showDatePickerDialog();
                }
            });
            dateOfBirthText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(final View v, boolean hasFocus) {
                    Utils.hideKeyboard(getActivity(), v);
                    if (hasFocus) {
                        Utils.hideKeyboard(getActivity(), v);
                        showDatePickerDialog();
                    } else {
                        // On blur, any open picker is closed and the confirmed dateOfBirth is
                        // validated, not the field text. Focus is then requested again on the date
                        // field.
                        dismissDatePickerDialog();
                        Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText, dateOfBirthLabel, R.string.enrollment_validation_dob);
                        AccessibilityHelper.requestFocusOnView(dateOfBirthText, 100);
                    }
                }
            });

            emailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(final View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // The content description is refreshed from the label when the email field
                        // loses focus.
                        AccessibilityHelper.initViewContentDescription(emailText, emailLabel);
                    }
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The validators show their own errors and move focus, so an invalid form just
                    // stops here.
                    if (!validateFields()) {
                        return;
                    }
                    // The email is stored before the lookup starts, because the activity reads it
                    // back from this fragment when the member is found.
                    email = emailText.getText().toString().trim();
                    // This is the manager the form was added to, which is the activity's manager,
                    // so the responder's result reaches the activity's listener.
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();

                    // The responder fragment is added without a container under a tag, and its
                    // result comes back through this activity's listener, which asks for the reset
                    // once the email is found.
                    ft.add(FindMemberResponderFragment.newInstance(email), FIND_MEMBER_RESPONDER_TAG);
                    ft.commit();
                }
            });

        }

        /**
         * Builds the reset request from current field values. The date is written as yyyy-MM-dd,
         * so a birthday of 5 March 1980 becomes "1980-03-05". This depends on validateFields
         * having set dateOfBirth first.
         */
        private NewAccount createAccount() {
            NewAccount newAccount = new NewAccount();
            newAccount.setEmail(email);
            newAccount.setLastName(lastNameText.getText().toString().trim());

            String dobString = (String) DateFormat.format("yyyy-MM-dd", dateOfBirth);
            newAccount.setDob(dobString);
            return newAccount;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The date field's focus listener is dropped in onSaveInstanceState, so it is set
            // again whenever the fragment becomes visible with its existing view.
            if (dateOfBirthText != null) {
                buildListeners();
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // The pending picker date is saved as epoch millis and restored in onCreate. A date
            // that was already confirmed is not saved here.
            if (tempDob != null) {
                outState.putLong(TEMP_DOB, tempDob.getTimeInMillis());
            }
            if (dateOfBirthText != null) {
                dateOfBirthText.setOnFocusChangeListener(null);
            }
        }


        /**
         * Runs the checks and sets focus on the first failing field, in the order email, last
         * name, date of birth. The date is checked only when the last name passes. For example, a
         * valid email with a blank last name focuses the last name, skips the date check and
         * returns false.
         */
        private boolean validateFields() {
            boolean fieldsValid = true;

            // A date picked in the dialog is kept. Only when nothing was picked is the date parsed
            // from the field's text.
            if (dateOfBirth == null) {
                dateOfBirth = Utils.getDateOfBirth(dateOfBirthText);
            }

            if (!Utils.validateEmail(getActivity(), emailText, emailLabel, R.string.enrollment_validation_email)) {
                // don't return here, go through all validation, as there may be more
                // to notify user about
                emailText.requestFocus();
                fieldsValid = false;
            }

            if (!Utils.validateLastName(getActivity(), lastNameText, lastNameLabel, R.string.enrollment_validation_lastName)) {
                if (fieldsValid) {
                    // give focus to first erroneous field
                    lastNameText.requestFocus();
                }
                fieldsValid = false; // set this last so it doesn't affect anything before it in the chain
            } else if (!Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText, dateOfBirthLabel, R.string.enrollment_validation_dob)) {
                if (fieldsValid) {
                    // give focus to first erroneous field
                    dateOfBirthText.requestFocus();
                }
                fieldsValid = false; // set this last so it doesn't affect anything before it in the chain
            }
            return fieldsValid;
        }


        /********************************************************************
         * BEGIN DATE PICKER METHODS
         ********************************************************************/

        private void showDatePickerDialog() {
            // Any existing picker is removed in the same transaction that shows the new one, so
            // only one picker exists at a time.
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("datePickerDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            DatePickerDialogFragment dateFragment = DatePickerDialogFragment.newInstance(Constants.YEAR_OF_BIRTH_OFFSET_MEMBER);
            // Future dates are rejected. The initial date is the pending tempDob, then the
            // confirmed dateOfBirth, and otherwise null.
            dateFragment.setAllowFutureDates(false);
            dateFragment.setInitialDate(tempDob != null ? tempDob : (dateOfBirth != null) ? dateOfBirth : null);
            dateFragment.setListener(new DatePickerDialogFragment.DatePickerDialogFragmentListener() {
                @Override
                public void onDateChanged(Calendar calendar) {
                    // Changes in the picker are only remembered as pending, so they can be
                    // restored after recreation without becoming the confirmed date.
                    tempDob = calendar;
                }

                @Override
                public void onDateSet(DatePicker datePicker, Calendar calendar) {
                    // If the fragment is no longer attached when the date is set, nothing is
                    // updated.
                    if (getActivity() != null) {
                        tempDob = null;
                        dateOfBirth = calendar;
                        // The field shows the date in the format from Utils.getDateFormat, while
                        // the request built in createAccount uses yyyy-MM-dd.
                        String tempBirthDate = Utils.getDateFormat(getActivity()).format(calendar.getTime());
                        dateOfBirthText.setText(tempBirthDate);
                    }
                }
            });
            dateFragment.show(ft, "datePickerDialog");
            // Runs the show right away, so a findFragmentByTag in dismissDatePickerDialog can find
            // the dialog straight after.
            fm.executePendingTransactions();
        }

        private void dismissDatePickerDialog() {
            // The pending date is cleared only when a picker was found. dismissAllowingStateLoss
            // lets this run from a focus change even after state has been saved, where a plain
            // dismiss would throw.
            DatePickerDialogFragment dateFragment = (DatePickerDialogFragment) getFragmentManager() .findFragmentByTag("datePickerDialog");
            if (dateFragment != null) {
                tempDob = null;
                dateFragment.dismissAllowingStateLoss();
            }
        }

        /********************************************************************
         * END DATE PICKER METHODS
         ********************************************************************/
    }
}
