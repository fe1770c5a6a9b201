/*
 * Gson envelope reading a response's "visit" object as its payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitWrapper extends ResourceWrapper<VisitImpl> {
    @Expose
    @SerializedName("visit")
    private VisitImpl visit;

    @Override
    public VisitImpl getPayload() {
        // Null when the response has no "visit" key.
        return visit;
    }
}
