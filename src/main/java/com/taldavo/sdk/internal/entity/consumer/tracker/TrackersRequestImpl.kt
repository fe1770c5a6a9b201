package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.TrackerEntry
import com.taldavo.sdk.entity.consumer.tracker.TrackersRequest
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

internal open class TrackersRequestImpl(
    @field:a_2
    @field:c_2("measurementDateTime")
    private val measurementDateTime: String,
    @field:a_2
    @field:c_2("canonicalTimeZone")
    private val canonicalTimeZone: String,
    entries: List<TrackerEntry>?
) : AbsParcelableEntity(), TrackersRequest {

    /**
     * Every entry must be a TrackerEntryImpl. Because generics are erased, a wrong element type
     * fails only when an element is read, not here.
     */
    @a_2
    @c_2("entries")
    @Suppress("UNCHECKED_CAST")
    private val entries: List<TrackerEntryImpl>? = entries as List<TrackerEntryImpl>?

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackersRequestImpl::class.java)
    }
}
