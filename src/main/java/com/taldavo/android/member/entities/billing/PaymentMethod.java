package com.taldavo.android.member.entities.billing;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * The card a visit is billed to: its card type (the resource name of a credit card type), last
 * digits and whether it has expired.
 */
public class PaymentMethod extends AbsEntity {
    public static final AbsParcelableCreator<PaymentMethod> CREATOR = new AbsParcelableCreator<>(PaymentMethod.class);

    @Expose
    private String creditCardResource;

    @Expose
    private String lastDigits;

    @Expose
    private boolean cardExpired;

    public String getCreditCardResource() {
        return creditCardResource;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public boolean getCardExpired() {
        return cardExpired;
    }
}
