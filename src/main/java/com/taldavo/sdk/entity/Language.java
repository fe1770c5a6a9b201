package com.taldavo.sdk.entity;

/**
 * A spoken language, as offered by a provider.
 */
public interface Language extends SDKEntity {

    /**
     * @return the localized name of the language
     */
    String getName();
}
