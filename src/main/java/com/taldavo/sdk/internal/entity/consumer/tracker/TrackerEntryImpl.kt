package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPointEntry
import com.taldavo.sdk.entity.consumer.tracker.TrackerEntry
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

/**
 * A null data list is stored as is. No empty list replaces it.
 */
internal class TrackerEntryImpl(
    @field:a_2
    @field:c_2("uuid")
    private val uuid: String,
    @field:a_2
    @field:c_2("data")
    private val data: List<TrackerDataPointEntry>?
) : AbsParcelableEntity(), TrackerEntry {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackerEntryImpl::class.java)
    }
}
