/*
 * Abstract base request carrying call_type, which a subclass constructor sets once and Gson
 * serializes under that key.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class PexipCallsRequest {

    @Expose
    @SerializedName("call_type")
    private String callType;

    public PexipCallsRequest(final String callType) {
        this.callType = callType;
    }

    public String getCallType() {
        return callType;
    }

}
