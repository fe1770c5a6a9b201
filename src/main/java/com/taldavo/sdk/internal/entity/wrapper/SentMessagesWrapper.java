/*
 * Gson envelope that reads the "mailbox" object of a response into a SentMessagesImpl payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.securemessage.mailbox.SentMessagesImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SentMessagesWrapper extends ResourceWrapper<SentMessagesImpl> {
    @Expose
    @SerializedName("mailbox")
    private SentMessagesImpl mailbox;

    @Override
    public SentMessagesImpl getPayload() {
        // Null when the response has no "mailbox" key.
        return mailbox;
    }
}
