package com.taldavo.sdk.entity.billing;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKEntity;

/**
 * The consumer's stored credit card.
 */
public interface PaymentMethod extends SDKEntity {

    Address getBillingAddress();

    String getBillingName();

    int getExpirationMonth();

    int getExpirationYear();

    String getLastDigits();

    /**
     * @return the card type name, as in {@link CreditCardType#getName()}
     */
    String getType();

    boolean isExpired();
}
