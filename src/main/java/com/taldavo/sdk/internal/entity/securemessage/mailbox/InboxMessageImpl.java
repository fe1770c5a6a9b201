package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.InboxMessage;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * A message in the inbox.
 */
public class InboxMessageImpl extends MailboxMessageImpl implements InboxMessage {

    public static final AbsParcelableEntity.Creator<InboxMessageImpl> CREATOR =
        new AbsParcelableEntity.Creator<>(InboxMessageImpl.class);

    /**
     * The mailbox type the server knows the message under.
     */
    @Override
    public String getType() {
        return "Inbox";
    }
}
