package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.SpeedPassImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import u1.a_2;
import u1.c_2;

public final class SpeedPassWrapper extends ResourceWrapper<VisitImpl> {
    @a_2
    @c_2("speedPassEligibility")
    private SpeedPassImpl speedPassEligibility;

    /**
     * Returning SpeedPassImpl where VisitImpl is declared compiles only because SpeedPassImpl is a
     * VisitImpl.
     */
    @Override
    public SpeedPassImpl getPayload() {
        return speedPassEligibility;
    }
}
