package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.insurance.SubscriptionImpl;

import u1.a_2;
import u1.c_2;

/**
 * Wraps a single subscription; getPayload returns null when the field is unset.
 */
public final class SubscriptionWrapper extends ResourceWrapper<SubscriptionImpl> {
    @a_2
    @c_2("subscription")
    private SubscriptionImpl subscription;

    @Override
    public SubscriptionImpl getPayload() {
        return subscription;
    }
}
