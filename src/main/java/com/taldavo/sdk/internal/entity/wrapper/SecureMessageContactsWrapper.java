/*
 * Gson envelope exposing a response's "contacts" array as a list of secure message contacts, with
 * links from ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.securemessage.detail.SecureMessageContactImpl;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SecureMessageContactsWrapper extends ResourceWrapper<List<? extends SecureMessageContactImpl>> {
    @Expose
    @SerializedName("contacts")
    private List<SecureMessageContactImpl> contacts;

    @Override
    public List<SecureMessageContactImpl> getPayload() {
        // Returns the list Gson built, or null when "contacts" is absent.
        return contacts;
    }
}
