package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.entity.SystemConfiguration;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;

import u1.a_2;
import u1.c_2;

public final class SystemConfigurationWrapper extends ResourceWrapper<SystemConfiguration> {
    @a_2
    @c_2("configuration")
    private SystemConfigurationImpl configuration;

    /**
     * Callers through ResourceWrapper see SystemConfiguration; this override exposes the concrete
     * SystemConfigurationImpl instead.
     */
    @Override
    public SystemConfigurationImpl getPayload() {
        return configuration;
    }
}
