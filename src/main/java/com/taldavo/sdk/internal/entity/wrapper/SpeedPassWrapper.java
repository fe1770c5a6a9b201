/*
 * Gson envelope reading a response's "speedPassEligibility" object as its payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.SpeedPassImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SpeedPassWrapper extends ResourceWrapper<VisitImpl> {
    @Expose
    @SerializedName("speedPassEligibility")
    private SpeedPassImpl speedPassEligibility;

    /**
     * The narrower SpeedPassImpl return type compiles because SpeedPassImpl is a VisitImpl
     * subtype.
     */
    @Override
    public SpeedPassImpl getPayload() {
        return speedPassEligibility;
    }
}
