/*
 * Receives Firebase Cloud Messaging callbacks for the member app. Incoming messages go to the
 * Braze push handler. A new registration token is compared with the one cached in MemberAppData.
 * Only a changed token is cached, then registered with Braze when the braze_enabled resource is
 * true, and then passed to sendRequest, which packs the account key and registration id into a
 * Bundle.
 */
package com.taldavo.android.member.tracking;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;
import com.braze.Braze;
import com.braze.push.BrazeFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    protected static final String LOG_TAG = MyFirebaseMessagingService.class.getName();
    private static final String PUSH_TOKEN_PATH = "/restws/mem/entities/push_notification_token/";

    /**
     * Reads the registration id back from MemberAppData, so it must run after setFcmRegistrationId
     * in onNewToken to see the new token.
     */
    private void sendRequest() {
        LogUtil.d(LOG_TAG, "Sending request to update registration Id.");
        final MemberAppData memberAppData = MemberAppData.getInstance();

        final String registrationId = memberAppData.getFcmRegistrationId();

        final String key = memberAppData.getAccountKey();
        final String password = memberAppData.getDeviceToken();

        final Bundle params = new Bundle();
        params.putString("accountKey", key);
        params.putString("registrationId", registrationId);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Braze inspects each message itself and acts only on its own pushes, so every message is
        // handed over.
        BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        LogUtil.d(LOG_TAG, "Got Firebase instance id");
        final MemberAppData memberAppData = MemberAppData.getInstance();
        // An equal token skips all work, so repeated callbacks with the same token do not register
        // it with Braze again.
        if (!token.equals(memberAppData.getFcmRegistrationId())) {
            LogUtil.d(LOG_TAG, "FCMRegistrationId has changed - updating caretalks");
            memberAppData.setFcmRegistrationId(token);
            // Add this instance to Braze
            if (getResources().getBoolean(R.bool.braze_enabled)) {
                Braze appboy = Braze.getInstance(getApplicationContext());
                appboy.setRegisteredPushToken(token);
                LogUtil.d(LOG_TAG, "Registered for AppBoy Push Messages.");
            }

            sendRequest();
        } else {
            LogUtil.d(LOG_TAG, "FCMRegistrationId has not changed");
        }
    }
}
