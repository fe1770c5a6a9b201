/*
 * Unwraps the practice search results sent under the key "practices" as a list of
 * PracticeInfoImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.practice.PracticeInfoImpl;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PracticeSearchResultsWrapper extends ResourceWrapper<List<? extends PracticeInfoImpl>> {
    @Expose
    @SerializedName("practices")
    private List<PracticeInfoImpl> practices;

    /**
     * Narrows the wildcard list type of the base class. The list is null when the key was absent.
     */
    @Override
    public List<PracticeInfoImpl> getPayload() {
        return practices;
    }
}
