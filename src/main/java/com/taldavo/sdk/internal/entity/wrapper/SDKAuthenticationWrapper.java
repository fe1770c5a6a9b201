package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.SDKAuthentication;

import u1.a_2;
import u1.c_2;

/**
 * The payload is the single authentication object held here, or null if never set.
 */
public final class SDKAuthenticationWrapper extends ResourceWrapper<SDKAuthentication> {
    @a_2
    @c_2("sdkAuthentication")
    private SDKAuthentication sdkAuthentication;

    @Override
    public SDKAuthentication getPayload() {
        return sdkAuthentication;
    }
}
