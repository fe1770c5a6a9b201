package com.taldavo.sdk.exception;

/**
 * Thrown when a reply is started for a secure message that cannot be answered.
 */
public class MessageNotReplyableException extends Exception {

    public MessageNotReplyableException() {
        super("this message cannot be replied to");
    }
}
