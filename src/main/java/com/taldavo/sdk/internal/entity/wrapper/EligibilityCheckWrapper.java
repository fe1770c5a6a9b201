/*
 * Unwraps the object under the key "eligibilityCheck" into an EligibilityCheck payload for the
 * ResourceWrapper handling.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.insurance.EligibilityCheck;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class EligibilityCheckWrapper extends ResourceWrapper<EligibilityCheck> {
    @Expose
    @SerializedName("eligibilityCheck")
    private EligibilityCheck eligibilityCheck;

    @Override
    public EligibilityCheck getPayload() {
        // Returned as read, null when the server omitted the key.
        return eligibilityCheck;
    }
}
