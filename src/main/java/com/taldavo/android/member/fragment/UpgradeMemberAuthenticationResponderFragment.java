/*
 * Upgrades the current member's login to a username and password through a PUT to an anonymous
 * endpoint. The request is authenticated with resource credentials, and the body carries the
 * member's encrypted id and account key. A good response is parsed as AuthInfo; the account key,
 * device token and enrollment status are then saved and the stored username is cleared before the
 * activity is told. An error body becomes a RestClientEnrollmentError for the activity when it
 * parses.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.AuthInfo;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import org.apache.http.HttpStatus;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class UpgradeMemberAuthenticationResponderFragment extends RestClientResponderFragment {

    private static final String UPGRADE_MEMBER_AUTH_PATH = "/restws/anon/entities/auth/upgrade";

    private static final String USERNAME = "username";

    private static final String PASSWORD = "password";

    private static final String ACCOUNT_ID = "accountId";

    private static final String ACCOUNT_KEY = "accountKey";

    private static final String DEVICE_NAME = "deviceName";

    public static UpgradeMemberAuthenticationResponderFragment newInstance (String username, String password) {
        UpgradeMemberAuthenticationResponderFragment fragment = new UpgradeMemberAuthenticationResponderFragment();
        Bundle extras = new Bundle();
        // Both values are needed; if either is null, neither is stored and the request goes out
        // without credentials in the body.
        if (username != null && password != null) {
            extras.putString(USERNAME, username);
            extras.putString(PASSWORD, password);
        }
        fragment.setArguments(extras);
        return fragment;
    }

    public interface OnMemberAuthUpgradedListener {

        void onMemberAuthUpgraded ();

        void onMemberAuthError (RestClientEnrollmentError error);

    }

    /**
     * The hosting activity must implement OnMemberAuthUpgradedListener; the cast runs on every
     * call.
     */
    public OnMemberAuthUpgradedListener getListener () {
        return (OnMemberAuthUpgradedListener) getActivity();
    }

    @Override
    public void handleRestClientResult (final int statusCode, final String responseString) {
        // Success is 200 or 201 with a non-null body.
        if ((statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) && responseString != null) {
            MemberAppData appData = MemberAppData.getInstance();
            Gson parse = new Gson();
            AuthInfo info = (AuthInfo) parse.fromJson(responseString, AuthInfo.class);
            // When the response has no account key, the key already held in MemberAppData is kept.
            if (info.getAccountKey() != null) {
                appData.setAccountKey(info.getAccountKey());
            }
            final MyApplication application = (MyApplication) getActivity().getApplication();
            application.saveDeviceToken(info.getDeviceToken());
            // The stored device id is removed once the new device token is saved.
            application.removeDeviceId();
            // One of two status strings is saved, chosen by isCompleteEnrollment.
            application.saveEnrollmentStatus(info.isCompleteEnrollment() ? "P" : "Y");
            Utils.writeSharedPreferenceString(getActivity(), "my_username", null); // clear the stored username
            getListener().onMemberAuthUpgraded();
        }
        else if (responseString != null) {
            RestClientEnrollmentError error;
            try {
                error = (RestClientEnrollmentError) new Gson().fromJson(responseString, RestClientEnrollmentError.class);
            }
            catch (JsonParseException e) {
                error = null;
            }
            if (null != error) {
                getListener().onMemberAuthError(error);
            }
            else {
                handleRestClientError(statusCode, responseString);
            }
        }
    }

    @Override
    public void onActivityCreated (final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // the cast fails early if the activity does not implement the listener
        getListener();
    }

    @Override
    public void sendRequest () {
        // This request is authenticated with credentials from string resources, not with the
        // member's account key and device token.
        final String restwsUser = getString(R.string.umbrella_site_restws_user);
        final String restwsPassword = getString(R.string.umbrella_site_restws_password);
        final MemberAppData appData = MemberAppData.getInstance();
        final Member member = appData.getMemberInfo();
        // Without an account key or member info nothing is sent and no callback follows.
        if (appData.getAccountKey() != null && member != null) {
            final Bundle arguments = getArguments();
            final String username = arguments.getString(USERNAME);
            final String password = arguments.getString(PASSWORD);
            if (username != null) {
                arguments.putString(USERNAME, username);
            }
            if (password != null) {
                arguments.putString(PASSWORD, password);
            }
            // The arguments bundle itself becomes the request body, so the account fields added
            // here stay in the fragment's arguments.
            arguments.putString(ACCOUNT_ID, member.getId().getEncryptedId());
            arguments.putString(ACCOUNT_KEY, appData.getAccountKey());
            arguments.putString(DEVICE_NAME, Utils.getDeviceName());
            requestData(Utils.getOnlineCareBaseUrl(getActivity()), UPGRADE_MEMBER_AUTH_PATH, RestClientService.PUT, restwsUser, restwsPassword,
                    arguments);
        }
    }
}
