/*
 * Gson envelope exposing a response's "trackers" array as its list payload, with links from
 * ResourceWrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.tracker.TrackerImpl;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TrackersWrapper extends ResourceWrapper<List<? extends TrackerImpl>> {
    @Expose
    @SerializedName("trackers")
    private List<TrackerImpl> trackers;

    @Override
    public List<TrackerImpl> getPayload() {
        // Returns the list Gson built, or null when "trackers" is absent.
        return trackers;
    }
}
