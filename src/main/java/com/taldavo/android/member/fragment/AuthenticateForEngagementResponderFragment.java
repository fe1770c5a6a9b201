/*
 * Authenticates the member for an engagement with a POST. The request is signed with the anonymous
 * user and password string resources, not with a stored account key. The argument bundle that
 * holds the engagement id also serves as the request parameters, and sendRequest adds the device
 * name and the stored device token to it before posting. On a 200 or 201 with a body,
 * handleRestClientResult parses AuthInfo with Gson, stores the account key in MemberAppData, saves
 * the device token and an enrollment status through MyApplication, and then calls the success
 * callback. A 403 or 404 with a body reports failure, and every other case goes to
 * handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.AuthInfo;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

public class AuthenticateForEngagementResponderFragment extends RestClientResponderFragment {

    //-----------------------------------------------------------------------------
    //Private Constants
    //-----------------------------------------------------------------------------
    // Bundle keys
    private static final String ENGAGEMENT_ID = "engagementId";
    private static final String DEVICE_NAME = "deviceName";
    /**
     * These device keys are added by sendRequest and are not set by newInstance.
     */
    private static final String DEVICE_TOKEN = "deviceToken";

    // Accessing AUTHENTICATION FOR ENGAGEMENT
    private static final String AUTH_MEMBER_ENGAGEMENT_PATH = "/restws/anon/entities/auth/engagement";

    //-----------------------------------------------------------------------------
    //Constructors
    //-----------------------------------------------------------------------------

    public AuthenticateForEngagementResponderFragment() {

    }
	
	//-----------------------------------------------------------------------------
    //AuthenticateMemberForEngagementListener
	//-----------------------------------------------------------------------------
    
    /**
     * AuthenticateMemberForEngagementListener callback
     */
    public interface AuthenticateMemberForEngagementListener {
        void onMemberAuthenticationForEngagementSuccessful();

        void onMemberAuthenticationForEngagementFailed();

        void onMemberAuthenticationForEngagementError();
    }
	
	//-----------------------------------------------------------------------------
    //Creation methods
	//-----------------------------------------------------------------------------
    
    public static AuthenticateForEngagementResponderFragment newInstance(String engagementId) {
    	AuthenticateForEngagementResponderFragment frag = new AuthenticateForEngagementResponderFragment();
        Bundle args = new Bundle();
        args.putString(ENGAGEMENT_ID, engagementId);
        frag.setArguments(args);
        return frag;
    }
	
	//-----------------------------------------------------------------------------
    //Retrieving the callbacks
	//-----------------------------------------------------------------------------
    
    public AuthenticateMemberForEngagementListener getListener() {
        // The host activity must implement AuthenticateMemberForEngagementListener, otherwise this
        // cast throws ClassCastException.
        return (AuthenticateMemberForEngagementListener) getActivity();
    }
	
	//-----------------------------------------------------------------------------
    //Methods
	//-----------------------------------------------------------------------------
    
    @Override
    public void sendRequest() {
        // Credentials come from string resources, so this request can be made before any account
        // key is stored.
        String user = getString(R.string.online_care_anon_user);
        String pw = getString(R.string.online_care_anon_password);

        MemberAppData memAppData = MemberAppData.getInstance();

        // This modifies the fragment's own argument bundle in place, so the device keys stay in
        // the arguments and are overwritten on a repeat call.
        Bundle params = getArguments();
        String deviceName = Utils.getDeviceName();
        params.putString(DEVICE_NAME, deviceName);
        params.putString(DEVICE_TOKEN, memAppData.getDeviceToken());

        this.requestData(Utils.getOnlineCareBaseUrl(getActivity()), AUTH_MEMBER_ENGAGEMENT_PATH, RestClientService.POST, user, pw, params);
    }

    @Override
    public void handleRestClientResult(int respondCode, String respondData) {
        // Both 200 and 201 count as success; either code with a null body falls through to
        // handleRestClientError.
        if ((respondCode == HttpURLConnection.HTTP_OK || respondCode == HttpURLConnection.HTTP_CREATED)
                && respondData != null) {
            // valid login
            MemberAppData memAppData = MemberAppData.getInstance();
            // AuthInfo
            Gson gson = new Gson();
            AuthInfo authInfoObj = (AuthInfo) gson.fromJson(respondData, AuthInfo.class);

            String enrollmentStatus;

            String accountKey = authInfoObj.getAccountKey();
            // A null account key in the response leaves the previously stored key unchanged; the
            // device token below is treated the same way.
            if (accountKey != null) {
                memAppData.setAccountKey(accountKey);
            }
            // now we can save device token
            Activity theActivity = getActivity();
            // The application object must be a MyApplication, and the fragment must still be
            // attached, because getActivity is dereferenced here.
            MyApplication application = (MyApplication) theActivity.getApplication();

            String deviceToken = authInfoObj.getDeviceToken();
            if (deviceToken != null) {
                application.saveDeviceToken(deviceToken);
            }

            // "P" records that enrollment still has to be completed and "Y" records a completed
            // one; the status is saved before the listener runs.
            if (authInfoObj.isCompleteEnrollment()) {
                // need to complete enrollment as P status
                enrollmentStatus = "P";
            } else {
                // any valid need to persist it as Y
                enrollmentStatus = "Y";
            }

            application.saveEnrollmentStatus(enrollmentStatus);
            getListener().onMemberAuthenticationForEngagementSuccessful();
        } else if (respondCode == HttpURLConnection.HTTP_FORBIDDEN && respondData != null) {
            getListener().onMemberAuthenticationForEngagementFailed();
        } else if (respondCode == HttpURLConnection.HTTP_NOT_FOUND && respondData != null) {
            getListener().onMemberAuthenticationForEngagementFailed();
        } else {
            // any other status code
            handleRestClientError(respondCode, respondData);
        }
    }
	// end Rest Calls

}// end Class
