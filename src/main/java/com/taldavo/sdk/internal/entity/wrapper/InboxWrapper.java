/*
 * Unwraps the object sent under the key "mailbox" into an InboxImpl payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.securemessage.mailbox.InboxImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class InboxWrapper extends ResourceWrapper<InboxImpl> {
    @Expose
    @SerializedName("mailbox")
    private InboxImpl mailbox;

    @Override
    public InboxImpl getPayload() {
        // Returned as read, null when the key was absent.
        return mailbox;
    }
}
