/*
 * Wraps a single url string from JSON; PexipRequestToken holds an array of these under stun.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipUrl {

    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

}
