/*
 * Gson envelope reading a response's "vitals" object as its payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VitalsImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VitalsWrapper extends ResourceWrapper<VitalsImpl> {
    @Expose
    @SerializedName("vitals")
    private VitalsImpl vitals;

    @Override
    public VitalsImpl getPayload() {
        // Null when the response has no "vitals" key.
        return vitals;
    }
}
