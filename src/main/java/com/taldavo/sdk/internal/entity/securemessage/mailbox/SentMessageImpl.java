package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * A message the consumer sent.
 */
public class SentMessageImpl extends MailboxMessageImpl {

    public static final AbsParcelableEntity.Creator<SentMessageImpl> CREATOR =
        new AbsParcelableEntity.Creator<>(SentMessageImpl.class);

    /**
     * The mailbox type the server knows the message under.
     */
    @Override
    public String getType() {
        return "Sent";
    }
}
