package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.billing.PaymentMethod;
import com.taldavo.sdk.entity.visit.Visit;

/**
 * Reads the payment method used for a visit.
 */
public interface ConsumerPaymentManager {

    /**
     * Gets the payment method on file for the consumer of the visit.
     */
    void getPaymentMethod(@NonNull Visit visit, @NonNull SDKCallback<PaymentMethod, SDKError> callback);
}
