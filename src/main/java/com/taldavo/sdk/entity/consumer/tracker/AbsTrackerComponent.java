package com.taldavo.sdk.entity.consumer.tracker;

/**
 * One measured component of a tracker, such as the systolic value of a blood pressure.
 */
public interface AbsTrackerComponent extends AbsTracker {

    String getUnitOfMeasurementFullDescription();

    String getUnitOfMeasurementShortDescription();
}
