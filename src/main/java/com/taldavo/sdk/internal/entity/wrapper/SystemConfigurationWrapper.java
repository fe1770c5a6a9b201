/*
 * Gson envelope reading a response's "configuration" object, typed as the SystemConfiguration
 * interface for callers of ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.entity.SystemConfiguration;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SystemConfigurationWrapper extends ResourceWrapper<SystemConfiguration> {
    @Expose
    @SerializedName("configuration")
    private SystemConfigurationImpl configuration;

    /**
     * Returning SystemConfigurationImpl compiles because it is a SystemConfiguration subtype.
     */
    @Override
    public SystemConfigurationImpl getPayload() {
        return configuration;
    }
}
