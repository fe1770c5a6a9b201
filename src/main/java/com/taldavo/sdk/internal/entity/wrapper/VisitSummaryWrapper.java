/*
 * Gson envelope reading a response's "wrapUp" object, typed as the VisitSummary interface.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.entity.visit.VisitSummary;
import com.taldavo.sdk.internal.entity.visit.VisitSummaryImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitSummaryWrapper extends ResourceWrapper<VisitSummary> {
    @Expose
    @SerializedName("wrapUp")
    private VisitSummaryImpl wrapUp;

    /**
     * Returning VisitSummaryImpl compiles because it is a VisitSummary subtype.
     */
    @Override
    public VisitSummaryImpl getPayload() {
        return wrapUp;
    }
}
