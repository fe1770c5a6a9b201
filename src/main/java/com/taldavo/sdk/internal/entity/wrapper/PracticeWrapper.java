/*
 * Unwraps the single practice sent under the key "practice" as the ResourceWrapper payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.practice.PracticeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PracticeWrapper extends ResourceWrapper<PracticeImpl> {
    @Expose
    @SerializedName("practice")
    private PracticeImpl practice;

    @Override
    public PracticeImpl getPayload() {
        // Null when the response carried no practice.
        return practice;
    }
}
