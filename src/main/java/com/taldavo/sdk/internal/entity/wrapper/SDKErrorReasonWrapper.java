package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.entity.SDKErrorReason;

import u1.a_2;
import u1.c_2;

/**
 * The payload field is olcError; it stays null unless populated.
 */
public final class SDKErrorReasonWrapper extends ResourceWrapper<SDKErrorReason> {
    @a_2
    @c_2("olcError")
    private SDKErrorReason olcError;

    @Override
    public SDKErrorReason getPayload() {
        return olcError;
    }
}
