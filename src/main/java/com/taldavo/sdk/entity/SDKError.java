package com.taldavo.sdk.entity;

import androidx.annotation.Nullable;

/**
 * An error reported by the platform or by the SDK itself, handed to
 * {@link com.taldavo.sdk.manager.SDKCallback#onResponse(Object, SDKError)}.
 */
public interface SDKError extends SDKEntity {

    @Nullable
    String getMessage();

    @Nullable
    SDKResponseSuggestion getSDKResponseSuggestion();

    /**
     * @return the reason code, for example one of the {@link SDKErrorReason} names
     */
    @Nullable
    String getSDKErrorReason();

    @Nullable
    String getCsrPhoneNumber();

    /**
     * @return the HTTP status of the failed call, or 0 when there was none
     */
    int getHttpResponseCode();
}
