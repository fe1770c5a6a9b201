/*
 * Holds the inbox messages that Gson reads from the "messages" field. It exposes them to
 * MailboxImpl through the two list hooks, so sorting and merging there act on this list.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.Inbox;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The consumer's inbox.
 */
public class InboxImpl extends MailboxImpl<InboxMessageImpl> implements Inbox {

    public static final AbsParcelableEntity.Creator<InboxImpl> CREATOR =
        new AbsParcelableEntity.Creator<>(InboxImpl.class);

    /**
     * Null when the JSON has no messages; getMessages then returns an empty list.
     */
    @Expose
    @SerializedName("messages")
    private List<InboxMessageImpl> messages;

    @Override
    protected List<InboxMessageImpl> getMessageList() {
        return messages;
    }

    @Override
    protected void setMessageList(final List<InboxMessageImpl> messages) {
        this.messages = messages;
    }
}
