package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPointEntry
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

/**
 * uuid and value are private and have no getters here. They exist only to be written out with the
 * entry.
 */
class TrackerDataPointEntryImpl(
    @field:a_2
    @field:c_2("uuid")
    private val uuid: String,
    @field:a_2
    @field:c_2("value")
    private val value: Double
) : AbsParcelableEntity(), TrackerDataPointEntry {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackerDataPointEntryImpl::class.java)
    }
}
