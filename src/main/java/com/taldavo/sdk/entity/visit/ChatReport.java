package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

import java.util.List;

/**
 * The chat of a visit.
 */
public interface ChatReport extends SDKEntity {

    List<ChatItem> getChatItems();

    /**
     * @return the ordinal of the last item, or null when the chat is empty
     */
    Long getLastOrdinal();
}
