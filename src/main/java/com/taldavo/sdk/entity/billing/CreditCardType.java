package com.taldavo.sdk.entity.billing;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A kind of credit card the platform accepts.
 */
public interface CreditCardType extends SDKEntity {

    /**
     * @return the number of digits of the card's security code
     */
    int getCvvLength();

    String getName();

    /**
     * @return the pattern that card numbers of this type match
     */
    String getRegex();

    String getType();
}
