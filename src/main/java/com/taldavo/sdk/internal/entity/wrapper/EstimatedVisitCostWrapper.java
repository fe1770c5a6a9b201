/*
 * Unwraps the estimate sent under the key "estimatedVisitCost" into an EstimatedVisitCostImpl
 * payload for ResourceWrapper callers.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.provider.EstimatedVisitCostImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class EstimatedVisitCostWrapper extends ResourceWrapper<EstimatedVisitCostImpl> {
    @Expose
    @SerializedName("estimatedVisitCost")
    private EstimatedVisitCostImpl estimatedVisitCost;

    @Override
    public EstimatedVisitCostImpl getPayload() {
        // Returned as read, with no defaulting, so a missing key yields null.
        return estimatedVisitCost;
    }
}
