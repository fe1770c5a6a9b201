package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import u1.a_2;
import u1.c_2;

/**
 * Payload is one VisitImpl; getPayload returns the field with no checks.
 */
public final class VisitWrapper extends ResourceWrapper<VisitImpl> {
    @a_2
    @c_2("visit")
    private VisitImpl visit;

    @Override
    public VisitImpl getPayload() {
        return visit;
    }
}
