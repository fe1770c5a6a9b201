package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.InitializationImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to the SDK's initialization request. Its links are the SDK's base links.
 */
public final class InitializationWrapper extends ResourceWrapper<InitializationImpl> {
    @Expose
    @SerializedName("initialization")
    private InitializationImpl initialization;

    @Override
    public InitializationImpl getPayload() {
        return initialization;
    }
}
