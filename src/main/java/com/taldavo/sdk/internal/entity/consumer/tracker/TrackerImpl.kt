/*
 * Tracker record with a date, a source and a list of data points, all filled by Gson. The date is
 * kept as epoch milliseconds, and each read of date returns a new Date object.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.Tracker
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class TrackerImpl : AbsSDKEntity(), Tracker {

    /**
     * Stays 0 when the JSON carries no date, so date then reads as the epoch.
     */
    @Expose
    @SerializedName("date")
    private var dateMillis: Long = 0

    @Expose
    @SerializedName("source")
    override var source: String? = null

    @Expose
    @SerializedName("data")
    override var data: List<TrackerDataPointImpl>? = null

    /**
     * Built from dateMillis each time it is read.
     */
    override val date: Date
        get() = Date(dateMillis)

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackerImpl::class.java)
    }
}
