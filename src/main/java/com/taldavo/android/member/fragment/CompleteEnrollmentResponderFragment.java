/*
 * Finishes enrolling a member by sending usernames, passwords, residency details and optional
 * group keys, phone number and government id in a PUT to the anonymous completeEnrollment
 * endpoint. On success it stores the returned account key in MemberAppData. newInstance packs the
 * inputs into the fragment arguments, and sendRequest adds device details to that same bundle
 * before sending it. handleRestClientResult turns the reply into either an AuthInfo or a
 * RestClientEnrollmentError for the hosting activity, which must implement
 * OnEnrollmentCompletedListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.AuthInfo;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

public class CompleteEnrollmentResponderFragment extends RestClientResponderFragment {

    public interface OnEnrollmentCompletedListener {
        public void onEnrollmentCompleted(AuthInfo authInfo);
        /**
         * The password handed over on error is the new password taken from the arguments, not the
         * original one.
         */
        public void onEnrollmentCompletedError(RestClientEnrollmentError error, String password);
    }

    private static final String USERNAME = "username";
    private static final String NEW_USERNAME = "newUsername";
    private static final String PASSWORD = "password";
    private static final String NEW_PASSWORD = "newPassword";
    private static final String LEGAL_RESIDENCY_STATE = "legalResidencyState";
    private static final String LEGAL_RESIDENCY_COUNTRY = "legalResidencyCountry";
    private static final String DEVICE_TOKEN = "deviceToken";

    private static final String GROUP_KEYS = "groupKeys";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String GOVERNMENT_ID = "governmentId";

    private static final String COMPLETE_ENROLLMENT_PATH = "/restws/anon/entities/auth/completeEnrollment";

    public static CompleteEnrollmentResponderFragment newInstance(String username, String newUsername, String password,
                                                                  String newPassword, String legalResidencyState,
                                                                  String legalResidencyCountry, String [] groupKeys, String phoneNumber,
                                                                  String governmentId) {
        CompleteEnrollmentResponderFragment fragment = new CompleteEnrollmentResponderFragment();
        Bundle arguments = new Bundle();

        arguments.putString(USERNAME, username);
        arguments.putString(NEW_USERNAME, newUsername);
        arguments.putString(PASSWORD, password);
        arguments.putString(NEW_PASSWORD, newPassword);
        arguments.putString(LEGAL_RESIDENCY_STATE, legalResidencyState);
        arguments.putString(LEGAL_RESIDENCY_COUNTRY, legalResidencyCountry);
        // Optional values are left out entirely when absent: group keys when null, phone number
        // and government id when null or empty. The sent bundle then has no such keys.
        if (groupKeys != null) {
            arguments.putStringArray(GROUP_KEYS, groupKeys);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            arguments.putString(PHONE_NUMBER, phoneNumber);
        }
        if (!TextUtils.isEmpty(governmentId)) {
            arguments.putString(GOVERNMENT_ID, governmentId);
        }

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Get the listener.
     *
     * @return The listener of this fragment's activity.
     */
    public OnEnrollmentCompletedListener getListener() {
        // The cast throws ClassCastException if the activity does not implement
        // OnEnrollmentCompletedListener.
        return (OnEnrollmentCompletedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String content) {
        // Both 200 and 201 count as success, but only with a body; a body that parses to a null
        // AuthInfo falls back to the inherited error handling.
        if (((statusCode == 200) || (statusCode == 201)) && (content != null)) {
            MemberAppData memberAppData = MemberAppData.getInstance();
            Gson jsonParser = new Gson();
            AuthInfo authInfo = (AuthInfo) jsonParser.fromJson(content, AuthInfo.class);
            if (authInfo == null) {
                handleRestClientError(statusCode, content);
                return;
            }
            // The account key is saved before the listener runs, so the activity can already read
            // it from MemberAppData inside onEnrollmentCompleted.
            memberAppData.setAccountKey(authInfo.getAccountKey());
            getListener().onEnrollmentCompleted(authInfo);
        }
        else if (content != null) {
            Gson jsonParser = new Gson();
            RestClientEnrollmentError enrollmentError = (RestClientEnrollmentError) jsonParser.fromJson(content, RestClientEnrollmentError.class);
            if (enrollmentError != null) {
                Bundle arguments = getArguments();
                // Reads the same bundle that newInstance filled and that sendRequest later
                // extended with device fields.
                String password = arguments.getString(NEW_PASSWORD);
                getListener().onEnrollmentCompletedError(enrollmentError, password);
            } else {
                handleRestClientError(statusCode, content);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    @Override
    public void sendRequest() {
        // The anonymous user name and password from resources fill the two credential slots of
        // requestData. Other fragments fill those slots with the account key and device token, but
        // here the account key is only set from this call's response.
        String userName = getString(R.string.online_care_anon_user);
        String temporaryPassword = getString(R.string.online_care_anon_password);
        MemberAppData memberAppData = MemberAppData.getInstance();
        // The fragment's own arguments are modified and sent, so a second sendRequest overwrites
        // the same device keys rather than adding new ones.
        Bundle arguments = getArguments();

        arguments.putString(DEVICE_TOKEN,memberAppData.getDeviceToken());
        arguments.putString("deviceName",Utils.getDeviceName());
        arguments.putString("deviceModel",Utils.getDeviceModel());
        arguments.putString("deviceOS",Utils.getDeviceOS());

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), COMPLETE_ENROLLMENT_PATH, RestClientService.PUT, userName, temporaryPassword, arguments);
    }

}
