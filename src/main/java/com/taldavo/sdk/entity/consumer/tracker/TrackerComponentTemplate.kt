package com.taldavo.sdk.entity.consumer.tracker

/**
 * The definition of a tracker component, with its allowed range.
 */
interface TrackerComponentTemplate : AbsTrackerComponent {
    val minimum: Double
    val maximum: Double
}
