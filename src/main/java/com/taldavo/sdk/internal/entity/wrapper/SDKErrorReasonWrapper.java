/*
 * Gson envelope that reads the "olcError" object of a response as an SDKErrorReason payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.entity.SDKErrorReason;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SDKErrorReasonWrapper extends ResourceWrapper<SDKErrorReason> {
    @Expose
    @SerializedName("olcError")
    private SDKErrorReason olcError;

    @Override
    public SDKErrorReason getPayload() {
        // Null when no "olcError" key is present.
        return olcError;
    }
}
