/*
 * Collects an optional mobile number for appointment text reminders and saves it to the member
 * profile. The appointment and the tech-check and email-link flags arrive as intent extras and are
 * forwarded untouched to CheckDeviceForVisitActivity. The field is prefilled from the cached
 * member, formatted while typing, and checked when it loses focus. Continue validates and
 * normalizes the number before updating. No Thanks sends the update with no number and reminders
 * off. An added UpdateMemberResponderFragment reports the result: success advances, and an error
 * shows a dialog and leaves the member here.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.UpdateMemberResponderFragment;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

/**
 * If the member wants to get text reminders for appointments, the member can add his or her personal telephone number.
 */

public class TextRemindersActivity extends BaseApplicationFragmentActivity implements UpdateMemberResponderFragment.onUpdateMemberListener {

    /**
     * Static Vars
     */

    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String TECH_CHECK_READY = "techCheckReady";
    private static final String LOG_TAG = TextRemindersActivity.class.getName();
    public static final String CREATE_TEXT_REMINDERS_RESPONDER_TAG = "CreateTextRemindersResponder";

    /**
     * View Elements
     */

    private EditText phoneNumberEditText;

    /**
     * Non-View elements
     */

    private PhoneNumberFormatter phoneFormatter;
    /**
     * Passed through from the intent to the next screen and not read here otherwise.
     */
    private Appointment appointment;
    private boolean fromEmailLink, techReady;
    /**
     * Written only by validate() on success. Continue reads it right after that call, so it always
     * holds the number just checked.
     */
    private String normalizedPhoneNumber;

    // Accessors used by the listeners below
    String getNormalizedPhoneNumber() {
        return normalizedPhoneNumber;
    }

    PhoneNumberFormatter getPhoneFormatter() {
        return phoneFormatter;
    }

    EditText getPhoneNumberEditText() {
        return phoneNumberEditText;
    }

    public static Intent makeIntent(final Context context, final boolean isTechnicallyReady, final Appointment appointment, final boolean fromEmailLink) {
        Intent intent = new Intent(context, TextRemindersActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        intent.putExtra(TECH_CHECK_READY, isTechnicallyReady);
        return intent;
    }

    /**
     * Set the error text manually
     */
    private void setPhoneError() {
        // The error message is built from the count of digits in the locale's phone format, so it
        // states how many digits are expected.
        final String errorString = Utils.formatMessage(this, getString(R.string.get_started_phoneNumber_text), phoneFormatter.countDigitsInFormat());
        phoneNumberEditText.setError(errorString);
        // Requesting focus also pulls focus back to the field when this runs from the focus-loss
        // listener.
        phoneNumberEditText.requestFocus();
    }

    /**
     * Go on to the next screen
     */
    private void startNextActivity() {
        LogUtil.d(LOG_TAG, "Start the Activity to check if the visit is for this device");
        // This activity is not finished, so Back from the next screen returns here.
        startActivity(CheckDeviceForVisitActivity.makeIntent(TextRemindersActivity.this, techReady, appointment, fromEmailLink));
    }

    /**
     * Validates the entered phone number and stores its normalized form.
     *
     * @return true if the phone number is valid
     */
    private boolean validate() {
        final String rawPhoneNumber = phoneNumberEditText.getText().toString();
        if (!phoneFormatter.isValidPhoneNumber(rawPhoneNumber, false)) {
            setPhoneError();
            return false;
        } else {
            // The normalized digits are what gets sent to the server, not the formatted text shown
            // in the field.
            normalizedPhoneNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(rawPhoneNumber);
            return true;
        }
    }

    @Override // Activity Lifecycle
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "OnCreate called");
        setContentView(R.layout.appt_ready_text_reminders);

        setTitle(R.string.appt_ready_upcoming_appointment);

        Intent intent = getIntent();
        appointment = intent.getParcelableExtra(APPOINTMENT);
        fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
        techReady = intent.getBooleanExtra(TECH_CHECK_READY, false);

        // The phone number field
        phoneNumberEditText = ((EditText) findViewById(R.id.phone_number_text));
        // The formatter follows the app's supported locale, and that locale decides both the valid
        // format and the digit count used in the error.
        phoneFormatter = PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(this));
        final Member member = MemberAppData.getInstance().getMemberInfo();
        // If the member or their phone number is missing, the field stays empty.
        final String phoneNumber = (member == null || member.getPhoneNumber() == null) ? null : member.getPhoneNumber();
        if (phoneNumber != null) {
            // The stored digits are shown in display format so they match what the formatting
            // watcher produces during edits.
            phoneNumberEditText.setText(phoneFormatter.displayStringForDigits(phoneNumber));
        }
        final PhoneNumberFormattingTextWatcher phoneWatcher = new PhoneNumberFormattingTextWatcher();
        phoneNumberEditText.addTextChangedListener(phoneWatcher);
        phoneNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Validate when the field loses focus
                    Utils.validateHasText(TextRemindersActivity.this, (EditText) v, R.string.get_started_phoneNumber_text, 1);
                    final String rawPhoneNumber = getPhoneNumberEditText().getText().toString();
                    // This runs after the empty-text check and applies the full format check,
                    // overwriting any earlier error with the phone-format message.
                    if (!getPhoneFormatter().isValidPhoneNumber(rawPhoneNumber, false)) {
                        // The phone number format is wrong, report it
                        setPhoneError();
                    }
                }
            }
        });

        // Controls
        final Button continueButton = (Button) findViewById(R.id.continue_btn);
        final Button noThanksButton = (Button) findViewById(R.id.no_thanks_btn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (validate()) {
                    // Only a valid number reaches the update, and it is sent with text reminders
                    // enabled.
                    updateMemberDetails(getNormalizedPhoneNumber(), true);
                }
            }
        });
        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Declining sends no number and turns reminders off, and the flow still advances
                // once the update succeeds.
                updateMemberDetails(null, false);
            }
        });
    }

    @Override
    public void onUpdateMemberResponse() {
        startNextActivity();
    }

    @Override
    public void onUpdateMemberResponseError() {
        LogUtil.i(LOG_TAG, "Error Updating Member data");
        final CustomAlertDialogBuilderParams dialogParams = new CustomAlertDialogBuilderParams();
        dialogParams.buildOneButtonDialog(R.string.appt_ready_member_update_error, R.string.misc_ok, true);
        // The member stays on this screen and can try Continue or No Thanks again. Each try adds
        // another responder fragment under the same tag.
        CustomAlertDialogFragment.showDialog(this, "appointment_readiness_member_update_error", dialogParams, null);
    }

    public void updateMemberDetails(String phoneNumber, boolean textRemindersEnabled) {
        LogUtil.d(LOG_TAG, "Update Member Details");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The third argument is passed as null and its meaning is not visible here. The fragment
        // reports back through onUpdateMemberResponse or onUpdateMemberResponseError.
        Fragment updateResponder = UpdateMemberResponderFragment.newInstance(phoneNumber, textRemindersEnabled, null);
        ft.add(updateResponder, CREATE_TEXT_REMINDERS_RESPONDER_TAG);
        ft.commit();
    }
}
