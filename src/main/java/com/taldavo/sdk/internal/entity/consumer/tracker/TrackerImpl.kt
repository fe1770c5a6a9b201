package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.Tracker
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.a_2
import u1.c_2
import java.util.Date

class TrackerImpl : AbsSDKEntity(), Tracker {

    @a_2
    @c_2("date")
    private var dateMillis: Long = 0

    @a_2
    @c_2("source")
    override var source: String? = null

    @a_2
    @c_2("data")
    override var data: List<TrackerDataPointImpl>? = null

    /**
     * Transient. Built from dateMillis as it is when the initializer runs, so a value of 0 gives
     * the epoch.
     */
    @Transient
    override val date: Date = Date(dateMillis)

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackerImpl::class.java)
    }
}
