/*
 * Collects a last name and date of birth, validates them, and hands them to a
 * RecoverEmailResponderFragment, which reports back through the RecoverEmailListener methods this
 * activity implements. The activity only hosts the inner fragment, which owns the field views and
 * two calendars: dateOfBirth, the confirmed pick, and tempDob, the date being scrolled in an open
 * picker dialog. On a match the activity opens ForgotEmailMemberFoundActivity and finishes itself.
 * On no match it shows a dialog that includes the CSR phone number.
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
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.fragment.RecoverEmailResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Calendar;

/**
 * Screen for the forgot e-mail function.
 */
public class ForgotEmailActivity extends BaseApplicationFragmentActivity implements RecoverEmailResponderFragment.RecoverEmailListener {

    private static final String LOG_TAG = ForgotEmailActivity.class.getName();
    /**
     * Tag for the responder fragment, which is added without a container view, so it works without
     * a layout of its own.
     */
    private static final String RECOVER_EMAIL_RESPONDER_TAG = "RecoverEmailResponderFragment";
    private static final String MEMBER_NOT_FOUND_DIALOG_TAG = "MemberNotFoundDialog";

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding again would stack a second copy over
        // android.R.id.content.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, ForgotEmailActivityFragment.newInstance());
            transaction.commit();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRecoverEmailMemberFound(final Member member) {
        LogUtil.d(LOG_TAG, "onRecoverEmailMemberFound Called");
        // Tracking is skipped when no tracker collection is set, so the navigation below still
        // happens.
        final EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackerCollection != null) {
            eventTrackerCollection.trackForgotEmailButtonClick();
        }
        // Finishing after the start drops this form from the back stack, so leaving the result
        // screen returns to whatever opened this one.
        final Intent intent = ForgotEmailMemberFoundActivity.makeIntent(this, member);
        startActivity(intent);
        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRecoverEmailMemberNotFound() {
        LogUtil.d(LOG_TAG, "onRecoverEmailMemberNotFound Called");
        // The not-found message is the string resource formatted with the installation's CSR phone
        // number.
        final InstallationConfiguration installation = MemberAppData.getInstance().getInstallationConfiguration();
        CustomAlertDialogFragment
                .showSimpleDialog(this, MEMBER_NOT_FOUND_DIALOG_TAG, getString(R.string.forgot_email_member_not_found_message,
                        installation.getCsrPhoneNumber()));
    }

    /**
     * Fragment for Forgot E-mail activity.
     */
    public static class ForgotEmailActivityFragment extends TrackingFragment {

        private EditText lastNameText;
        private View lastNameLabel;
        private EditText dateOfBirthText;
        private View dateOfBirthLabel;
        /**
         * Date highlighted in an open picker but not yet confirmed; it is cleared on confirm or
         * dismiss and kept across rotation through the saved-state bundle.
         */
        private Calendar tempDob;
        /**
         * Confirmed date, set by onDateSet or parsed from the field's text in validateFields; null
         * until either happens.
         */
        private Calendar dateOfBirth;

        /**
         * Bundle key under which tempDob is stored as epoch milliseconds.
         */
        private static final String TEMP_DOB = "tempDob";

        /**
         * @return A new instance of {@link ForgotEmailActivityFragment}.
         */
        static ForgotEmailActivityFragment newInstance() {
            return new ForgotEmailActivityFragment();
        }

        /**
         * Creates all the click and touch listeners to be used in the fields.
         */
        private void buildListeners() {
            // validate last name field
            lastNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    // Validation runs when focus leaves the field, so an error shows as the user
                    // moves on rather than on every keystroke.
                    if (!hasFocus) {
                        final String lastName = lastNameText.getText().toString().trim();
                        //Update the last name to its trimmed version.
                        lastNameText.setText(lastName);
                        Utils.validateLastName(getActivity(), lastNameText, lastNameLabel, R.string.enrollment_validation_lastName);
                    }
                }
            });

            // validate dob field
            dateOfBirthText.setFocusable(true);
            dateOfBirthText.setFocusableInTouchMode(true);
            // With no key listener the field takes focus but not typing, so its value comes from
            // the picker; focusable in touch mode means the first tap focuses it and fires the
            // focus listener below.
            dateOfBirthText.setKeyListener(null);
            dateOfBirthText.setCursorVisible(false);
            dateOfBirthText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Utils.hideKeyboard(getActivity(), v);
                    showDatePickerDialog();
                }
            });
            dateOfBirthText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (hasFocus) {
                        Utils.hideKeyboard(getActivity(), v);
                    } else {
                        // Any open picker is closed first, discarding the unconfirmed tempDob, so
                        // only the confirmed dateOfBirth is validated.
                        dismissDatePickerDialog();
                        Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText, dateOfBirthLabel, R.string.enrollment_validation_dob);
                    }
                }
            });
        }

        /**
         * Closes the date picker dialog if it is showing.
         */
        private void dismissDatePickerDialog() {
            final DatePickerDialogFragment datePickerDialogFragment = (DatePickerDialogFragment) getFragmentManager()
                    .findFragmentByTag("datePickerDialog");
            if (datePickerDialogFragment != null) {
                // Clearing tempDob makes the next picker open at dateOfBirth instead of the
                // abandoned scroll position.
                tempDob = null;
                datePickerDialogFragment.dismissAllowingStateLoss();
                AccessibilityHelper.requestFocusOnView(dateOfBirthText, 100L);
            }
        }

        /**
         * Opens the date picker dialog to pick up the subscriber's date of birth.
         */
        private void showDatePickerDialog() {

            final FragmentManager fragmentManager = getFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The previous dialog is removed in the same transaction that shows the new one, so at
            // most one picker with this tag exists, even after a quick double tap.
            final Fragment prevDialog = fragmentManager.findFragmentByTag("datePickerDialog");
            if (prevDialog != null) {
                transaction.remove(prevDialog);
            }

            final DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment
                    .newInstance(Constants.YEAR_OF_BIRTH_OFFSET_MEMBER);
            datePickerDialogFragment.setAllowFutureDates(false);

            // Initial date is chosen in order: tempDob (for example restored after rotation), then
            // dateOfBirth, else the picker's own default.
            Calendar calendar = tempDob;
            if (calendar == null) {
                calendar = dateOfBirth;
                if (calendar == null) {
                    calendar = null;
                }
            }

            if (calendar != null) {
                datePickerDialogFragment.setInitialDate(calendar);
            }
            datePickerDialogFragment.setListener(new DatePickerDialogFragment.DatePickerDialogFragmentListener() {
                @Override
                public void onDateChanged(final Calendar selectedDate) {
                    // The scroll position is kept so onSaveInstanceState can preserve it if the
                    // screen is recreated while the dialog is open.
                    tempDob = selectedDate;
                }

                @Override
                public void onDateSet(final DatePicker datePicker, final Calendar selectedDate) {
                    if (getActivity() != null) {
                        //only do this step if the fragment has not been detached.
                        tempDob = null;
                        dateOfBirth = selectedDate;
                        // The field shows the date in the user's format, while the Calendar itself
                        // is what gets submitted.
                        dateOfBirthText.setText(Utils.getDateFormat(getActivity()).format(selectedDate.getTime()));
                    }
                }
            });

            datePickerDialogFragment.show(transaction, "datePickerDialog");
            // Running the transaction now adds the dialog at once, so a findFragmentByTag in
            // dismissDatePickerDialog right after already finds it.
            fragmentManager.executePendingTransactions();
        }

        /**
         * @return true if all the fields that are valid; false otherwise.
         */
        private boolean validateFields() {
            boolean result = false;
            // dateOfBirth is filled from the field's text only when no date was picked;
            // validateDOB then judges the result.
            if (dateOfBirth == null) {
                //try to parse it on the fly.
                dateOfBirth = Utils.getDateOfBirth(dateOfBirthText);
            }

            // Checks stop at the first failure and focus that field; with both fields bad only the
            // last name is focused, and true is returned only when both pass.
            if (!Utils.validateLastName(getActivity(), lastNameText, lastNameLabel, R.string.enrollment_validation_lastName)) {
                lastNameText.requestFocus();
            } else if (!Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText, dateOfBirthLabel,
                    R.string.enrollment_validation_dob)) {
                // validate dob
                dateOfBirthText.requestFocus();
            } else {
                result = true;
            }

            return result;
        }

        /* (non-Javadoc)
         * @see com.taldavo.android.member.activity.TrackingFragment#onCreate(android.os.Bundle)
         */
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            // retain data on orientation change
            setRetainInstance(true);
            // The key exists only when onSaveInstanceState saw an open picker with an unconfirmed
            // date, so tempDob stays null otherwise.
            if ((savedInstanceState != null) && savedInstanceState.containsKey(TEMP_DOB)) {
                tempDob = Calendar.getInstance();
                tempDob.setTimeInMillis(savedInstanceState.getLong(TEMP_DOB));
            }
            super.onCreate(savedInstanceState);
        }

        /* (non-Javadoc)
         * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
         */
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.forgot_email, container, false);

            // setup views
            lastNameText = (EditText) view.findViewById(R.id.forgot_e_mail_last_name);
            lastNameLabel = view.findViewById(R.id.forgot_e_mail_last_name_label);
            dateOfBirthText = (EditText) view.findViewById(R.id.forgot_e_mail_dob);
            dateOfBirthLabel = view.findViewById(R.id.forgot_e_mail_dob_label);
            // Each field's content description comes from its label so screen readers announce the
            // label.
            AccessibilityHelper.initViewContentDescription(lastNameText, lastNameLabel);
            AccessibilityHelper.initViewContentDescription(dateOfBirthText, dateOfBirthLabel);
            final Button findAccountBtn = (Button) view.findViewById(R.id.forgot_e_mail_find_account);
            AccessibilityHelper.applyButtonBackground(getActivity(), findAccountBtn, R.drawable.btn_blue_hi_contrast);

            // set up views/listeners
            buildListeners();

            // buildListeners must run after the field views are looked up, as its listeners use
            // them.
            findAccountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View fromView) {
                    // dismiss keyboard
                    Utils.hideKeyboard(getActivity(), fromView);
                    if (validateFields()) {
                        // The name is trimmed again here because tapping the button while typing
                        // may not have fired the focus-loss trim first.
                        final String lastName = lastNameText.getText().toString().trim();

                        // The date is sent in a fixed form regardless of display format, for
                        // example 7 March 1985 becomes 1985-03-07.
                        final String dateOfBirthString = (String) DateFormat.format("yyyy-MM-dd", dateOfBirth);
                        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.add(RecoverEmailResponderFragment.newInstance(lastName, dateOfBirthString),
                                RECOVER_EMAIL_RESPONDER_TAG);
                        transaction.commit();
                    }
                }
            });

            return view;
        }

        /* (non-Javadoc)
         * @see androidx.fragment.app.Fragment#onSaveInstanceState(android.os.Bundle)
         */
        @Override
        public void onSaveInstanceState(final Bundle outState) {
            super.onSaveInstanceState(outState);
            // Only an unconfirmed picker date is saved; dateOfBirth and the fields survive
            // rotation through the retained instance instead.
            if (tempDob != null) {
                outState.putLong(TEMP_DOB, tempDob.getTimeInMillis());
            }
        }
    }

}
