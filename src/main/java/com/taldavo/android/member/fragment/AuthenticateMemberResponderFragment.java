/*
 * Signs the member in with a POST to the anonymous auth endpoint, using the anonymous user and
 * password string resources as the request credentials. One factory stores username, password,
 * remember flag and two-factor trust token in the arguments, and the other stores only the token.
 * sendRequest adds device name, device token and the stored account key to that same bundle and
 * sends it as the parameters. On a 200 with a body, handleRestClientResult parses AuthInfo with
 * Gson, saves the device token, stores or clears the remembered username and records the
 * remember-me choice. It then branches on whether enrollment must be completed. A 401 with a body
 * reports invalid credentials, and every other case goes to handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.AuthInfo;
import com.taldavo.android.member.entities.member.UnenrolledMember;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

public class AuthenticateMemberResponderFragment extends RestClientResponderFragment {

    //-----------------------------------------------------------------------------
    //Private Constants
    //-----------------------------------------------------------------------------
    // Bundle keys
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String DEVICE_NAME = "deviceName";
    private static final String DEVICE_TOKEN = "deviceToken";
    /**
     * Sent with the stored account key as its value.
     */
    private static final String DEVICE_USER_TOKEN = "deviceUserToken";
    private static final String TWO_FACTOR_TRUST_DEVICE_TOKEN = "twoFactorTrustDeviceToken";
    /**
     * Read back in handleRestClientResult; because sendRequest posts the whole argument bundle,
     * this flag stays in the bundle it sends.
     */
    private static final String REMEMBER_USERNAME = "rememberUsername";

    // Accessing AUTHENTICATION
    private static final String AUTH_MEMBER_PATH = "/restws/anon/entities/auth";

    //-----------------------------------------------------------------------------
    //Constructors
    //-----------------------------------------------------------------------------

    public AuthenticateMemberResponderFragment() {

    }

    /**
     * Creates an instance of this fragment
     *
     * @param username               name of the member
     * @param password               password
     * @param rememberUsername       flag from the sign in screen that determines whether to persist the username
     * @param twoFactorTrustDeviceToken two-factor trust device token sent along with the credentials
     * @return initialized fragment
     */
    public static AuthenticateMemberResponderFragment newInstance(
            String username, String password, boolean rememberUsername, String twoFactorTrustDeviceToken) {
        AuthenticateMemberResponderFragment frag = new AuthenticateMemberResponderFragment();
        Bundle args = new Bundle();
        args.putString(USERNAME, username);
        args.putString(PASSWORD, password);
        args.putBoolean(REMEMBER_USERNAME, rememberUsername);
        args.putString(TWO_FACTOR_TRUST_DEVICE_TOKEN, twoFactorTrustDeviceToken);
        frag.setArguments(args);
        return frag;
    }

    /**
     * fragment constructor for factor2 authentication
     *
     * @param twoFactorTrustDeviceToken 2fa device token
     * @return initialized fragment
     */
    public static AuthenticateMemberResponderFragment newInstance(
            String twoFactorTrustDeviceToken) {
        // With this factory, username, password and the remember flag are absent. getString then
        // yields null for the names, and getBoolean yields false, so a successful sign-in writes
        // null in place of the remembered username.
        AuthenticateMemberResponderFragment frag = new AuthenticateMemberResponderFragment();
        Bundle args = new Bundle();
        args.putString(TWO_FACTOR_TRUST_DEVICE_TOKEN, twoFactorTrustDeviceToken);
        frag.setArguments(args);
        return frag;
    }

    //-----------------------------------------------------------------------------
    //AuthenticateMemberListener
    //-----------------------------------------------------------------------------

    /**
     * AuthenticationListener callback
     */
    public interface AuthenticateMemberListener {

        /**
         * On successful authentication
         * @param authInfo parsed return info
         */
        void onAuthenticationSuccessful(AuthInfo authInfo);

        void onInvalidUsernamePassword();

        void onCompleteEnrollment(String username, String password, boolean missingLegalResidency, UnenrolledMember member);
    }

    /**
     * DisclaimerAcceptedListener callback
     */
    public interface DisclaimerAcceptedListener{
        void onMemberDisclaimerAccepted(boolean isSuccessful);
    }

    //-----------------------------------------------------------------------------
    //Retrieving the callbacks
    //-----------------------------------------------------------------------------

    public AuthenticateMemberListener getListener() {
        // The host activity must implement AuthenticateMemberListener, otherwise this cast throws
        // ClassCastException.
        return (AuthenticateMemberListener) getActivity();
    }

    //-----------------------------------------------------------------------------
    //Methods
    //-----------------------------------------------------------------------------

    @Override
    public void sendRequest() {
        String user = getString(R.string.online_care_anon_user);
        String pw = getString(R.string.online_care_anon_password);

        MemberAppData memAppData = MemberAppData.getInstance();

        // The argument bundle itself becomes the request parameters, so everything put into it
        // below persists in the fragment's arguments.
        Bundle params = this.getArguments();
        String username = params.getString(USERNAME);
        String password = params.getString(PASSWORD);
        String twoFactorTrustDeviceToken = params.getString(TWO_FACTOR_TRUST_DEVICE_TOKEN);
        // Writes each value back under its own key; a key that was absent now holds an explicit
        // null.
        params.putString(USERNAME, username);
        params.putString(PASSWORD, password);
        String deviceName = Utils.getDeviceName();
        params.putString(DEVICE_NAME, deviceName);
        params.putString(DEVICE_TOKEN, memAppData.getDeviceToken());
        // Whatever account key is stored from an earlier sign-in goes out as the device user
        // token.
        params.putString(DEVICE_USER_TOKEN, memAppData.getAccountKey());
        params.putString(TWO_FACTOR_TRUST_DEVICE_TOKEN, twoFactorTrustDeviceToken);
        this.requestData(Utils.getOnlineCareBaseUrl(getActivity()), AUTH_MEMBER_PATH, RestClientService.POST, user, pw, params);
    }

    @Override
    public void handleRestClientResult(int respondCode, String respondData) {
        // Only 200 counts as success here; a 201 goes to handleRestClientError.
        if (respondCode == HttpURLConnection.HTTP_OK && respondData != null) {
            MemberAppData memAppData = MemberAppData.getInstance();

            Gson gson = new Gson();
            AuthInfo authInfo = (AuthInfo) gson.fromJson(respondData, AuthInfo.class);

            // now we can save device token
            MyApplication application = (MyApplication) getActivity().getApplication();

            // The device token is saved without a null check.
            application.saveDeviceToken(authInfo.getDeviceToken());

            Bundle params = this.getArguments();
            String username = params.getString(USERNAME);
            boolean isRememberUsername = params.getBoolean(REMEMBER_USERNAME);

            // When the member did not ask to be remembered, null is written under the same
            // "my_username" key in place of the name.
            if (isRememberUsername) {
                Utils.writeSharedPreferenceString(getActivity(), "my_username", username);
            } else {
                Utils.writeSharedPreferenceString(getActivity(), "my_username", null);
            }

            EventTrackerCollection collection = memAppData.getEventTrackerCollection();
            // Tracking is skipped when no event tracker collection has been set.
            if (collection != null) {
                collection.trackLoginRememberMe(isRememberUsername);
            }

            // On incomplete enrollment the status is "P", the account key is not stored, and the
            // listener gets the password from the arguments along with the residency flag and
            // member data it needs to continue.
            if (authInfo.isCompleteEnrollment()) {
                application.saveEnrollmentStatus("P");

                String password = params.getString(PASSWORD);
                getListener().onCompleteEnrollment(username, password, authInfo.isMissingLegalResidency(), authInfo.getMember());
            } else {
                application.saveEnrollmentStatus("Y");

                // retrieve it from the authenticateObject
                memAppData.setAccountKey(authInfo.getAccountKey());

                getListener().onAuthenticationSuccessful(authInfo);
            }
        } else if (respondCode == HttpURLConnection.HTTP_UNAUTHORIZED && respondData != null) {
            getListener().onInvalidUsernamePassword();
        } else {
            // any other status code
            handleRestClientError(respondCode, respondData);
        }
    }// end Rest Calls

}// end Class
