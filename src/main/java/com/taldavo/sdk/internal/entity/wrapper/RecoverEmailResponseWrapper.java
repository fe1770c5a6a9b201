package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.RecoverEmailResponseImpl;

import u1.a_2;
import u1.c_2;

/**
 * Holds one recovered-email result, returned as is and null if never set.
 */
public final class RecoverEmailResponseWrapper extends ResourceWrapper<RecoverEmailResponseImpl> {
    @a_2
    @c_2("recoverEmail")
    private RecoverEmailResponseImpl recoverEmail;

    @Override
    public RecoverEmailResponseImpl getPayload() {
        return recoverEmail;
    }
}
