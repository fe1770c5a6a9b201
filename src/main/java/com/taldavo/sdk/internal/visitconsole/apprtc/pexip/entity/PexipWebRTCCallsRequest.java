package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the calls request of a WebRTC call: the offer SDP and what to show ("main" video).
 */
public class PexipWebRTCCallsRequest extends PexipCallsRequest {

    @Expose
    @SerializedName("sdp")
    private String sdp;

    @Expose
    @SerializedName("present")
    private String present;

    public PexipWebRTCCallsRequest() {
        super("WEBRTC");
    }

    public void setSdp(final String sdp) {
        this.sdp = sdp;
    }

    public void setPresent(final String present) {
        this.present = present;
    }
}
