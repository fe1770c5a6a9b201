package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The kind of device a readiness check ran on.
 */
public interface PlatformType extends SDKEntity {

    String getName();

    String getLocalizedDisplayName();
}
