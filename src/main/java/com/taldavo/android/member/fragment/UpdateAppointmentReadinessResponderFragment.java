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
 * This is the invocation fragment for the update appointment readiness operation.
 * Call this service when the member completes the technical testing.
 * 
 * 
 */
public class UpdateAppointmentReadinessResponderFragment extends RestClientResponderFragment {

    private static final String                    LOG_TAG              = UpdateAppointmentReadinessResponderFragment.class.getName();
    public static final String                     UPDATE_APPOINTMENT_READINESS_RESPONDER_TAG = "UpdateAppointmentReadinessResponder";
    /* Path name used to form the URL to the appointment readiness update
    * service. */
    private static final String                    UPDATE_APPOINTMENT_READINESS_PATH = "/restws/api/member/";
    private static final String                    APPOINTMENT_READINESS = "/appointmentReadiness";
    /**
     * sendRequest looks these keys up by their literal strings, so the values here must stay equal
     * to those literals.
     */
    private static final String                    TECH_CHECK_PASSED = "techCheckPassed";
    private static final String                    ENGAGEMENT_ID = "engagementId";

    /**
     * This interface defines the call-back methods that the activity must
     * implement (and will be called from this fragment).
     */
    public interface OnUpdateAppointmentReadinessListener {
        /**
         * This is the call-back method used when the results of the appointment
         * readiness call have successfully returned.
         * 
         * @param theAppointmentReadiness the updated appointment readiness
         */
        void onUpdateAppointmentReadinessResponse(AppointmentReadiness theAppointmentReadiness);

        /**
         * This is the call-back method used when the appointment readiness call fails.
         */
        void onUpdateAppointmentReadinessError();
    }

    /**
     * This method is used as the Fragment constructor to provide the appropriate
     * arguments to the Bundle passed to the Fragment for future use.
     * 
     * @return A fully-setup instance of the UpdateAppointmentReadinessResponderFragment.
     */
    public static UpdateAppointmentReadinessResponderFragment newInstance(boolean isTechCheckPassed, String engagementId) {
        final UpdateAppointmentReadinessResponderFragment f = new UpdateAppointmentReadinessResponderFragment();

        /* Supply the input value as an argument. */
        final Bundle args = new Bundle();
        args.putBoolean(TECH_CHECK_PASSED, isTechCheckPassed);
        args.putString(ENGAGEMENT_ID, engagementId);
        f.setArguments(args);

        return f;
    }

    /**
     * Convenience method used to get the listener.
     * 
     * @return the hosting activity as the listener
     */
    public OnUpdateAppointmentReadinessListener getListener() {
        // The cast throws ClassCastException if the hosting activity does not implement
        // OnUpdateAppointmentReadinessListener.
        return (OnUpdateAppointmentReadinessListener)getActivity();
    }

    /**
     * Any code other than a 200 with a body, including 201 and 404, is reported through
     * onUpdateAppointmentReadinessError. This class never calls the shared error handling.
     */
    @Override
    public void handleRestClientResult(int theHttpResponseCode, String theJSONData) {

        if (theHttpResponseCode == 200 && theJSONData != null) {
            /*
             * Parse the JSON data into the expected POJO.
             */
            final Gson gson = new Gson();
            final AppointmentReadinessWrapper wrapperObject = (AppointmentReadinessWrapper) gson.fromJson(theJSONData, AppointmentReadinessWrapper.class);
            final AppointmentReadiness appointmentReadiness = wrapperObject.getAppointmentReadiness();
            // There is no null check here, so whatever readiness the wrapper returns, null
            // included, is passed on.
            getListener().onUpdateAppointmentReadinessResponse(appointmentReadiness);
        }
        else {
            LogUtil.i(LOG_TAG, "HTTP Error on appointment readiness updates");
            getListener().onUpdateAppointmentReadinessError();
        }
    }

    @Override
    public void onActivityCreated(Bundle theSavedInstanceState) {
        super.onActivityCreated(theSavedInstanceState);

        /*
         * Calls the method in this very fragment just to make sure the user
         * interface has implemented the listener before invoking the call to
         * the web service.
         */
        getListener();
    }

    @Override
    public void sendRequest() {
        // Member info must be loaded, because its encrypted id forms part of the path.
        MemberAppData memberAppData = MemberAppData.getInstance();
        String urlStr = Utils.getOnlineCareBaseUrl(getActivity());
        String token = memberAppData.getAccountKey();

        // Without an account key nothing is sent and neither call-back fires.
        if (token == null) {
            return;
        }

        String deviceToken = memberAppData.getDeviceToken();

        /* Pull out the values from the fragment bundle. */
        final Bundle args = getArguments();
        /* The path for the service call */
        String queryString = UPDATE_APPOINTMENT_READINESS_PATH + memberAppData.getMemberInfo().getId().getEncryptedId() + APPOINTMENT_READINESS;
        // For member id X the path is "/restws/api/member/X/appointmentReadiness".
        final Bundle bundle = new Bundle();
        // The flag is copied only when it is present, so an absent flag is left out rather than
        // sent as false.
        if(args != null && args.containsKey("techCheckPassed"))
            bundle.putBoolean("techCheckPassed", args.getBoolean("techCheckPassed"));
        bundle.putString("engagementId", args.getString("engagementId"));
        /* Delegate to the super class to invoke the web service. */
        requestData(urlStr, queryString, RestClientService.PUT, token, deviceToken, bundle);
    }
}
