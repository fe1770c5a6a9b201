/*
 * Template for one tracker component with a numeric range. Gson fills minimum and maximum, both
 * 0.0 when absent. The id prefers the tracker id from the base class.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.TrackerComponentTemplate
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.Id
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class TrackerComponentTemplateImpl : AbsTrackerComponentImpl(),
    TrackerComponentTemplate {

    /**
     * The getter falls back to super.id only when getTrackerId() is null, but the setter always
     * writes super.id, so a value set here stays hidden while a tracker id exists.
     */
    override var id: Id?
        get() = getTrackerId() ?: super.id
        set(value) {
            super.id = value
        }

    @Expose
    @SerializedName("minimum")
    override var minimum: Double = 0.toDouble()

    @Expose
    @SerializedName("maximum")
    override var maximum: Double = 0.toDouble()

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackerComponentTemplateImpl::class.java)
    }
}
