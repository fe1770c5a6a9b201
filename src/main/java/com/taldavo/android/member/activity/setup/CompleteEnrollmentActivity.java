/*
 * Collects and submits the details an unenrolled member still has to give: an email address with
 * an optional confirmation, a new password, legal residence state and country, optional employer
 * group keys, phone number and government ID, and acceptance of the terms of use. The activity is
 * launched through makeIntent and attaches the nested fragment on its first creation. The fragment
 * builds the form, checks each field, and on a valid Done press adds a
 * CompleteEnrollmentResponderFragment carrying the entered values. The activity implements that
 * responder's listener, so it receives either the resulting AuthInfo, which it returns to its
 * caller, or an enrollment error, which it turns into a dialog, fresh password hints or marked
 * group keys.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.MemberTermsOfUseActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.AuthInfo;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.UnenrolledMember;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.fragment.CompleteEnrollmentResponderFragment;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CountryStateSpinnerHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.GroupKeyHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PasswordHintHelper;
import com.taldavo.android.member.util.PasswordTextWatcher;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

import java.util.Date;
import java.util.List;

/**
 * Hosts the enrollment form and handles the outcome of the submission. On success it returns the
 * new AuthInfo to its caller. On failure it reacts in a way that depends on which validation
 * reason the server gave.
 */
public class CompleteEnrollmentActivity extends BaseApplicationFragmentActivity implements CompleteEnrollmentResponderFragment.OnEnrollmentCompletedListener {

    private static final String LOG_TAG = CompleteEnrollmentActivity.class.getName();

    /**
     * These extra keys are used both for the launching Intent and for the fragment's arguments
     * Bundle. MISSING_LEGAL_RESIDENCY and UNENROLLED_MEMBER appear in both, while USERNAME and
     * OLD_PASSWORD are read only from the Intent.
     */
    private static final String USERNAME = "username";
    private static final String OLD_PASSWORD = "oldPassword";
    private static final String MISSING_LEGAL_RESIDENCY = "missingLegalResidency";
    private static final String UNENROLLED_MEMBER = "unenrolledMember";

    private static final String COMPLETE_ENROLLMENT_ERROR_DIALOG_TAG = "CompleteEnrollmentErrorDialog";
    private static final String EMAIL_IN_USE_DIALOG_TAG = "EmailInUseDialog";
    /**
     * Keys under which the fragment saves the entered group keys and the index of the focused key
     * field, so both can be rebuilt after the fragment is recreated.
     */
    private static final String TEMP_SERVICEKEY = "tempServiceKey";
    private static final String TEMP_SERVICEKEYINDEX = "tempServiceKeyIndex";
    private static final String GROUP_KEYS_DIALOG_TAG = "GroupKeysDialog";
    private static final String TERMS_OF_USE_DIALOG_TAG = "TermsOfUseDialog";

    private static final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponder";
    /**
     * Tag used to add the headless responder fragment that performs the member update and
     * re-authentication.
     */
    private static final String UPDATE_MEMBER_AUTH_RESPONDER_TAG = "UpdateMemberAuthenticationResponderFragment";

    /**
     * The member must be Parcelable, because onCreate reads it back with getParcelableExtra. The
     * username and old password are not copied into the fragment's arguments; the fragment reads
     * them from this Intent when Done is pressed.
     */
    public static Intent makeIntent(Context context, String username, String oldPassword, boolean missingLegalResidency,
                                    UnenrolledMember unenrolledMember) {
        Intent intent = new Intent(context, CompleteEnrollmentActivity.class);
        intent.putExtra(USERNAME, username);
        intent.putExtra(OLD_PASSWORD, oldPassword);
        intent.putExtra(MISSING_LEGAL_RESIDENCY, missingLegalResidency);
        intent.putExtra(UNENROLLED_MEMBER, unenrolledMember);

        return intent;
    }

    /**
     * Lets the nested fragment log under the activity's tag.
     */
    static String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void onBackPressed() {
        LogUtil.d(LOG_TAG, "onBackPressed Called");
        // go to login screen
        requestLogin(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // The flag defaults to false when the extra is absent. Both values are handed to the
        // fragment's arguments so they remain available after recreation.
        boolean missingLegalResidency = getIntent().getBooleanExtra(MISSING_LEGAL_RESIDENCY, false);
        UnenrolledMember unenrolledMember = getIntent().getParcelableExtra(UNENROLLED_MEMBER);

        // attach the fragment
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            CompleteEnrollmentActivityFragment fragment = CompleteEnrollmentActivityFragment.newInstance(missingLegalResidency, unenrolledMember);
            ft.add(android.R.id.content, fragment);
            ft.commit();
        }
    }

    @Override
    public void onEnrollmentCompleted(AuthInfo authInfo) {
        LogUtil.d(LOG_TAG, "onEnrollmentCompleted called");
        Intent intent = new Intent();
        intent.putExtra("auth_info", authInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onEnrollmentCompletedError(RestClientEnrollmentError error, String enteredPassword) {
        RestClientErrorReason errorReason = error.getOlcError();

        // Track the enrollment failure
        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackerCollection != null) {
            eventTrackerCollection.trackEnrollmentFailure();
        }

        if (errorReason == RestClientErrorReason.VALIDATION_EMAIL_IN_USE) {
            CustomAlertDialogFragment.showSimpleDialog(CompleteEnrollmentActivity.this, EMAIL_IN_USE_DIALOG_TAG,
                    getString(R.string.enrollment_validation_emailInUse));
        } else if (errorReason == RestClientErrorReason.VALIDATION_BAD_PASSWORD) {
            // The form fragment is looked up by container id, because onCreate added it to
            // android.R.id.content without a tag. When it is found, its password hints are rebuilt
            // against the password the server rejected.
            CompleteEnrollmentActivityFragment enrollmentActivityFragment =
                    (CompleteEnrollmentActivityFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (enrollmentActivityFragment != null) {
                enrollmentActivityFragment.reInitializePasswordHints(enteredPassword);
            }
        } else if (errorReason == RestClientErrorReason.VALIDATION_BAD_GROUP_KEY) {
            // The group key container belongs to the fragment's layout. It is still reachable
            // through the activity's findViewById because that layout is attached under the
            // activity's content view.
            GroupKeyHelper.handleBadGroupKeys(CompleteEnrollmentActivity.this,
                    (ViewGroup) findViewById(R.id.complete_enrollment_group_keys), error.getBadGroupKeys());
        } else {
            // Any other reason, including one with no specific handling, falls back to the generic
            // enrollment error dialog.
            CustomAlertDialogFragment.showSimpleDialog(CompleteEnrollmentActivity.this,
                    COMPLETE_ENROLLMENT_ERROR_DIALOG_TAG, getString(R.string.complete_enrollment_error));
        }
    }

    /**
     * Builds the form and wires its listeners. It validates the input on Done and starts the
     * submission. The instance is retained across configuration changes, so its plain fields
     * outlive recreated views.
     */
    public static class CompleteEnrollmentActivityFragment extends TrackingFragment {

        private static final String STATE_COUNTRY_DIALOG_TAG = "CountryCodeDialog";
        private static final String STATE_CODE_DIALOG_TAG = "StateCodeDialog";
        private static final String TERMS_OF_USE_DIALOG_TAG = "TermsOfUseDialog";
        private static final String SAVE_STATE_SELECTION_INDEX = "state_selection_index";
        private static final String GOVERNMENT_ID_DIALOG_TAG = "GovernmentIdRequiredDialog";

        /**
         * Loaded from the arguments in onCreateView.
         */
        boolean missingLegalResidency = false;
        UnenrolledMember unenrolledMember;
        /**
         * The installation's legal residences, loaded in onCreate.
         */
        List<State> states;

        EditText emailText;
        View emailLabel;
        EditText confirmEmailText;
        View confirmEmailLabel;
        EditText passwordText;
        View passwordLabel;
        View passwordHints;
        ImageView groupKeysIcon;
        LinearLayout groupKeys;
        CheckBox touCheckBox;
        ImageView touInfoIcon;
        private Spinner locationStateSpinner;
        private Spinner locationCountrySpinner;
        LinearLayout emailForm;
        private ScrollView scrollView;

        EditText phoneNumberText;
        View phoneNumberLayout;
        EditText governmentIdText;
        View governmentIdLayout;
        ImageView governmentIdIcon;

        /**
         * Decides whether validation compares the confirmation field with the email. It is set
         * false when the member already has an email, and set true as soon as the email text
         * changes length.
         */
        boolean confirmEmailEnabled = false;
        /**
         * Snapshot of the entered group keys, plus the child index of the focused key field. An
         * index of -1 means no key field had focus.
         */
        private String[] userGroupKeys;
        private int groupKeyIndex = -1;
        private PhoneNumberFormatter phoneFormatter;
        private int governmentIdLength;
        private InstallationConfiguration installationConfig;
        /**
         * Both values are assigned only after their field passes validation in the Done handler,
         * and they are passed to the responder as they stand. When a field is hidden, its value
         * stays null unless an earlier pass already set it.
         */
        private String governmentId;
        private String normalizedPhoneNumber;

        /**
         * The showLocalNationalFlow parameter is stored under the MISSING_LEGAL_RESIDENCY key.
         */
        static CompleteEnrollmentActivityFragment newInstance(boolean showLocalNationalFlow, UnenrolledMember unenrolledMember) {
            CompleteEnrollmentActivityFragment fragment = new CompleteEnrollmentActivityFragment();
            Bundle args = new Bundle();
            args.putBoolean(MISSING_LEGAL_RESIDENCY, showLocalNationalFlow);
            args.putParcelable(UNENROLLED_MEMBER, unenrolledMember);
            fragment.setArguments(args);
            return fragment;
        }

        private boolean confirmTextMatch(String t1, String t2) {
            if (!t1.toLowerCase(Utils.getSupportedLocale(getContext()))
                    .equals(t2.toLowerCase(Utils.getSupportedLocale(getContext())))) {

                return false;
            }
            return true;
        }

        /**
         * Depends on installationConfig, which is set in onCreate. This helper and the other
         * configuration helpers must not run before that.
         */
        private boolean requireGovernmentId() {
            return installationConfig.isRequireGovernmentIdOnEnrollment();
        }

        /**
         * The message is formatted with the configured ID length. Focus moves to the field so the
         * user sees the error.
         */
        private void setGovernmentIdError() {
            String error = Utils.formatMessage(getContext(), getString(R.string.governmentId_error), governmentIdLength);
            governmentIdText.setError(error);
            governmentIdText.requestFocus();
        }

        private void setPhoneError() {
            // The message includes the digit count of the locale's phone format.
            String error = Utils.formatMessage(getContext(), getString(R.string.myAccount_edit_phone_error),
                phoneFormatter.countDigitsInFormat());
            phoneNumberText.setError(error);
            phoneNumberText.requestFocus();
        }

        private boolean showGovernmentId() {
            return installationConfig.isShowGovernmentId();
        }

        private boolean showPhoneNumber() {
            return installationConfig.isShowPhoneNumberOnEnrollment();
        }

        private void trackInfoButtonClick(@NonNull String infoName) {
            // Like the other tracking calls, this one checks the tracker collection for null.
            EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
            if (eventTrackerCollection != null) {
                eventTrackerCollection.trackInfoButtonClick(infoName);
            }
        }

        /**
         * Every field is checked so that each one can show its own error. Focus goes only to the
         * first invalid field, in the order email, confirmation, password; the valid flag doubles
         * as "nothing focused yet". For example, a valid email, a mismatched confirmation and an
         * empty password put focus on the confirmation and return false.
         */
        private boolean validateEmailAndPasswords() {
            boolean valid = true;
            if (!Utils.validateEmail(getActivity(), emailText, R.string.enrollment_validation_email)) {
                valid = false;
                emailText.requestFocus();
                AccessibilityHelper.requestFocusOnView(emailText, 500L);
            }
            // The confirmation match is checked only after the email field has been edited. When
            // the confirmation matches, any earlier mismatch error is cleared.
            if (confirmEmailEnabled) {
                if (!confirmTextMatch(emailText.getText().toString(), confirmEmailText.getText().toString())) {
                    confirmEmailText.setError(getString(R.string.enrollment_validation_email_mismatch));
                    if (valid) {
                        confirmEmailText.requestFocus();
                        AccessibilityHelper.requestFocusOnView(confirmEmailText, 500L);
                    }
                    valid = false;
                } else {
                    confirmEmailText.setError(null);
                }
            }

            if (!Utils.validateHasText(getActivity(), passwordText, R.string.enrollment_validation_password_error, 1)) {
                if (valid) {
                    // Highlight the password field instead
                    passwordText.requestFocus();
                    AccessibilityHelper.requestFocusOnView(passwordText, 500L);
                }
                // A password failure returns false directly, which gives the same result as
                // clearing valid and falling through.
                return false;
            }
            return valid;
        }

        /**
         * Whether an ID is acceptable is decided by Utils.isGovernmentIdValid, which receives the
         * installation's required flag. Only an accepted value is stored for submission; otherwise
         * the length-based error is shown.
         */
        private boolean validateGovernmentId() {
            boolean required = requireGovernmentId();
            String id = governmentIdText.getText().toString();
            boolean valid = Utils.isGovernmentIdValid(getContext(), required, id);
            if (valid) {
                governmentId = id;
            } else {
                setGovernmentIdError();
            }
            return valid;
        }

        /**
         * Whenever the field is shown, an empty value is treated as invalid, so this check never
         * accepts an empty phone number. A non-empty value must pass the formatter. It is then
         * stored in its normalized form, not as the user typed it.
         */
        private boolean validatePhoneNumber() {
            boolean valid;
            String phone = phoneNumberText.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                valid = false;
            } else {
                valid = phoneFormatter.isValidPhoneNumber(phone, false);
            }

            if (valid) {
                normalizedPhoneNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(phone);
            } else {
                setPhoneError();
            }
            return valid;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Retaining the instance keeps installationConfig, phoneFormatter and the validated
            // values across configuration changes. During such a change onCreate does not run
            // again, but onCreateView does.
            setRetainInstance(true);

            MemberAppData memberAppData = MemberAppData.getInstance();
            states = memberAppData.getInstallationConfiguration().getLegalResidences();
            // The group keys and their focus index come back only after the fragment was rebuilt
            // from saved state. The index is read only when the keys were saved, which matches
            // onSaveInstanceState, where the index is written only alongside the keys.
            if (savedInstanceState != null && savedInstanceState.containsKey(TEMP_SERVICEKEY)) {
                userGroupKeys = savedInstanceState.getStringArray(TEMP_SERVICEKEY);
                if (savedInstanceState.containsKey(TEMP_SERVICEKEYINDEX)) {
                    groupKeyIndex = savedInstanceState.getInt(TEMP_SERVICEKEYINDEX);
                }
            }

            // The configuration and the locale-based phone formatter are set before
            // super.onCreate. onCreateView reads both, and it always runs after onCreate.
            installationConfig = memberAppData.getInstallationConfiguration();
            phoneFormatter = PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(getContext()));

            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The arguments are read again on every view creation. newInstance always supplies the
            // member, and below it is dereferenced without any check, so it must be present.
            if (getArguments() != null) {
                missingLegalResidency = getArguments().getBoolean(MISSING_LEGAL_RESIDENCY, false);
                unenrolledMember = getArguments().getParcelable(UNENROLLED_MEMBER);
            }

            View v = inflater.inflate(R.layout.complete_enrollment, container, false);
            scrollView = (ScrollView) v.findViewById(R.id.complete_enrollment_scrollview);

            // Set Name
            TextView nameHeader = (TextView) v.findViewById(R.id.complete_enrollment_fullname);
            TextView dobHeader = (TextView) v.findViewById(R.id.complete_enrollment_dob);

            // Depending on the app setting, the full middle name or only the middle initial is
            // shown.
            nameHeader.setText(Utils.getFullName(getActivity(), unenrolledMember.getFirstName(),
                    Utils.isShowMiddleName() ? unenrolledMember.getMiddleName() : unenrolledMember.getMiddleInitial(),
                    unenrolledMember.getLastName()));

            // show Date of Birth
            Date dob = Utils.convertDateString(getContext(), unenrolledMember.getDob());
            String dobText = Utils.formatMessage(getContext(), getString(R.string.complete_enrollment_dob), dob);
            dobHeader.setText(dobText);

            emailText = (EditText) v.findViewById(R.id.complete_enrollment_email);
            emailLabel = v.findViewById(R.id.complete_enrollment_email_label);
            confirmEmailText = (EditText) v.findViewById(R.id.complete_enrollment_confirm_email);
            confirmEmailLabel = v.findViewById(R.id.complete_enrollment_confirm_email_label);
            passwordText = (EditText) v.findViewById(R.id.complete_enrollment_password);
            passwordLabel = v.findViewById(R.id.complete_enrollment_password_label);
            passwordHints = v.findViewById(R.id.password_hints);

            groupKeysIcon = (ImageView) v.findViewById(R.id.complete_enrollment_image_group_key);
            groupKeys = (LinearLayout) v.findViewById(R.id.complete_enrollment_group_keys);

            touCheckBox = (CheckBox) v.findViewById(R.id.complete_enrollment_checkbox_TOU);
            touInfoIcon = (ImageView) v.findViewById(R.id.complete_enrollment_image_TOU);
            locationStateSpinner = (Spinner) v.findViewById(R.id.complete_enrollment_location_state_view_filter);
            locationCountrySpinner = (Spinner) v.findViewById(R.id.complete_enrollment_location_country_view_filter);
            emailForm = (LinearLayout) v.findViewById(R.id.complete_enrollment_emailForm);
            phoneNumberLayout = v.findViewById(R.id.complete_enrollment_phone_layout);
            phoneNumberText = (EditText) v.findViewById(R.id.complete_enrollment_phone);
            governmentIdLayout = v.findViewById(R.id.complete_enrollment_governmentId_layout);
            governmentIdText = (EditText) v.findViewById(R.id.complete_enrollment_governmentId);
            governmentIdIcon = (ImageView) v.findViewById(R.id.complete_enrollment_governmentId_img);
            // This length is used for the input length cap, the hint, the error message and the
            // info dialog text.
            governmentIdLength = installationConfig.getGovernmentIdLength();

            // Hide Employer Code related fields if the installation configuration says so
            if (!MemberAppData.getInstance().getInstallationConfiguration().isShowEmployerCode()) {
                v.findViewById(R.id.complete_enrollment_group_code_section).setVisibility(View.GONE);
            } else {
                // Restore previously saved "employer codes", if any
                if (userGroupKeys != null && userGroupKeys.length > 0) {
                    for (int i = 0; i < userGroupKeys.length; i++) {
                        GroupKeyHelper.addGroupKeyEditText(getActivity(), groupKeys, userGroupKeys[i], R.string.group_key_additionalText);
                    }
                }
                // Add an empty text field to ensure the user gets to have at least one non-empty field to enter info in
                GroupKeyHelper.addGroupKeyEditText(getActivity(), groupKeys);
                // The index is the child position recorded in onSaveInstanceState. Focusing that
                // child returns the cursor to the key field the user was editing.
                if (groupKeyIndex != -1) {
                    groupKeys.getChildAt(groupKeyIndex).requestFocus();
                }
            }

            Button doneButton = (Button) v.findViewById(R.id.complete_enrollment_done_btn);
            AccessibilityHelper.applyButtonBackground(getContext(), doneButton, R.drawable.btn_blue_hi_contrast);

            // if passed in an email address, set it in the email text and hide the confirmEmailText field
            if (!Utils.isBlank(unenrolledMember.getEmail())) {
                emailText.setText(unenrolledMember.getEmail());
                confirmEmailText.setVisibility(View.GONE);
                confirmEmailEnabled = false;
            }

            if (showPhoneNumber()) {
                if (!Utils.isBlank(unenrolledMember.getPhoneNumber())) {
                    phoneNumberText.setText(unenrolledMember.getPhoneNumber());
                }
                // The phone row appears only when the installation enables it. Its content
                // description is linked to the row for accessibility.
                phoneNumberLayout.setVisibility(View.VISIBLE);
                AccessibilityHelper.setViewContentDescription(phoneNumberText, phoneNumberLayout);
            }

            if (showGovernmentId()) {
                // The filter is installed before the prefill, so the member's stored ID is also
                // capped at governmentIdLength characters.
                InputFilter fieldLengthFilter = new InputFilter.LengthFilter(governmentIdLength);
                InputFilter[] filterArray = new InputFilter[]{fieldLengthFilter};
                governmentIdText.setFilters(filterArray);

                if (!Utils.isBlank(unenrolledMember.getGovernmentId())) {
                    governmentIdText.setText(unenrolledMember.getGovernmentId());
                }
                governmentIdLayout.setVisibility(View.VISIBLE);
                AccessibilityHelper.setViewContentDescription(governmentIdText, governmentIdLayout);

                // The hint says whether the ID is required or optional, and in both cases it
                // states the expected length.
                String hint = requireGovernmentId()
                        ? Utils.formatMessage(getContext(), getString(R.string.governmentId_required), governmentIdLength)
                        : Utils.formatMessage(getContext(), getString(R.string.governmentId_optional), governmentIdLength);
                governmentIdText.setHint(hint);
            }

            // Add special cases for accessibility view text
            AccessibilityHelper.setViewContentDescription(emailText, emailLabel);
            AccessibilityHelper.setViewContentDescription(confirmEmailText, confirmEmailLabel);
            AccessibilityHelper.setViewContentDescription(passwordText, passwordLabel);

            // enable the confirm email box  when they change the email address in the email edittext
            emailText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The confirmation appears only when the text length changes: typing a
                    // character gives before=0 and count=1. A replacement of equal length does
                    // nothing. Lowercasing a prefilled email on blur keeps its length, so the
                    // confirmation stays hidden, but trimming spaces shortens the text and reveals
                    // it.
                    if (before != count) {
                        confirmEmailText.setVisibility(View.VISIBLE);
                        confirmEmailEnabled = true;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            emailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // On blur the email is trimmed and lowercased before validation, so the
                    // submitted text matches what was checked. Writing it back passes through the
                    // TextWatcher above.
                    if (!hasFocus) {
                        String emailString = emailText.getText().toString().trim();
                        // Force email address to lowercase
                        emailString = emailString.toLowerCase(Utils.getSupportedLocale(getContext()));
                        emailText.setText(emailString);
                        Utils.validateEmail(getActivity(), (EditText) view, emailLabel, R.string.enrollment_validation_email);
                    }
                }
            });

            confirmEmailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The confirmation gets the same trimming and lowercasing. On a mismatch, the
                    // error text also becomes the label's content description so it is announced.
                    // On a match, the normal description is restored.
                    if (!hasFocus) {
                        String confirmText = confirmEmailText.getText().toString().trim();

                        // Force email address to lowercase
                        confirmText = confirmText.toLowerCase(Utils.getSupportedLocale(getContext()));
                        confirmEmailText.setText(confirmText);

                        if (!confirmTextMatch(emailText.getText().toString(), confirmEmailText.getText().toString())) {
                            String errorString = getString(R.string.enrollment_validation_email_mismatch);
                            confirmEmailText.setError(errorString);
                            confirmEmailLabel.setContentDescription(errorString);
                        } else {
                            confirmEmailText.setError(null);
                            AccessibilityHelper.setViewContentDescription(confirmEmailText, confirmEmailLabel);
                        }
                    }
                }
            });

            // This watcher keeps the hint view in step with the password as the user types.
            passwordText.addTextChangedListener(new PasswordTextWatcher(getContext(), passwordText, passwordHints));

            passwordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // On focus, show the password hints and scroll to the bottom of the email form
                    // so that all the hints are visible.
                    final String passwordString = passwordText.getText().toString().trim();
                    passwordText.setText(passwordString);

                    // On blur, an empty password gets the validation error, and the hints are
                    // hidden in both cases.
                    if (!hasFocus) {
                        if (TextUtils.isEmpty(passwordString)) {
                            Utils.validateHasText(getActivity(), passwordText, passwordLabel, R.string.enrollment_validation_password_error, 1);
                        }

                        passwordHints.setVisibility(View.GONE);
                    } else {
                        // On focus the hints are rebuilt, and any existing text is checked against
                        // them at once.
                        PasswordHintHelper.initializePasswordHints(getActivity(), passwordHints, false);

                        if (!TextUtils.isEmpty(passwordString)) {
                            PasswordHintHelper.validatePassword(getContext(), passwordString, passwordHints, false);
                        }
                        // The scroll is posted so that it runs after the pending layout. By then
                        // emailForm's bottom reflects the current layout, and the hints below the
                        // form come into view.
                        scrollView.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.scrollTo(0, emailForm.getBottom());
                                    }
                                });
                    }
                }
            });

            // Holds the country and state spinners together. Done reads the codes the user
            // selected through this helper.
            final CountryStateSpinnerHelper spinnerHelper = new CountryStateSpinnerHelper(getActivity(), locationCountrySpinner,
                    locationStateSpinner, true, null);

            // Restore the spinner state if it exists
            if (savedInstanceState != null && savedInstanceState.containsKey(SAVE_STATE_SELECTION_INDEX)) {
                int savedIndex = savedInstanceState.getInt(SAVE_STATE_SELECTION_INDEX, -1);
                if (savedIndex > -1) {
                    spinnerHelper.setStateSelectionIndex(savedIndex);
                }
            } else if (unenrolledMember.getState() != null) {
                spinnerHelper.setState(unenrolledMember.getState().getCode());
            }

            // register listeners
            touInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackInfoButtonClick("Terms of Use");
                    Intent intent = MemberTermsOfUseActivity.makeIntent(getContext());
                    startActivity(intent);
                }
            });

            groupKeysIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackInfoButtonClick("Service Key");
                    CustomAlertDialogFragment.showSimpleDialog(getActivity(), GROUP_KEYS_DIALOG_TAG, R.string.group_key_hintText);
                }
            });

            // The info listener is attached only when the ID row is shown. Its text is formatted
            // once here with the configured length.
            if (showGovernmentId()) {
                final String moreInfoText = Utils.formatMessage(
                        getContext(), getString(R.string.governmentId_more_info_text), governmentIdLength);

                governmentIdIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackInfoButtonClick("Social Security Number");
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(), GOVERNMENT_ID_DIALOG_TAG, moreInfoText);
                    }
                });
            }

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    passwordHints.setVisibility(View.GONE);
                    // The username and old password come from the hosting activity's Intent, which
                    // is filled by makeIntent.
                    String username = getActivity().getIntent().getStringExtra(USERNAME);
                    String email = emailText.getText().toString().trim();
                    String oldPassword = getActivity().getIntent().getStringExtra(OLD_PASSWORD);
                    String newPassword = passwordText.getText().toString().trim();
                    String stateCode = spinnerHelper.getStateCode();
                    String countryCode = spinnerHelper.getCountryCode();

                    // After the email and password checks, the else-if chain reports at most one
                    // further problem. The state and country branches need valid to be true, but
                    // the phone, ID and terms branches do not. For example, with an invalid email
                    // and an unchecked terms box, the terms dialog still appears.
                    boolean valid = validateEmailAndPasswords();
                    if (valid && stateCode == null) {
                        valid = false;
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(), STATE_CODE_DIALOG_TAG,
                                R.string.address_state_alertdialog);
                        locationStateSpinner.requestFocus();
                        AccessibilityHelper.requestFocusOnView(locationStateSpinner, 1000L);
                    } else if (valid && countryCode == null) {
                        valid = false;
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(), STATE_COUNTRY_DIALOG_TAG,
                                R.string.address_country_alertdialog);
                        locationCountrySpinner.requestFocus();
                        AccessibilityHelper.requestFocusOnView(locationCountrySpinner, 1000L);
                    } else if (showPhoneNumber() && !validatePhoneNumber()) {
                        //phone number is invalid
                        valid = false;
                    } else if (showGovernmentId() && !validateGovernmentId()) {
                        //government id is invalid
                        valid = false;
                    } else if (!touCheckBox.isChecked()) {
                        valid = false;
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(), TERMS_OF_USE_DIALOG_TAG,
                                R.string.tell_us_about_yourself_tou_error);
                        touCheckBox.requestFocus();
                        AccessibilityHelper.requestFocusOnView(touCheckBox, 1000L);
                    }


                    // On success the responder is added as a headless fragment to the same manager
                    // that holds this form. The activity, as its listener, then handles the
                    // result. On failure the attempt is tracked as an enrollment failure.
                    if (valid) {
                        // Do update member and re-authenticate
                        CompleteEnrollmentResponderFragment responderFragment = CompleteEnrollmentResponderFragment.newInstance(
                                username, email, oldPassword, newPassword, stateCode, countryCode,
                                GroupKeyHelper.getGroupKeys(groupKeys), normalizedPhoneNumber, governmentId);

                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.add(responderFragment, UPDATE_MEMBER_AUTH_RESPONDER_TAG);
                        fragmentTransaction.commit();
                    } else {
                        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
                        if (eventTrackerCollection != null) {
                            eventTrackerCollection.trackEnrollmentFailure();
                        }
                    }
                }
            });

            // move focus to the header after a delay
            final View headerView = v.findViewById(R.id.complete_enrollment_header);
            LogUtil.d(getLogTag(), "requestFocus in 1000 on header");
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    headerView.requestFocus();
                    headerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }, 1000L);

            return v;
        }

        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);

            userGroupKeys = GroupKeyHelper.getGroupKeys(groupKeys);
            // The index is reset so that a field focused during an earlier save cannot leak into
            // this one.
            groupKeyIndex = -1;

            if (userGroupKeys != null && userGroupKeys.length > 0) {
                savedInstanceState.putStringArray(TEMP_SERVICEKEY, userGroupKeys);

                // Only the first userGroupKeys.length children are checked. If none is focused,
                // groupKeyIndex stays -1.
                for (int i = 0; i < userGroupKeys.length; i++) {
                    if (groupKeys.getChildAt(i).isFocused()) {
                        groupKeyIndex = i;
                        break;
                    }
                }
                savedInstanceState.putInt(TEMP_SERVICEKEYINDEX, groupKeyIndex);
            }
            // The state spinner position is always saved, even when no group keys were entered.
            // The value is -1 when nothing is selected.
            savedInstanceState.putInt(SAVE_STATE_SELECTION_INDEX, locationStateSpinner.getSelectedItemPosition());
        }

        /**
         * Called by the activity when the server rejects the password. The hints are rebuilt
         * against the rejected value, and the scroll target is the bottom of the email form.
         */
        public void reInitializePasswordHints(String oldPassword) {
            PasswordHintHelper.reinitializePasswordHints(getContext(), oldPassword, passwordText, passwordHints, scrollView, emailForm.getBottom());
        }
    }
}
