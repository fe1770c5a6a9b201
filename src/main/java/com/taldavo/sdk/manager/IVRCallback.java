package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;

/**
 * Follows the phone call that connects the consumer with the provider.
 */
public interface IVRCallback extends SDKCallback<Void, SDKError> {

    /**
     * The call status changed.
     *
     * @param ivrStatus  the new status, for example "IVR_CONNECTED" or "IVR_MEMBER_FAILED"
     * @param retryCount how many times the call was retried
     */
    void onUpdate(@NonNull String ivrStatus, int retryCount);

    /**
     * A single poll failed; polling goes on.
     */
    void onPollFailure(@NonNull Throwable throwable);
}
