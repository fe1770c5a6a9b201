/*
 * Gson envelope exposing a response's "trackerTemplates" array as its list payload, with links
 * from ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.tracker.TrackerTemplateImpl;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TrackerTemplatesWrapper extends ResourceWrapper<List<? extends TrackerTemplateImpl>> {
    @Expose
    @SerializedName("trackerTemplates")
    private List<TrackerTemplateImpl> trackerTemplates;

    @Override
    public List<TrackerTemplateImpl> getPayload() {
        // Returns the list Gson built, or null when "trackerTemplates" is absent.
        return trackerTemplates;
    }
}
