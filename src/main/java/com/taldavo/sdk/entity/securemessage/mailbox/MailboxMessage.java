package com.taldavo.sdk.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.SecureMessage;

import java.util.List;

/**
 * A message as listed in a mailbox. The full message is fetched as a
 * {@link com.taldavo.sdk.entity.securemessage.detail.MessageDetail}.
 */
public interface MailboxMessage extends SecureMessage {

    String getBodyPreview();

    String getSenderName();

    List<String> getRecipients();

    String getRecipientsNames();

    boolean getHasAttachment();

    /** Same value as {@link #getHasAttachment()}. */
    boolean hasAttachment();

    boolean isReplied();
}
