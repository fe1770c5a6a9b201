package com.taldavo.android.member.util;

/**
 * Values shared by the secure message screens and their responders.
 */
public final class MessageConstants {

    /**
     * The mailbox a message list or message detail belongs to.
     */
    public enum MailboxType {
        INBOX,
        SENT
    }

    private MessageConstants() {
    }
}
