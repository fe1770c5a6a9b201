package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.securemessage.detail.SecureMessageContactImpl;

import java.util.List;

import u1.a_2;
import u1.c_2;

/**
 * Narrowing List<? extends SecureMessageContactImpl> to List<SecureMessageContactImpl> is a legal
 * override because it is a subtype.
 */
public final class SecureMessageContactsWrapper extends ResourceWrapper<List<? extends SecureMessageContactImpl>> {
    @a_2
    @c_2("contacts")
    private List<SecureMessageContactImpl> contacts;

    @Override
    public List<SecureMessageContactImpl> getPayload() {
        return contacts;
    }
}
