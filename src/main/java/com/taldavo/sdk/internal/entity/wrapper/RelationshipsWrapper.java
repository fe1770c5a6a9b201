/*
 * Gson envelope exposing a response's "relationships" array as its list payload, with links from
 * ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.insurance.RelationshipImpl;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RelationshipsWrapper extends ResourceWrapper<List<? extends RelationshipImpl>> {
    @Expose
    @SerializedName("relationships")
    private List<RelationshipImpl> relationships;

    @Override
    public List<RelationshipImpl> getPayload() {
        // Returns the list Gson built, or null when "relationships" is absent.
        return relationships;
    }
}
