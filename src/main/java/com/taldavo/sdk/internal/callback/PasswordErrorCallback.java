package com.taldavo.sdk.internal.callback;

import com.taldavo.sdk.entity.SDKPasswordError;
import com.taldavo.sdk.internal.entity.SDKPasswordErrorImpl;
import com.taldavo.sdk.manager.SDKCallback;

/**
 * Error callback that contains password requirements and site id for SDKAlert messages.
 */
public class PasswordErrorCallback<T> extends ErrorCallback<T, SDKPasswordErrorImpl> {

    /**
     * Construct an error callback.
     *
     * @param callback The callback supplied by the SDK user
     */
    public PasswordErrorCallback(final SDKCallback<?, ? extends SDKPasswordError> callback) {
        super(callback);
    }

    /**
     * Makes error bodies parse into SDKPasswordErrorImpl, so password requirement fields are kept.
     */
    @Override
    protected Class errorClass() {
        return SDKPasswordErrorImpl.class;
    }

    /**
     * Used when the body cannot be parsed. It must match errorClass() so the cast to E holds.
     */
    @Override
    protected SDKPasswordErrorImpl createError() {
        return new SDKPasswordErrorImpl();
    }

}
