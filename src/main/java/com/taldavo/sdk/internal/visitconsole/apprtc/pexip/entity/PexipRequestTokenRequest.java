package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the request_token call: the name this participant is shown under.
 */
public class PexipRequestTokenRequest {

    @Expose
    @SerializedName("display_name")
    private String displayName;

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }
}
