/*
 * Gson envelope reading a response's "visitConfigurations" object into a VisitContextImpl payload,
 * with links from ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitContextImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitContextWrapper extends ResourceWrapper<VisitContextImpl> {
    @Expose
    @SerializedName("visitConfigurations")
    private VisitContextImpl visitConfigurations;

    @Override
    public VisitContextImpl getPayload() {
        // Null when the response has no "visitConfigurations" key.
        return visitConfigurations;
    }
}
