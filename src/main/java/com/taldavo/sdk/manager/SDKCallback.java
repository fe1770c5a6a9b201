package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKError;

/**
 * Receives the outcome of an asynchronous SDK call.
 *
 * @param <T> the type of the result
 * @param <E> the type of the error
 */
public interface SDKCallback<T, E extends SDKError> {

    /**
     * Called when the server answered. Exactly one of the arguments is set, except for calls
     * without a result, which report success as (null, null).
     *
     * @param result the result, or null on error
     * @param error  the error the server or the SDK reported, or null on success
     */
    void onResponse(@Nullable T result, @Nullable E error);

    /**
     * Called when the call could not be made or its answer could not be read.
     *
     * @param throwable the cause
     */
    void onFailure(@NonNull Throwable throwable);
}
