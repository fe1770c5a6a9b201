package com.taldavo.sdk.entity;

/**
 * How a visit is held, for example "VIDEO", "PHONE" or "CHAT".
 */
public interface VisitModality extends SDKEntity {

    String getLocalizedDisplayName();

    String getModalityType();
}
