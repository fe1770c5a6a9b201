package com.taldavo.sdk.entity;

/**
 * A suggestion the server attaches to an error, telling the user what to do next.
 */
public interface SDKResponseSuggestion extends SDKEntity {

    String getSDKSuggestion();

    String getTitle();

    String getDescription();

    String getSuggestion();
}
