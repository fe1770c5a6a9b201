package com.taldavo.sdk.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The messages the consumer has sent.
 */
public interface SentMessages extends SDKEntity {

    /**
     * @return the time the mailbox was read from the server; changes since then are fetched on update
     */
    Long getTimestamp();
}
