package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;

import java.util.Map;

/**
 * An {@link SDKCallback} for calls that check their input first. When the check fails nothing is
 * sent and {@link #onValidationFailure(Map)} is called instead.
 *
 * @param <T> the type of the result
 * @param <E> the type of the error
 */
public interface SDKValidatedCallback<T, E extends SDKError> extends SDKCallback<T, E> {

    /**
     * @param validationErrors the rejected fields, each mapped to its reason such as
     *                         "FIELD_REQUIRED" or "FIELD_INVALID_FORMAT"
     */
    void onValidationFailure(@NonNull Map<String, String> validationErrors);
}
