package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Common part of health trackers (weight, blood pressure, ...) and their templates.
 */
public interface AbsTracker extends SDKEntity {

    /**
     * @return the display name, the same as {@link #getTitle()}
     */
    String getName();

    String getTitle();

    String getUUID();
}
