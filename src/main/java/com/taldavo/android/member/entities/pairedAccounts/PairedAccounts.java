package com.taldavo.android.member.entities.pairedAccounts;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * The accounts paired with this device, and whether one of them can't be used by this app.
 */
public class PairedAccounts extends AbsEntity {
    public static final AbsParcelableCreator<PairedAccounts> CREATOR = new AbsParcelableCreator<>(PairedAccounts.class);

    @Expose
    private PairedAccount[] pairedAccounts = new PairedAccount[0];

    @Expose
    private boolean hasIncompatibleAccount;

    public PairedAccount[] getPairedAccounts() {
        return pairedAccounts;
    }

    public boolean isHasIncompatibleAccount() {
        return hasIncompatibleAccount;
    }
}
