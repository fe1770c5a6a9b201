package com.taldavo.sdk.entity.billing;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKEntity;

/**
 * A new credit card to store as the consumer's payment method.
 */
public interface CreatePaymentRequest extends SDKEntity {

    String getAddress1();

    String getAddress2();

    String getCity();

    String getState();

    String getCountryCode();

    /**
     * Copies the billing address fields, including the zip code, into this request.
     */
    void setAddress(Address billingAddress);

    String getNameOnCard();

    void setNameOnCard(String nameOnCard);

    String getCreditCardNumber();

    void setCreditCardNumber(String creditCardNumber);

    String getCreditCardSecCode();

    void setCreditCardSecCode(String creditCardSecCode);

    /**
     * @return the expiry month, 1 to 12
     */
    int getCreditCardMonth();

    void setCreditCardMonth(int creditCardMonth);

    int getCreditCardYear();

    void setCreditCardYear(int creditCardYear);

    String getCreditCardZip();

    void setCreditCardZip(String creditCardZip);
}
