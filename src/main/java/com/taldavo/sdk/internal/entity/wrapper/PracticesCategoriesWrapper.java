/*
 * Unwraps the object under the key "practicesCategories" into a PracticesCategoriesImpl payload
 * for ResourceWrapper callers.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.PracticesCategoriesImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PracticesCategoriesWrapper extends ResourceWrapper<PracticesCategoriesImpl> {
    @Expose
    @SerializedName("practicesCategories")
    private PracticesCategoriesImpl practicesCategories;

    @Override
    public PracticesCategoriesImpl getPayload() {
        // Returned as read, null when the key was absent from the JSON.
        return practicesCategories;
    }
}
