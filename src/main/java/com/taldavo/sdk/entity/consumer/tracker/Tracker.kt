package com.taldavo.sdk.entity.consumer.tracker

import com.taldavo.sdk.entity.SDKEntity
import java.util.Date

/**
 * A set of tracker values recorded at one time.
 */
interface Tracker : SDKEntity {
    val source: String?
    val data: List<TrackerDataPoint>?
    val date: Date
}
