/*
 * Gson envelope reading a response's "cost" object, typed as the VisitCost interface.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.entity.visit.VisitCost;
import com.taldavo.sdk.internal.entity.visit.VisitCostImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitCostWrapper extends ResourceWrapper<VisitCost> {
    @Expose
    @SerializedName("cost")
    private VisitCostImpl cost;

    /**
     * Returning VisitCostImpl compiles because it is a VisitCost subtype.
     */
    @Override
    public VisitCostImpl getPayload() {
        return cost;
    }
}
