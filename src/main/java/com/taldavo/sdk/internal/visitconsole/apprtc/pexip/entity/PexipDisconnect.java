package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import u1.a_2;
import u1.c_2;

public class PexipDisconnect {

    @a_2
    @c_2("reason")
    private String reason;

    /**
     * The reason can also be set when an instance is built directly rather than received.
     */
    public PexipDisconnect(final String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

}
