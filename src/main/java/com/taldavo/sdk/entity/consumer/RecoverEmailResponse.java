package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The answer to a request to recover a forgotten email address.
 */
public interface RecoverEmailResponse extends SDKEntity {

    /**
     * @return the found address with most characters masked
     */
    String getRedactedEmail();

    String getStatus();
}
