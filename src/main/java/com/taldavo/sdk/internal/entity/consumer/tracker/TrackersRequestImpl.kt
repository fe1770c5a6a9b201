/*
 * Request body pairing a measurement date-time string and a canonical time zone with tracker
 * entries. Gson writes all three, the entries under "entries".
 */
package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.TrackerEntry
import com.taldavo.sdk.entity.consumer.tracker.TrackersRequest
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class TrackersRequestImpl(
    @field:Expose
    @field:SerializedName("measurementDateTime")
    private val measurementDateTime: String,
    @field:Expose
    @field:SerializedName("canonicalTimeZone")
    private val canonicalTimeZone: String,
    entries: List<TrackerEntry>?
) : AbsParcelableEntity(), TrackersRequest {

    /**
     * Stored under the implementation type. Because of type erasure, this cast checks only that
     * the value is a List, not the type of each element.
     */
    @Expose
    @SerializedName("entries")
    @Suppress("UNCHECKED_CAST")
    private val entries: List<TrackerEntryImpl>? = entries as List<TrackerEntryImpl>?

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackersRequestImpl::class.java)
    }
}
