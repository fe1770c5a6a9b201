/*
 * Holds sent messages parsed by Gson from the "messages" field. It lets MailboxImpl read and
 * replace that list through the two hooks when it sorts or merges changes.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.SentMessages;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The messages the consumer has sent.
 */
public class SentMessagesImpl extends MailboxImpl<SentMessageImpl> implements SentMessages {

    public static final AbsParcelableEntity.Creator<SentMessagesImpl> CREATOR =
        new AbsParcelableEntity.Creator<>(SentMessagesImpl.class);

    /**
     * Stays null if the JSON lacks "messages", in which case MailboxImpl.getMessages returns an
     * empty list.
     */
    @Expose
    @SerializedName("messages")
    private List<SentMessageImpl> messages;

    @Override
    protected List<SentMessageImpl> getMessageList() {
        return messages;
    }

    @Override
    protected void setMessageList(final List<SentMessageImpl> messages) {
        // merge and sortMessages both store their rebuilt list here.
        this.messages = messages;
    }
}
