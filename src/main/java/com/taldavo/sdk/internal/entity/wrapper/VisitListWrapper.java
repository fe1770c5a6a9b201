/*
 * Gson envelope exposing a response's "list" array of visits as its payload.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitListWrapper extends ResourceWrapper<List<? extends VisitImpl>> {
    @Expose
    @SerializedName("list")
    private List<VisitImpl> list;

    @Override
    public List<VisitImpl> getPayload() {
        // Returns the list Gson built, or null when "list" is absent.
        return list;
    }
}
