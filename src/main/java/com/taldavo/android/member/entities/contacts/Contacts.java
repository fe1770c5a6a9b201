package com.taldavo.android.member.entities.contacts;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * The contacts the member may write a secure message to.
 */
public class Contacts extends AbsEntity {
    public static final AbsParcelableCreator<Contacts> CREATOR = new AbsParcelableCreator<>(Contacts.class);

    @Expose
    private Contact[] contacts = new Contact[0];

    public Contact[] getContacts() {
        return contacts;
    }
}
