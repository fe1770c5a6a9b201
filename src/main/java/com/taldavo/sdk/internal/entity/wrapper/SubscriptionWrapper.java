/*
 * Gson envelope reading a response's "subscription" object as its payload, with links from
 * ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.insurance.SubscriptionImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SubscriptionWrapper extends ResourceWrapper<SubscriptionImpl> {
    @Expose
    @SerializedName("subscription")
    private SubscriptionImpl subscription;

    @Override
    public SubscriptionImpl getPayload() {
        // Null when the response has no "subscription" key.
        return subscription;
    }
}
