/*
 * Tracker data point read by Gson: a value plus a measurement time in epoch milliseconds. The Date
 * is built from that time, and the id is resolved as in the component template.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPoint
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.Id
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class TrackerDataPointImpl : AbsTrackerComponentImpl(), TrackerDataPoint {

    /**
     * The tracker id from the base class wins whenever it is non-null. The setter still writes
     * only super.id.
     */
    override var id: Id?
        get() = getTrackerId() ?: super.id
        set(value) {
            super.id = value
        }

    @Expose
    @SerializedName("value")
    override var value: Double = 0.toDouble()

    /**
     * JSON "measurementDate" maps to this Long, so it must be in milliseconds; for example, 1000
     * reads back as one second after the epoch.
     */
    @Expose
    @SerializedName("measurementDate")
    private var measurementTime: Long = 0

    /**
     * Not stored. Built from measurementTime each time it is read, so a time of 0 gives the
     * epoch.
     */
    override val measurementDate: Date
        get() = Date(measurementTime)

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackerDataPointImpl::class.java)
    }
}
