package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.AbsTracker;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.Id;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AbsTrackerImpl extends AbsIdEntity implements AbsTracker {

    @Expose
    @SerializedName("title")
    private final String title;
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("idJson")
    private Id trackerId;

    /**
     * The title is an empty string until deserialization sets it.
     */
    public AbsTrackerImpl() {
        title = "";
    }

    /**
     * The "idJson" id, which takes precedence over the inherited id in the Kotlin subclasses'
     * id (a Java override of the id getter would clash with theirs).
     */
    protected Id getTrackerId() {
        return trackerId;
    }

    /**
     * The name and the title are always the same value.
     */
    @Override
    public String getName() {
        return getTitle();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUUID() {
        return uuid;
    }
}
