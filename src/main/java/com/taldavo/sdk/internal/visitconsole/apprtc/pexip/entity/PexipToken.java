/*
 * Holds the token string and its expires value exactly as read from JSON, with no conversion or
 * check. The constructor sets both directly, and PexipRequestToken extends this class with session
 * details.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipToken {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("expires")
    private int expires;

    @VisibleForTesting
    public PexipToken(final String token, final int expires) {
        this.token = token;
        this.expires = expires;
    }

    public int getExpires() {
        return expires;
    }

    public String getToken() {
        return token;
    }

}
