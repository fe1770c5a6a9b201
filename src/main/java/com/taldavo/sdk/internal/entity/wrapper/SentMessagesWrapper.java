package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.securemessage.mailbox.SentMessagesImpl;

import u1.a_2;
import u1.c_2;

/**
 * The mailbox field is the payload; getPayload adds no copying or checks.
 */
public final class SentMessagesWrapper extends ResourceWrapper<SentMessagesImpl> {
    @a_2
    @c_2("mailbox")
    private SentMessagesImpl mailbox;

    @Override
    public SentMessagesImpl getPayload() {
        return mailbox;
    }
}
