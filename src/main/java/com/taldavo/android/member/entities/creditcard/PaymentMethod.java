package com.taldavo.android.member.entities.creditcard;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * The card the member keeps on file: its type, last digits and whether it has expired.
 */
public class PaymentMethod extends AbsEntity {
    public static final AbsParcelableCreator<PaymentMethod> CREATOR = new AbsParcelableCreator<>(PaymentMethod.class);

    @Expose
    private String type;

    @Expose
    private String lastDigits;

    @Expose
    private boolean expired;

    /**
     * @return the card type name, e.g. "Visa"
     */
    public String getType() {
        return type;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public boolean getExpired() {
        return expired;
    }
}
