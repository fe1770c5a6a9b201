/*
 * Gson envelope reading a response's "recoverEmail" object as its payload, with links from
 * ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.RecoverEmailResponseImpl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RecoverEmailResponseWrapper extends ResourceWrapper<RecoverEmailResponseImpl> {
    @Expose
    @SerializedName("recoverEmail")
    private RecoverEmailResponseImpl recoverEmail;

    @Override
    public RecoverEmailResponseImpl getPayload() {
        // Null when the response has no "recoverEmail" key.
        return recoverEmail;
    }
}
