package com.taldavo.sdk.entity.securemessage.mailbox;

/**
 * A message in the consumer's inbox.
 */
public interface InboxMessage extends MailboxMessage {
}
