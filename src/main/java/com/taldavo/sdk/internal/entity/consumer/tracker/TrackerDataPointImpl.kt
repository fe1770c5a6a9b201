package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPoint
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2
import java.util.Date

class TrackerDataPointImpl : AbsTrackerComponentImpl(), TrackerDataPoint {

    @a_2
    @c_2("value")
    override var value: Double = 0.toDouble()

    @a_2
    @c_2("measurementDate")
    private var measurementTime: Long = 0

    /**
     * Transient. Set from measurementTime when this initializer runs, so a time of 0 gives the
     * epoch.
     */
    @Transient
    override val measurementDate: Date = Date(measurementTime)

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackerDataPointImpl::class.java)
    }
}
