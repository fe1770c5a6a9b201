/*
 * Unwraps the secure message sent under the key "message" into a MessageDetailImpl payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.securemessage.detail.MessageDetailImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MessageDetailWrapper extends ResourceWrapper<MessageDetailImpl> {
    @Expose
    @SerializedName("message")
    private MessageDetailImpl message;

    @Override
    public MessageDetailImpl getPayload() {
        // Returned as read, with no defaulting; a missing key yields null.
        return message;
    }
}
