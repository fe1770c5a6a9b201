package com.taldavo.sdk.manager;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;

/**
 * Follows a guest waiting to join a visit's video conference.
 */
public interface StartConferenceCallback extends SDKCallback<Void, SDKError> {

    /**
     * A single poll failed; polling goes on.
     */
    void onPollFailure(@NonNull Throwable throwable);

    /**
     * The conference started.
     *
     * @param conferenceIntent the intent that opens the guest video screen
     */
    void onConferenceStarted(@NonNull Intent conferenceIntent);

    void onConferenceEnded();

    void onConferenceCanceled();
}
