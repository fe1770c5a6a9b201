package com.taldavo.sdk.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The consumer's inbox.
 */
public interface Inbox extends SDKEntity {

    /**
     * @return the time the inbox was read from the server; changes since then are fetched on update
     */
    Long getTimestamp();
}
