/*
 * Unwraps the single provider sent under the key "provider" as a ProviderImpl payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ProviderWrapper extends ResourceWrapper<ProviderImpl> {
    @Expose
    @SerializedName("provider")
    private ProviderImpl provider;

    @Override
    public ProviderImpl getPayload() {
        // Null when the response carried no provider.
        return provider;
    }
}
