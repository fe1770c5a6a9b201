/*
 * Pairs one numeric value with a uuid. Both fields are private and only annotated for Gson, which
 * writes them as "uuid" and "value". No code in this class reads them.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPointEntry
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrackerDataPointEntryImpl(
    @field:Expose
    @field:SerializedName("uuid")
    private val uuid: String,
    @field:Expose
    @field:SerializedName("value")
    private val value: Double
) : AbsParcelableEntity(), TrackerDataPointEntry {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackerDataPointEntryImpl::class.java)
    }
}
