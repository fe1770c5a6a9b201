/*
 * Asks the server whether the signed-in member is ready for appointments and passes the parsed
 * AppointmentReadiness, or an error signal, to the hosting activity. sendRequest needs both an
 * account key and member info in MemberAppData, and builds a GET path from the member's encrypted
 * id. handleRestClientResult parses the body with Gson and calls one of the two
 * OnAppointmentReadinessListener methods, which the activity must implement.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.AppointmentReadiness;
import com.taldavo.android.member.entities.wrapper.AppointmentReadinessWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

/**
 * Interaction with the REST service to determine whether the member account
 * is ready for appointments.
 */
public class CheckAppointmentReadinessResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = CheckAppointmentReadinessResponderFragment.class.getName();

    public static final String CHECK_APPOINTMENT_READINESS_RESPONDER_TAG = "CheckAppointmentReadinessResponder";

    private static final String CHECK_APPOINTMENT_READINESS_PATH = "/restws/api/member/";
    private static final String APPOINTMENT_READINESS = "/appointmentReadiness";

    public static CheckAppointmentReadinessResponderFragment newInstance() {
        return new CheckAppointmentReadinessResponderFragment();
    }

    public OnAppointmentReadinessListener getListener() {
        return (OnAppointmentReadinessListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String content) {
        // A 200 with a body is passed on without further checks. Any other status, or a null body,
        // is logged at info level and reported through onAppointmentReadinessError.
        if ((statusCode == 200) && (content != null)) {
            Gson jsonParser = new Gson();
            AppointmentReadinessWrapper appointmentReadinessWrapper = (AppointmentReadinessWrapper) jsonParser.fromJson(content, AppointmentReadinessWrapper.class);
            getListener().onAppointmentReadinessResponse(appointmentReadinessWrapper.getAppointmentReadiness());
        }
        else {
            LogUtil.i(LOG_TAG, "HTTP Error on appointment readiness check");
            getListener().onAppointmentReadinessError();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only forces the listener cast early, so a host activity without
        // OnAppointmentReadinessListener fails when it is created.
        getListener();
    }

    @Override
    public void sendRequest() {
        String serviceMethod;
        MemberAppData memberAppData = MemberAppData.getInstance();

        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

        String accountKey = memberAppData.getAccountKey();
        // Both values are checked up front because member info is dereferenced below. When either
        // is missing, no request is made and the listener hears nothing.
        if ((accountKey == null) || (memberAppData.getMemberInfo() == null)) {
            LogUtil.e(LOG_TAG, "Account Key OR Member Info is null. Send request skipped.");
            return;
        }

        String deviceToken = memberAppData.getDeviceToken();

        getArguments();

        String encryptedMemberId = memberAppData.getMemberInfo().getId().getEncryptedId();
        // For an encrypted member id of abc this gives
        // /restws/api/member/abc/appointmentReadiness.
        serviceMethod = CHECK_APPOINTMENT_READINESS_PATH + encryptedMemberId + APPOINTMENT_READINESS;

        // No parameter bundle is sent; the path alone identifies the member.
        requestData(baseUrl, serviceMethod, RestClientService.GET, accountKey, deviceToken, null);
    }

    public interface OnAppointmentReadinessListener {
        void onAppointmentReadinessResponse(AppointmentReadiness appointmentReadiness);
        void onAppointmentReadinessError();
    }
}
