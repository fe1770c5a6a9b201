package com.taldavo.sdk.entity.consumer.tracker

import java.util.Date

/**
 * A recorded value of one tracker component.
 */
interface TrackerDataPoint : AbsTrackerComponent {
    val value: Double
    val measurementDate: Date
}
