package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.tracker.TrackerImpl;

import java.util.List;

import u1.a_2;
import u1.c_2;

public final class TrackersWrapper extends ResourceWrapper<List<? extends TrackerImpl>> {
    @a_2
    @c_2("trackers")
    private List<TrackerImpl> trackers;

    /**
     * An unset trackers field gives null here, never an empty list.
     */
    @Override
    public List<TrackerImpl> getPayload() {
        return trackers;
    }
}
