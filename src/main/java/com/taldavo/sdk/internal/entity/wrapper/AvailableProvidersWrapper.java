/*
 * Unwraps the object under the key "availableProviders" into an AvailableProvidersImpl, which
 * ResourceWrapper callers reach as the payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.provider.AvailableProvidersImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AvailableProvidersWrapper extends ResourceWrapper<AvailableProvidersImpl> {
    @Expose
    @SerializedName("availableProviders")
    private AvailableProvidersImpl availableProviders;

    @Override
    public AvailableProvidersImpl getPayload() {
        // Returned exactly as read, null when the key was absent from the JSON.
        return availableProviders;
    }
}
