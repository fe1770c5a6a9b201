/*
 * Fetches the member's appointment list with a GET signed by the stored account key and device
 * token. Before handing the parsed result to the host activity, it records summary data in the
 * shared MemberAppData singleton. sendRequest does nothing when no account key is stored.
 * cacheResult reports only HTTP 200 responses as cacheable. handleRestClientResult parses a 200
 * body with Gson into Appointments, stores its timestamp and entry count, and then calls
 * onAppointmentsUpdated. Every other outcome goes to handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.appointments.Appointments;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

public class AppointmentsResponderFragment extends RestClientResponderFragment {

    //-----------------------------------------------------------------------------
    //Public Constants
    //-----------------------------------------------------------------------------

    /**
     * Tag for this responder
     */
    public static final String APPOINTMENTS_RESPONDER_TAG = "AppointmentsResponderFragment";

    //-----------------------------------------------------------------------------
    //Private Constants
    //-----------------------------------------------------------------------------

    // Accessing APPOINTMENTS
    private static final String MEM_APPOINTMENTS_PATH = "/restws/mem/entities/appointments/";

    //-----------------------------------------------------------------------------
    //Constructors
    //-----------------------------------------------------------------------------

    public AppointmentsResponderFragment() {

    }

    //-----------------------------------------------------------------------------
    //OnAppointmentsUpdatedListener
    //-----------------------------------------------------------------------------

    /**
     * OnAppointmentsUpdatedListener callback
     */
    public interface OnAppointmentsUpdatedListener {
        void onAppointmentsUpdated(Appointments appointments);
    }

    //-----------------------------------------------------------------------------
    //Creation methods
    //-----------------------------------------------------------------------------

    public static AppointmentsResponderFragment newInstance() {
        return new AppointmentsResponderFragment();
    }

    //-----------------------------------------------------------------------------
    //Retrieving the callbacks
    //-----------------------------------------------------------------------------

    public OnAppointmentsUpdatedListener getListener() {
        // The host activity must implement OnAppointmentsUpdatedListener, otherwise this cast
        // throws ClassCastException.
        return (OnAppointmentsUpdatedListener) getActivity();
    }

    //-----------------------------------------------------------------------------
    //Activity Callbacks
    //-----------------------------------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ensure that the listener exists
        getListener();
    }

    //-----------------------------------------------------------------------------
    //Methods
    //-----------------------------------------------------------------------------

    @Override
    public void sendRequest() {
        MemberAppData memAppData = MemberAppData.getInstance();

        // The collection path takes no id, and the request carries no parameters because a null
        // bundle is passed below.
        String path = MEM_APPOINTMENTS_PATH;
        String basicPw = memAppData.getAccountKey();
        // With no account key the method returns silently, so no listener callback follows.
        if (basicPw != null) {
            String token = memAppData.getDeviceToken();
            this.requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.GET, basicPw, token, null);
        }
    }

    @Override
    public boolean cacheResult(Integer respondCode) {
        // The null check comes first, so a null code returns false instead of failing; equals
        // boxes 200 and compares by value, so only an exact 200 returns true.
        return respondCode != null && respondCode.equals(HttpURLConnection.HTTP_OK);
    }

    @Override
    public void handleRestClientResult(int respondCode, String respondData) {
        if (respondCode == HttpURLConnection.HTTP_OK && respondData != null) {
            // Appointments object
            Gson gson = new Gson();
            Appointments appointments = (Appointments) gson.fromJson(respondData, Appointments.class);
            MemberAppData data = MemberAppData.getInstance();
            // The singleton is updated before the listener runs, so the listener already sees the
            // new timestamp and count.
            data.setAppointmentsTimestamp(appointments.getTimestamp());
            // A missing appointments array counts as 0 rather than throwing; an array of three
            // entries stores 3.
            data.setAppointmentCount(appointments.getAppointments() != null ? appointments.getAppointments().length : 0);

            getListener().onAppointmentsUpdated(appointments);
        } else {
            // This branch also takes a 200 whose body is null.
            handleRestClientError(respondCode, respondData);
        }
    }
}
