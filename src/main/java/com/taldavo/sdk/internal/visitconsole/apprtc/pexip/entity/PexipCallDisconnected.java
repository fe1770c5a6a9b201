package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import u1.a_2;
import u1.c_2;

/**
 * Delivered on call disconnect; PexipVideoClient forwards only the reason.
 */
public class PexipCallDisconnected {

    @a_2
    @c_2("call_uuid")
    private String callUuid;

    @a_2
    @c_2("reason")
    private String reason;

    public String getCallUuid() {
        return callUuid;
    }

    public String getReason() {
        return reason;
    }

}
