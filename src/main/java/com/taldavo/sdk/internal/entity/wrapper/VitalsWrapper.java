package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VitalsImpl;

import u1.a_2;
import u1.c_2;

public final class VitalsWrapper extends ResourceWrapper<VitalsImpl> {
    @a_2
    @c_2("vitals")
    private VitalsImpl vitals;

    /**
     * Returns the vitals field as held, null when it was never set.
     */
    @Override
    public VitalsImpl getPayload() {
        return vitals;
    }
}
