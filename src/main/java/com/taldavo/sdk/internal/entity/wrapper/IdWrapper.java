/*
 * Unwraps the Id sent under the key "id" for the generic ResourceWrapper handling.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.Id;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class IdWrapper extends ResourceWrapper<Id> {
    @Expose
    @SerializedName("id")
    private Id id;

    @Override
    public Id getPayload() {
        // Null when the response carried no id.
        return id;
    }
}
