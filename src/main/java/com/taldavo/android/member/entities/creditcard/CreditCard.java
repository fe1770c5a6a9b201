package com.taldavo.android.member.entities.creditcard;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * A credit card type the service accepts: its display name and the resource name payments refer
 * to it by.
 */
public class CreditCard extends AbsEntity {
    public static final AbsParcelableCreator<CreditCard> CREATOR = new AbsParcelableCreator<>(CreditCard.class);

    @Expose
    private String name;

    @Expose
    private String resourceName;

    public String getName() {
        return name;
    }

    public String getResourceName() {
        return resourceName;
    }
}
