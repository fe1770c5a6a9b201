/*
 * Fetches the Firebase Cloud Messaging registration token once permissions are granted, stores it
 * in the shared MemberAppData singleton, then POSTs it with the account key to the push token
 * path. The request authenticates with the member's account key and device token.
 * handleRestClientResult only logs the outcome and calls no listener, so no screen hears of
 * success or failure. The requestingToken flag stops a second permission grant from starting
 * another fetch while one is still pending.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Sends the member's FCM registration id to the server so push notifications can be delivered.
 */
public class PushTokenResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = PushTokenResponderFragment.class.getName();
    private static final String PUSH_TOKEN_PATH = "/restws/mem/entities/push_notification_token/";

    /**
     * Set true just before the asynchronous token fetch starts and cleared in its completion
     * callback, so it is true only while a fetch is in flight.
     */
    protected transient boolean requestingToken;

    /*
     * Factory (newInstance) method. Can't use a constructor with arguments with fragments.
     */
    public static PushTokenResponderFragment newInstance() {
        return new PushTokenResponderFragment();
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String jsonData) {
        if (statusCode == 200) {

            LogUtil.d(LOG_TAG, "The push token was added successfully");

        } else if (statusCode == 400 && jsonData != null) {

            final Gson jsonParser = new Gson();
            final RestClientError error = (RestClientError) jsonParser.fromJson(jsonData, RestClientError.class);

            LogUtil.d(LOG_TAG, "Bad Request, Push Token error: " + error.getMessage());
        } else {

            LogUtil.d(LOG_TAG, "Push Token error: code = " + statusCode);
        }

    }

    @Override
    protected void onPermissionsGranted() {
        // The grant can arrive after the activity is gone or closing; sendRequest needs the
        // activity to build the base URL.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!requestingToken) {
                getFCMRegistrationId();
            }
        }
    }

    private void getFCMRegistrationId() {
        requestingToken = true;
        // Play Services runs a listener added without an executor on the main thread, so the flag
        // is read and written on one thread.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // Cleared before checking the outcome, so a failed fetch still lets the next
            // permission grant retry.
            requestingToken = false;
            if (task.isSuccessful()) {
                // Stored first because sendRequest takes no arguments and reads the id back from
                // MemberAppData.
                MemberAppData.getInstance().setFcmRegistrationId(task.getResult());
                sendRequest();
            } else {
                LogUtil.d(LOG_TAG, "Fetching the FCM registration id failed", task.getException());
            }
        });
    }

    @Override
    public void sendRequest() {

        LogUtil.d(LOG_TAG, "Sending request to update registration Id.");

        final MemberAppData appData = MemberAppData.getInstance();
        String fcmRegistrationId = appData.getFcmRegistrationId();
        String accountKey = appData.getAccountKey();
        String deviceToken = appData.getDeviceToken();

        // accountKey goes into the request fields as well as being the first credential passed to
        // requestData.
        final Bundle extras = new Bundle();
        extras.putString("accountKey", accountKey);
        extras.putString("registrationId", fcmRegistrationId);

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), PUSH_TOKEN_PATH, RestClientService.POST,
                accountKey, deviceToken, extras);
    }
}
