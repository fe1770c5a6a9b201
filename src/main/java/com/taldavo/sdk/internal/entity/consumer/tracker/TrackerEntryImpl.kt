/*
 * Groups a list of data point entries under one tracker uuid. Gson writes them as "uuid" and
 * "data", and the list may be null.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPointEntry
import com.taldavo.sdk.entity.consumer.tracker.TrackerEntry
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrackerEntryImpl(
    @field:Expose
    @field:SerializedName("uuid")
    private val uuid: String,
    @field:Expose
    @field:SerializedName("data")
    private val data: List<TrackerDataPointEntry>?
) : AbsParcelableEntity(), TrackerEntry {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackerEntryImpl::class.java)
    }
}
