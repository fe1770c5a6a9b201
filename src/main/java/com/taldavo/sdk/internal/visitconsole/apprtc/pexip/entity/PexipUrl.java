package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import u1.a_2;
import u1.c_2;

/**
 * The token response lists STUN servers as an array of these entries.
 */
public class PexipUrl {

    @a_2
    @c_2("url")
    private String url;

    public String getUrl() {
        return url;
    }

}
