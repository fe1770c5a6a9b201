package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitContextImpl;

import u1.a_2;
import u1.c_2;

public final class VisitContextWrapper extends ResourceWrapper<VisitContextImpl> {
    @a_2
    @c_2("visitConfigurations")
    private VisitContextImpl visitConfigurations;

    /**
     * The field is named visitConfigurations but is typed and returned as VisitContextImpl.
     */
    @Override
    public VisitContextImpl getPayload() {
        return visitConfigurations;
    }
}
