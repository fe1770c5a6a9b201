/*
 * Unwraps the object under the key "paymentMethod" into a PaymentMethodImpl payload for
 * ResourceWrapper callers.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.billing.PaymentMethodImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PaymentMethodWrapper extends ResourceWrapper<PaymentMethodImpl> {
    @Expose
    @SerializedName("paymentMethod")
    private PaymentMethodImpl paymentMethod;

    @Override
    public PaymentMethodImpl getPayload() {
        // Returned as read, null when the key was absent.
        return paymentMethod;
    }
}
