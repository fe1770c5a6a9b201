package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import u1.a_2;
import u1.c_2;

/**
 * The call type is fixed at construction and cannot be changed afterwards.
 */
public abstract class PexipCallsRequest {

    @a_2
    @c_2("call_type")
    private String callType;

    public PexipCallsRequest(final String callType) {
        this.callType = callType;
    }

    public String getCallType() {
        return callType;
    }

}
