package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import androidx.annotation.VisibleForTesting;

import u1.a_2;
import u1.c_2;

public class PexipToken {

    @a_2
    @c_2("token")
    private String token;

    /**
     * Held as the raw integer with no conversion.
     */
    @a_2
    @c_2("expires")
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
