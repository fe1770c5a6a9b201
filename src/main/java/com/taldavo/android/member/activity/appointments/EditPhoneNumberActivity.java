/*
 * Lets the member change the phone number for one engagement and returns the updated appointment
 * to the caller. The engagement id and the current number arrive through makeIntent. The number is
 * shown formatted by a locale-specific PhoneNumberFormatter, and the field reformats itself as
 * digits are typed. Save validates the text, keeps its normalized form, and adds a container-less
 * AppointmentUpdateResponderFragment carrying the id and number, whose results come back through
 * onAppointmentUpdated or onAppointmentError. Success ends the screen with RESULT_OK and the new
 * appointment; failure is only logged and the screen stays open.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.fragment.AppointmentUpdateResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

public class EditPhoneNumberActivity extends BaseApplicationFragmentActivity implements AppointmentUpdateResponderFragment.OnAppointmentUpdatedListener{

    private static final String LOG_TAG = EditPhoneNumberActivity.class.getName();
    private static final String APPOINTMENT_UPDATE_RESPONDER_TAG = "AppointmentUpdateResponder";
    private static final String ENGAGEMENT_ID = "engagementId";
    private static final String PHONE_NUMBER = "phoneNumber";
    /**
     * Key under which the updated Appointment is put in the result intent.
     */
    private static final String UPDATED_APPOINTMENT = "updatedAppointment";
    private EditText phoneNumberEditText;
    private Button saveBtn;

    private View phoneNumberEditTextLabel;

    private String engagementId;
    private String phoneNumber;
    /**
     * Set only by a successful validatePhoneNumber, which the Save listener runs before creating
     * the responder fragment that receives this value.
     */
    private String normalizedPhoneNumber;

    /**
     * Created in onCreate before setUpEditPhoneNumber runs, because that method uses it to prefill
     * the field.
     */
    private PhoneNumberFormatter phoneFormatter;


    public static Intent makeIntent(Context context, String engagementId,  String phoneNumber){
        Intent intent = new Intent(context, EditPhoneNumberActivity.class);
        intent.putExtra(ENGAGEMENT_ID, engagementId);
        intent.putExtra(PHONE_NUMBER, phoneNumber);
        return intent;
    }

    private void setUpEditPhoneNumber() {
        phoneNumberEditText = (EditText) findViewById(R.id.phone_number);
        saveBtn = (Button)findViewById(R.id.save_phone_number);
        phoneNumberEditTextLabel = findViewById(R.id.phone_number_editText_label);

        // The field is prefilled only when a number was supplied; a null or empty number leaves it
        // blank.
        if(!TextUtils.isEmpty(phoneNumber)) {
            phoneNumberEditText.setText(phoneFormatter.displayStringForDigits(phoneNumber));
        }

        AccessibilityHelper.initViewContentDescription(phoneNumberEditText, phoneNumberEditTextLabel);

        // The base watcher reformats the text as the member types. The override then refreshes the
        // accessibility description, but only while no error is set on the field.
        phoneNumberEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            @Override
            public synchronized void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if(TextUtils.isEmpty(phoneNumberEditText.getError())) {
                    AccessibilityHelper.setViewContentDescription(phoneNumberEditText, phoneNumberEditTextLabel);
                }

            }
        });

        AccessibilityHelper.applyButtonBackground(this, saveBtn, R.drawable.btn_green_hi_contrast);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Invalid input stops here, with the error already shown by validatePhoneNumber,
                // and no request is made.
                if(validatePhoneNumber()){
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(AppointmentUpdateResponderFragment.newInstance(engagementId, normalizedPhoneNumber), APPOINTMENT_UPDATE_RESPONDER_TAG);
                    // commitAllowingStateLoss lets the add proceed even after state has been
                    // saved, at the cost that the fragment may be lost if the activity is
                    // recreated.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });

    }

    @Override
    public void onAppointmentError() {
        // Only logged; no result is set and the screen is not finished.
        LogUtil.e(LOG_TAG, "error trying to update appointment for engagemetId="+engagementId);
    }

    @Override
    public void onAppointmentUpdated(Appointment appointment) {
        // The caller gets RESULT_OK with the new appointment under UPDATED_APPOINTMENT.
        Intent responseIntent = new Intent();
        responseIntent.putExtra(UPDATED_APPOINTMENT, appointment);
        setResult(RESULT_OK, responseIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_phone_number);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The formatter is picked for the locale returned by Utils.getSupportedLocale.
        phoneFormatter = PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(getBaseContext()));

        // On a fresh start both extras are read. On recreation only the engagement id is read, so
        // phoneNumber stays null and setUpEditPhoneNumber skips the prefill.
        if(savedInstanceState == null){
            final Intent intent = getIntent();
            engagementId = intent.getStringExtra(ENGAGEMENT_ID);
            phoneNumber = intent.getStringExtra(PHONE_NUMBER);
        } else {
            engagementId = getIntent().getStringExtra(ENGAGEMENT_ID);
        }

        setUpEditPhoneNumber();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation is treated as Back; the call still falls through to super afterwards.
        if(item.getItemId()== android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns whether the typed text is a valid number. On success it stores the normalized digits
     * for the update request and clears any error. On failure it shows the error text on the field
     * and its label.
     */
    public boolean validatePhoneNumber(){
        String phoneStr = phoneNumberEditText.getText().toString();
        boolean result = phoneFormatter.isValidPhoneNumber(phoneStr, false);
        if (result) {
            normalizedPhoneNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(phoneStr);
            Utils.clearError(phoneNumberEditText, phoneNumberEditTextLabel);
        } else {
            String errStr = getString(R.string.get_started_phoneNumber_text);
            Utils.setError(phoneNumberEditText, phoneNumberEditTextLabel, errStr, true);
        }

        return result;

    }

}
