/*
 * Mailbox-list view of a secure message: preview text, sender, non-member recipients, an
 * attachment flag and a replied flag, all read from JSON. The field initializers give empty
 * defaults, so keys missing from the response yield "" or an empty list rather than null.
 * Subclasses supply the message type.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.MailboxMessage;
import com.taldavo.sdk.internal.entity.securemessage.SecureMessageImpl;

import java.util.List;

import kotlin.collections.CollectionsKt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public abstract class MailboxMessageImpl extends SecureMessageImpl implements MailboxMessage {
    @Expose
    @SerializedName("bodyPreview")
    private String bodyPreview = "";

    @Expose
    @SerializedName("hasAttachment")
    private boolean hasAttachment;

    @Expose
    @SerializedName("senderName")
    private String senderName = "";

    @Expose
    @SerializedName("nonMemberRecipients")
    private List<String> nonMemberRecipients = CollectionsKt.emptyList();

    @Expose
    @SerializedName("isReplied")
    private boolean replied;

    public abstract String getType();

    @Override
    public String getBodyPreview() {
        return bodyPreview;
    }

    @Override
    public boolean getHasAttachment() {
        return hasAttachment;
    }

    @Override
    public List<String> getRecipients() {
        return nonMemberRecipients;
    }

    /**
     * Joins the recipients with ", " and no prefix or suffix. A limit of -1 means no truncation,
     * so "..." is never appended. For ["a", "b"] this gives "a, b", and an empty list gives "".
     */
    @Override
    public String getRecipientsNames() {
        return CollectionsKt.joinToString(getRecipients(), ", ", "", "", -1, "...", null);
    }

    @Override
    public String getSenderName() {
        return senderName;
    }

    /**
     * Both attachment methods report the same "hasAttachment" value.
     */
    @Override
    public boolean hasAttachment() {
        return getHasAttachment();
    }

    @Override
    public boolean isReplied() {
        return replied;
    }
}
