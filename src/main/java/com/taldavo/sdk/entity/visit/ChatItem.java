package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * One message of the chat held during a visit.
 */
public interface ChatItem extends SDKEntity {

    /**
     * @return the position of the item in the chat; later items have higher ordinals
     */
    long getOrdinal();

    /**
     * @return who wrote the item, for example "MEMBER", "PROVIDER" or "ADMIN"
     */
    String getUserType();

    /**
     * @return the kind of item, for example "ProviderEnter" for the system note that the provider joined
     */
    String getMessageType();

    /**
     * @return true when the consumer wrote the item
     */
    boolean isSelf();

    String getFullName();

    String getMessage();
}
