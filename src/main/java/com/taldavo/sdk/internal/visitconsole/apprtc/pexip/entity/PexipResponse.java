package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import u1.a_2;
import u1.c_2;

/**
 * Abstract wrapper pairing a status string with a result whose type each subclass fixes.
 */
public abstract class PexipResponse<T> {

    @a_2
    @c_2("result")
    private T result;

    @a_2
    @c_2("status")
    private String status;

    public T getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

}
