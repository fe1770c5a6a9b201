/*
 * Gson envelope reading a response's "sdkAuthentication" object as its payload, with links from
 * ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.SDKAuthentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SDKAuthenticationWrapper extends ResourceWrapper<SDKAuthentication> {
    @Expose
    @SerializedName("sdkAuthentication")
    private SDKAuthentication sdkAuthentication;

    @Override
    public SDKAuthentication getPayload() {
        // Null when the response carries no "sdkAuthentication" key.
        return sdkAuthentication;
    }
}
