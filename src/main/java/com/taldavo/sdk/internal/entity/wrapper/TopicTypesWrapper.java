/*
 * Gson envelope exposing a response's "topics" array as a list of topic types.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.securemessage.TopicTypeImpl;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TopicTypesWrapper extends ResourceWrapper<List<? extends TopicTypeImpl>> {
    @Expose
    @SerializedName("topics")
    private List<TopicTypeImpl> topics;

    @Override
    public List<TopicTypeImpl> getPayload() {
        // Returns the list Gson built, or null when "topics" is absent.
        return topics;
    }
}
