package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Fetches one appointment of the member by its engagement id.
 * The host activity must implement {@link OnAppointmentUpdatedListener}.
 */
public class AppointmentResponderFragment extends RestClientResponderFragment {

    private static final String ENGAGEMENT_ID = "engagementId";

    private static final String MEM_APPOINTMENT_PATH = "/restws/mem/entities/appointment/";

    /**
     * OnAppointmentUpdatedListener callback
     */
    public interface OnAppointmentUpdatedListener {
        void onAppointmentUpdated(Appointment appointment);

        void onAppointmentError();
    }

    /**
     * @param engagementId the encrypted engagement id of the appointment
     */
    public static AppointmentResponderFragment newInstance(final String engagementId) {
        final AppointmentResponderFragment frag = new AppointmentResponderFragment();
        final Bundle args = new Bundle();
        args.putString(ENGAGEMENT_ID, engagementId);
        frag.setArguments(args);
        return frag;
    }

    public OnAppointmentUpdatedListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnAppointmentUpdatedListener) getActivity();
    }

    /**
     * Only a 200 with a body reaches onAppointmentUpdated. Every other outcome goes to
     * onAppointmentError, so the host can move on.
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        final Appointment appointment = (statusCode == HttpURLConnection.HTTP_OK && result != null)
                ? (Appointment) new Gson().fromJson(result, Appointment.class) : null;
        if (appointment != null) {
            getListener().onAppointmentUpdated(appointment);
        } else {
            getListener().onAppointmentError();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    @Override
    public void sendRequest() {
        final String engagementId = getArguments().getString(ENGAGEMENT_ID);
        final MemberAppData memAppData = MemberAppData.getInstance();
        final String accountKey = memAppData.getAccountKey();
        // Without an account key or an engagement id there is nothing to fetch.
        if (accountKey == null || engagementId == null) {
            getListener().onAppointmentError();
            return;
        }
        // For example, engagementId "abc" gives "/restws/mem/entities/appointment/abc".
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), MEM_APPOINTMENT_PATH + engagementId, RestClientService.GET,
                accountKey, memAppData.getDeviceToken(), null);
    }
}
