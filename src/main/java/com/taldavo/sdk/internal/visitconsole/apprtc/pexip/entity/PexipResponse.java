/*
 * Generic response envelope: a status string and a result whose type T is fixed by each subclass,
 * so Gson can read the payload.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class PexipResponse<T> {

    @Expose
    @SerializedName("result")
    private T result;

    @Expose
    @SerializedName("status")
    private String status;

    public T getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

}
