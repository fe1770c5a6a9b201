/*
 * Unwraps the provider list sent under the key "providers" as ProviderInfoImpl entries for the
 * payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.provider.ProviderInfoImpl;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ProviderInfosWrapper extends ResourceWrapper<List<? extends ProviderInfoImpl>> {
    @Expose
    @SerializedName("providers")
    private List<ProviderInfoImpl> providers;

    /**
     * Returned as read; a covariant override of the wildcard list type, null when absent.
     */
    @Override
    public List<ProviderInfoImpl> getPayload() {
        return providers;
    }
}
