/*
 * Holds the key of one account paired with this device, as Gson reads it; there is no setter, and
 * the key stays null when the JSON lacks it.
 */
package com.taldavo.android.member.entities.pairedAccounts;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * An account paired with this device.
 */
public class PairedAccount extends AbsEntity {
    public static final AbsParcelableCreator<PairedAccount> CREATOR = new AbsParcelableCreator<>(PairedAccount.class);

    @Expose
    private String accountKey;

    public String getAccountKey() {
        return accountKey;
    }
}
