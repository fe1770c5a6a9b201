package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity

/**
 * The timing of a visit. Times are in milliseconds since the epoch.
 */
interface VisitSchedule : SDKEntity {
    val isScheduled: Boolean
    val scheduledStartTime: Long
    val actualStartTime: Long?
    val initialPreVisitStartTime: Long?
    val waitingRoomEntryTime: Long?
    val postVisitStartTime: Long?
    val postVisitEndTime: Long?
    val cancelledEventTime: Long?
    val allotedDurationMs: Int
    val allotedExtensionDurationMins: Int
    val allotedBufferMs: Int
    val actualDurationMs: Int
    val waitDurationSecs: Int
}
