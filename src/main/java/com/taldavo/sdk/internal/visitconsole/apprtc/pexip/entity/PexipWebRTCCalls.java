package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of the calls request: the new call's id and the server's answer SDP.
 */
public class PexipWebRTCCalls {

    @Expose
    @SerializedName("call_uuid")
    private String callUuid;

    @Expose
    @SerializedName("sdp")
    private String sdp;

    public String getCallUuid() {
        return callUuid;
    }

    public String getSdp() {
        return sdp;
    }
}
