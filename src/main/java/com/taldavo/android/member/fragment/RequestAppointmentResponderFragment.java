/*
 * Books a self-scheduled appointment for the member or a dependent. newInstance packs the
 * practice, provider, optional dependent, phone number, formatted time, reminder lead, provider
 * flag and modality into the fragment arguments. sendRequest later turns these into request
 * fields, sending each entity as its encrypted id, in a POST signed with the account key and
 * device token from MemberAppData. Only 201 counts as success and notifies the hosting activity,
 * which must implement OnRequestAppointmentListener. The overridden handleRestClientError shows
 * the server's scheduling error text in a dialog when the body carries one, and otherwise defers
 * to the base class.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.requestAppointment.RequestAppointmentError;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Requests a self-scheduled appointment for the member or a dependent.
 * <p/>
 * Expects:
 * accountKey and deviceToken are set.
 */
public class RequestAppointmentResponderFragment extends RestClientResponderFragment {
	public static final String TAG = RequestAppointmentResponderFragment.class.getSimpleName();

    private static final String REQUEST_APPOINTMENT_PATH = "/restws/mem/entities/selfSchedule/createAppointment";

    private static final String PROVIDER = "provider";
    private static final String PRACTICE = "practice";
    private static final String DEPENDENT = "dependent";
    private static final String PHONE_NUMBER = "phoneNumber";
    /**
     * APPOINTMENT_DATE, PHONE_NUMBER, MINUTES_BEFORE_REMINDER and MODALITY serve both as argument
     * keys and as request field names, so renaming one also changes what the server receives.
     */
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String MINUTES_BEFORE_REMINDER = "minutesBeforeReminder";
    private static final String BY_PROVIDER = "byProvider";
	private static final String MODALITY = "modality";

    /**
     * These names appear only in the outgoing request; the argument side uses PRACTICE, PROVIDER
     * and DEPENDENT.
     */
    private static final String PRACTICE_ID = "practiceId";
    private static final String PROVIDER_ID = "providerId";
    private static final String DEPENDENT_ID = "dependentId";
    private static final String APPOINTMENT_TYPE = "appointmentType";
    private static final String APPOINTMENT_TYPE_PROVIDER = "PROVIDER";

    /**
     * The pattern gives local time with a numeric offset and no colon, so 14:30 in a zone five
     * hours behind UTC ends in "T14:30:00-0500".
     */
    private static final DateFormat APPOINTMENT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    /**
     * Interface definition for a callback to be invoked when the appointment request completes.
     */
    public interface OnRequestAppointmentListener {

        void onAppointmentRequestComplete();

    }

    /*
     * Factory method. We can't use a constructor with arguments with fragments.
     */
    public static RequestAppointmentResponderFragment newInstance(final Practice practice, final Provider provider, final Dependent dependent, final String phoneNumber, final Calendar appointmentDate, final int minutesBeforeReminder, final boolean byProvider, final Modality modality) {

        final RequestAppointmentResponderFragment frag = new RequestAppointmentResponderFragment();

        final Bundle args = new Bundle();
        args.putParcelable(PRACTICE, practice);
        args.putParcelable(PROVIDER, provider);
        // When the dependent is null the key is left out, getParcelable later returns null, and no
        // dependentId is sent, so the appointment is for the member.
        if (null != dependent)
            args.putParcelable(DEPENDENT, dependent);
        args.putString(PHONE_NUMBER, phoneNumber);
        // Formatted in the Calendar's own zone, the one the member chose the time in. The request
        // then sends the stored string.
        APPOINTMENT_DATE_FORMAT.setTimeZone(appointmentDate.getTimeZone());
        // The zone is set on the line just before because this formatter is one static instance
        // shared by every call; its zone is whatever the latest caller set.
        args.putString(APPOINTMENT_DATE, APPOINTMENT_DATE_FORMAT.format(appointmentDate.getTime()));
        args.putInt(MINUTES_BEFORE_REMINDER, minutesBeforeReminder);
        args.putBoolean(BY_PROVIDER, byProvider);
	    // modality must be non-null, since toString is called on it; its string form is what gets
	    // sent.
	    args.putString(MODALITY, modality.toString());
	    frag.setArguments(args);

        return frag;
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListener();// verify that we've got the callback implemented
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final String accountKey = appData.getAccountKey();
        final String deviceToken = appData.getDeviceToken();

        // The arguments bundle is read directly; the request fields go into a separate bundle
        // because the argument keys hold parcelables, not ids.
        final Bundle extras = getArguments();
        final Practice practice = extras.getParcelable(PRACTICE);
        final Provider provider = extras.getParcelable(PROVIDER);
        final Dependent dependent = extras.getParcelable(DEPENDENT);
        final String phoneNumber = extras.getString(PHONE_NUMBER);
        final String appointmentDate = extras.getString(APPOINTMENT_DATE);
        final int minutesBeforeReminder = extras.getInt(MINUTES_BEFORE_REMINDER);
        // Defaults to false if the flag is missing, which leaves appointmentType out of the
        // request.
        final boolean byProvider = extras.getBoolean(BY_PROVIDER, false);
        final String modality = extras.getString(MODALITY);

        // create a bundle so we can put the extras in our request
        final Bundle bundle = new Bundle();
        // Each entity is sent as its encrypted id, and a null practice, provider or dependent
        // simply omits that field.
        if (null != practice)
            bundle.putString(PRACTICE_ID, practice.getId().getEncryptedId());
        if (null != provider)
            bundle.putString(PROVIDER_ID, provider.getId().getEncryptedId());
        if (null != dependent)
            bundle.putString(DEPENDENT_ID, dependent.getId().getEncryptedId());
        bundle.putString(APPOINTMENT_DATE, appointmentDate);
        bundle.putString(PHONE_NUMBER, phoneNumber);
        bundle.putInt(MINUTES_BEFORE_REMINDER, minutesBeforeReminder);
        // appointmentType is sent only for provider bookings, with the value PROVIDER; otherwise
        // the field is left out entirely.
        if (byProvider) {
            bundle.putString(APPOINTMENT_TYPE, APPOINTMENT_TYPE_PROVIDER);
        }
	    bundle.putString(MODALITY, modality);
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), REQUEST_APPOINTMENT_PATH, RestClientService.POST, accountKey, deviceToken, bundle);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String jsonData) {
        // Only 201 counts as success, so even a 200 goes through the error handling below.
        if (statusCode == 201) {
            getListener().onAppointmentRequestComplete();
        } else {
            handleRestClientError(statusCode, jsonData);
        }

    }

    @Override
    public void handleRestClientError(int statusCode, String jsonData) {
        final Gson jsonParser = new Gson();
        RequestAppointmentError error = null;
        try {
            // Gson returns null for a null body, leaving error null so the base handler takes
            // over.
            error = (RequestAppointmentError) jsonParser.fromJson(jsonData, RequestAppointmentError.class);
        } catch (JsonParseException e) {
            // The body is not JSON, so the base handler shows the error.
        }
        // A parsed body without a scheduling error also falls back, so only responses that carry
        // schedError text get the custom dialog.
        if (error != null && error.getSchedError() != null) {
            String title = getString(R.string.error_general_title);
            showCustomErrorDialog(getActivity(), title, error.getSchedError());
        } else {
            super.handleRestClientError(statusCode, jsonData);
        }
    }


    public OnRequestAppointmentListener getListener() {
        return (OnRequestAppointmentListener) getActivity();
    }
}
