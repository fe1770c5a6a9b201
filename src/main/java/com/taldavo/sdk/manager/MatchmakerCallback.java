package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.provider.Provider;

/**
 * Follows the search for the first available provider.
 */
public interface MatchmakerCallback extends SDKCallback<Void, SDKError> {

    /**
     * A provider accepted the visit.
     */
    void onProviderFound(@NonNull Provider provider);

    /**
     * Every provider was asked and none accepted.
     */
    void onProviderListExhausted();

    /**
     * The server no longer knows the search, for example because it was cancelled.
     */
    void onRequestGone();
}
