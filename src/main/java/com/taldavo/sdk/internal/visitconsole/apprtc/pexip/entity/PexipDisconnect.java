/*
 * Disconnect event holding a reason, built either by Gson or through the constructor;
 * PexipVideoClient passes the reason to onDisconnected.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipDisconnect {

    @Expose
    @SerializedName("reason")
    private String reason;

    public PexipDisconnect(final String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

}
