/*
 * Sends a PUT that updates one appointment and reports the outcome to the hosting activity.
 * newInstance packs the engagement id and an optional raw phone number into the argument bundle.
 * sendRequest later reads them back, builds the path and hands the request to the inherited
 * requestData, using the stored account key and device token. handleRestClientResult parses a 200
 * body with Gson into an Appointment for onAppointmentUpdated and sends every other outcome to
 * onAppointmentError. The hosting activity must implement OnAppointmentUpdatedListener, because
 * getListener casts it directly.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

/**
 * Update an existing appointment.
 */
public class AppointmentUpdateResponderFragment extends RestClientResponderFragment {

    /**
     * Tag for this responder.
     */
    public static final String APPOINTMENT_UPATE_RESPONDER_TAG = "AppointmentUpdateResponderFragment";

    //	Bundle keys
    private static final String ENGAGEMENT_ID = "engagementId";
    /**
     * This is only the argument-bundle key; sendRequest writes the request parameter under the
     * literal "phoneNumber", which happens to match.
     */
    private static final String PHONE_NUMBER = "phoneNumber";

    /**
     * The engagement id is appended directly, so an id of "abc" gives
     * "/restws/mem/entities/appointment/abc".
     */
    private static final String MEM_APPOINTMENT_PATH = "/restws/mem/entities/appointment/";

    /**
     * OnAppointmentUpdatedListener callback
     */
    public interface OnAppointmentUpdatedListener {
        void onAppointmentUpdated(Appointment appt);

        void onAppointmentError();
    }


    public AppointmentUpdateResponderFragment() {
    }

    /**
     * Creates an instance of this fragment
     *
     * @param engagementId engagement id of this appointment
     * @param phoneNumber  phone number in its raw numeric format (no dashes, parentheses, etc)
     * @return initialized fragment
     */
    public static AppointmentUpdateResponderFragment newInstance(String engagementId, String phoneNumber) {
        AppointmentUpdateResponderFragment frag = new AppointmentUpdateResponderFragment();
        Bundle args = new Bundle();
        args.putString(ENGAGEMENT_ID, engagementId);
        args.putString(PHONE_NUMBER, phoneNumber);
        frag.setArguments(args);
        return frag;
    }

    public OnAppointmentUpdatedListener getListener() {
        // Throws ClassCastException if the activity does not implement the listener, and returns
        // null while the fragment is detached.
        return (OnAppointmentUpdatedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        // A non-200 code, or a 200 with a null body, goes straight to onAppointmentError;
        // handleRestClientError is not used, so error handling is left to the listener.
        if (statusCode == 200 && result != null) {
            // Appointment object
            Gson gson = new Gson();
            Appointment appt = (Appointment) gson.fromJson(result, Appointment.class);
            getListener().onAppointmentUpdated(appt);
        } else {
            getListener().onAppointmentError();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only for its cast, so a host that lacks the listener fails when the activity is
        // created rather than when a response arrives.
        getListener();
    }

    @Override
    public void sendRequest() {
        Bundle args = getArguments();
        String engagementId = args.getString(ENGAGEMENT_ID);
        String phoneNumber = args.getString(PHONE_NUMBER);
        MemberAppData memAppData = MemberAppData.getInstance();

        String path = MEM_APPOINTMENT_PATH + engagementId;
        String basicPw = memAppData.getAccountKey();
        // Without an account key no request is sent and no listener callback fires.
        if (basicPw != null) {
            String token = memAppData.getDeviceToken();
            Bundle params = new Bundle();
            // A null or empty phone number is left out of the parameters instead of being sent
            // blank.
            if (!TextUtils.isEmpty(phoneNumber)) {
                params.putString("phoneNumber", phoneNumber);
            }
            this.requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT, basicPw, token, params);
        }
    }
}
