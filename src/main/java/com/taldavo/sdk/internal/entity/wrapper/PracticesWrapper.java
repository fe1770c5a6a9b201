/*
 * Unwraps the list sent under the key "practices" as full PracticeImpl entries for ResourceWrapper
 * callers.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.practice.PracticeImpl;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PracticesWrapper extends ResourceWrapper<List<? extends PracticeImpl>> {
    @Expose
    @SerializedName("practices")
    private List<PracticeImpl> practices;

    /**
     * Narrows the wildcard list type of the base class. Returns null when the key was absent.
     */
    @Override
    public List<PracticeImpl> getPayload() {
        return practices;
    }
}
