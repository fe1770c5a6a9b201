package com.taldavo.android.member.activity.setup;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.util.Utils;

import java.util.Locale;

/**
 * A Fragment that displays the email, confirm email and password fields for assisting the user to upgrade their
 * authentication
 */
public class ExperienceImprovedMobileEnrolledFragment extends TrackingFragment {
    // view to capture email for login
    private EditText emailText;
    // view to capture confirm email for login
    private EditText confirmEmailText;
    // view to capture password for login
    private EditText passwordText;
    // the continue button
    private Button continueBtn;
    // the view displaying the email in use error text
    private TextView emailErrorText;
    // flag indicateing whether we should display a confirm email field
    private boolean confirmEmailEnabled = false;
    // the email value entered
    private String email;
    // the password value entered
    private String password;
    // key for the email that was passed in at creation time
    private static final String EMAIL = "email";
    // key for whether the email in use error is an expired password or not
    private static final String ERROR_EXPIRED = "errorExpired";

    /**
     * Activities using this must implement this to provide hooks for it's fragment callbacks
     */
    public interface OnExperienceImprovedMobileEnrolledListener {
        /**
         * View has successfully validated user entered email, and password for login
         */
        void OnValidateEmail();

        /**
         * email and password were validated and a confirm email field was displayed
         *
         * @param email the email value entered
         */
        void OnEmailChanged(String email);

        /**
         * email and password were validated
         *
         * @param password the password value entered
         */
        void OnPasswordChanged(String password);

        /**
         * If the user clicks the Log In or Reset Password link
         *
         * @param bExpired if the error is for an expired password or not
         */
        void OnErrorLinkClicked(boolean bExpired);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this instance, and with it confirmEmailEnabled, email and password, across
        // configuration changes; onCreateView still runs again and rebuilds every view.
        setRetainInstance(true);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.experience_improved_mobile_enrolled, container, false);

        emailText = v.findViewById(R.id.experience_improved_mobile_email);
        confirmEmailText = v.findViewById(R.id.experience_improved_mobile_confirm_email);
        passwordText = v.findViewById(R.id.experience_improved_mobile_password);

        continueBtn = v.findViewById(R.id.experience_improved_mobile_continue_btn);
        emailErrorText = v.findViewById(R.id.experience_improved_mobile_email_error);

        // Arguments are only set by newInstance, so a fragment created any other way fails here. A
        // null or empty email counts as "no email passed in".
        String pEmail = getArguments().getString(EMAIL);

        if (TextUtils.isEmpty(pEmail)) {
            // if no email was passed in, a confirm email field is needed
            confirmEmailEnabled = true;
        } else {
            emailText.setText(pEmail);
            // Puts the cursor after the prefilled text instead of at the start.
            emailText.setSelection(pEmail.length());
        }

        // Because the instance is retained, this also brings the confirm field back after
        // recreation once editing has enabled it.
        if (confirmEmailEnabled) {
            confirmEmailText.setVisibility(View.VISIBLE);
        }

        // Must run after the prefill above. Otherwise the prefill would fire the watcher (before
        // 0, count = length), which would show the confirm field and treat the email as changed.
        addListeners();

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only continue if we have valid email and password
                if (validateEmailAndPasswords()) {
                    getListener().OnValidateEmail();
                }
            }
        });

        // The key is only present when newInstance got a non-null Boolean. Absence means no error
        // is shown, not "not expired".
        if (getArguments().containsKey(ERROR_EXPIRED)) {
            // the email is already in use, and the password is expired or not
            boolean bExpired = getArguments().getBoolean(ERROR_EXPIRED);
            showEmailInUseError(bExpired);
        }

        return v;
    }

    /**
     * Show that the email is in use, and provide the Log In or Reset Password link, depending on whether the
     * password is expired or not
     *
     * @param bExpired if the password is expired or not
     */
    public void showEmailInUseError(final boolean bExpired) {
        // While this stays visible, validateEmailAndPasswords rejects the form. Only an edit to
        // the email field hides it again.
        emailErrorText.setVisibility(View.VISIBLE);
        String linkText = getString(bExpired ? R.string.experience_improved_email_in_use_reset :
                R.string.experience_improved_email_in_use_log_in);
        String errorString = getString(R.string.experience_improved_email_in_use_error, linkText);
        SpannableString styledString = new SpannableString(errorString);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getListener().OnErrorLinkClicked(bExpired);
            }
        };
        // The error format string must contain linkText, or indexOf returns -1 and setSpan throws.
        // Only the first occurrence becomes clickable. For example, "Email in use. Log In" with
        // "Log In" gives a span from 14 to 20.
        styledString.setSpan(clickable, errorString.indexOf(linkText),
                errorString.indexOf(linkText)
                        + linkText.length(), 0);
        emailErrorText.setText(styledString);
        // Without a LinkMovementMethod, taps never reach the ClickableSpan.
        emailErrorText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * add text change listeners to the input
     */
    private void addListeners() {
        emailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // if the character count changed, then we may be added or removed a character
                // Since the counts won't match if they added or deleted a character
                if (before != count) {
                    // hide the error
                    emailErrorText.setVisibility(View.GONE);
                    // show the confirm email text input
                    confirmEmailText.setVisibility(View.VISIBLE);
                    // Nothing here resets the flag, so once the email is edited, confirmation
                    // stays required.
                    confirmEmailEnabled = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        emailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // if we lost focus, we want to validate email and set error if not valid
                if (!hasFocus) {
                    // Lowercases with the app's supported locale, the same one confirmTextMatch
                    // uses, so both sides normalise alike.
                    String emailVal = emailText.getText().toString().trim()
                            .toLowerCase(Utils.getSupportedLocale(getContext()));
                    // change the value to lowercase since email is case insensitive
                    emailText.setText(emailVal);
                    Utils.validateEmail(getActivity(), (EditText) v, R.string.experience_improved_mobile_invalid_email);
                }
            }
        });
        confirmEmailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // if we lost focus, we want to validate that the emails match, then set error if not valid
                // the password field will be checked for validity on Click of the continue button
                if (!hasFocus) {
                    String confirmEmailVal = confirmEmailText.getText().toString().trim()
                            .toLowerCase(Utils.getSupportedLocale(getContext()));
                    // change the value to lowercase since email is case insensitive
                    confirmEmailText.setText(confirmEmailVal);
                    // The mismatch error is only set here, never cleared. Clearing happens in
                    // validateEmailAndPasswords.
                    if (!confirmTextMatch(emailText.getText().toString(), confirmEmailText.getText().toString())) {
                        confirmEmailText.setError(getString(R.string.experience_improved_mobile_email_mismatch));
                    }
                }
            }
        });
    }

    /**
     * Check that the email and confirm email match, case insensitive
     *
     * @param emailValue the original email
     * @param confirmValue the value to compare against
     * @return if the email and confirm emails match or not
     */
    private boolean confirmTextMatch(String emailValue, String confirmValue) {
        Locale defaultLocale = Utils.getSupportedLocale(getContext());
        // Both values are lowercased with the same locale, so a difference in case alone never
        // counts as a mismatch.
        if (emailValue.toLowerCase(defaultLocale).equals(confirmValue.toLowerCase(defaultLocale))) {
            return true;
        }

        return false;
    }

    /**
     * Get the callback to an ExperienceImprovedMobileEnrolledListener
     * @return the activity as an ExperienceImprovedMobileEnrolledListener
     */
    private OnExperienceImprovedMobileEnrolledListener getListener() {
        // The host activity must implement the listener, or this cast throws ClassCastException.
        return ((OnExperienceImprovedMobileEnrolledListener) getActivity());
    }

    /**
     * Check that email and password are populated and valid. by default any existing issues with email and confirm
     * should have already been checked and errored on LoseFocus.
     *
     * @return if email and password are entered and valid
     */
    private boolean validateEmailAndPasswords() {
        boolean validated = true;
        // The checks do not short-circuit, so every invalid field gets its error at once. The last
        // requestFocus call decides where focus ends up.
        if (!Utils.validateEmail(getActivity(), emailText, R.string.experience_improved_mobile_invalid_email)) {
            emailText.requestFocus();
            validated = false;
        }

        if (confirmEmailEnabled) {
            if (confirmTextMatch(emailText.getText().toString(), confirmEmailText.getText().toString())) {
                confirmEmailText.setError(null);
            } else {
                confirmEmailText.setError(getString(R.string.experience_improved_mobile_email_mismatch));
                confirmEmailText.requestFocus();
                // email doesn't match confirm email
                validated = false;
            }
        }

        if (!Utils.validateHasText(getActivity(), passwordText, R.string.new_password_heading, 1)) {
            if (validated) {
                // set the focus on the password only once (otherwise the focus may jump around between the first invalid
                // field..)
                passwordText.requestFocus();
            }
            validated = false;
        }

        if (emailErrorText.getVisibility() == View.VISIBLE) {
            // the email back end check has not passed yet, so we should not consider the email and password entered
            // as valid
            validated = false;
        }

        if (validated) {
            // The value is stored as displayed. It is only trimmed and lowercased if the email
            // field has lost focus at least once.
            email = emailText.getText().toString();
            if (confirmEmailEnabled) {
                // only want to report the email back to the activity if we displayed a confirm field.
                getListener().OnEmailChanged(email);
            }
            password = passwordText.getText().toString();
            getListener().OnPasswordChanged(password);
        }

        return validated;
    }

    /**
     * Build a new ExperienceImprovedMobileEnrolledFragment to call for setting the user's email and password
     *
     * @param email           pre-populate the email (may be empty).
     * @param emailUnverified whether the email in use error is for an expired password.
     *                        Use null when no error is to be shown
     * @return the built ExperienceImprovedMobileEnrolledFragment
     */
    static ExperienceImprovedMobileEnrolledFragment newInstance(
            String email, Boolean emailUnverified) {
        ExperienceImprovedMobileEnrolledFragment instance = new ExperienceImprovedMobileEnrolledFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMAIL, email);
        // don't need to pass expired unless it needs to be set.
        if (emailUnverified != null) {
            bundle.putBoolean(ERROR_EXPIRED, emailUnverified);
        }
        instance.setArguments(bundle);
        return instance;
    }
}
