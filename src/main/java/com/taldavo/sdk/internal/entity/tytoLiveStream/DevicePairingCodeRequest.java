package com.taldavo.sdk.internal.entity.tytoLiveStream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for a live-stream device pairing code.
 */
public final class DevicePairingCodeRequest {

    /**
     * Whose device is to be paired: the consumer's encrypted id.
     */
    @Expose
    @SerializedName("requestId")
    private String requestId;

    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }
}
