/*
 * Tracker template holding a list of component templates. Gson fills the private list, components
 * exposes it under the public type, and templates order by name.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.TrackerComponentTemplate
import com.taldavo.sdk.entity.consumer.tracker.TrackerTemplate
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.Id
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class TrackerTemplateImpl : com.taldavo.sdk.internal.entity.consumer.tracker.AbsTrackerImpl(),
    TrackerTemplate {

    /**
     * Same rule as the component template: a non-null tracker id hides the id stored through the
     * setter.
     */
    override var id: Id?
        get() = getTrackerId() ?: super.id
        set(value) {
            super.id = value
        }

    @Expose
    @SerializedName("components")
    private var componentTemplates: List<TrackerComponentTemplateImpl>? = null

    /**
     * Compares name with the other name as text. A null other, or a null name on it, becomes the
     * string "null", so it sorts as if named "null" instead of throwing.
     */
    override fun compareTo(other: TrackerTemplate?): Int {
        return name.compareTo(other?.name.toString())
    }

    /**
     * Returns the same list Gson filled, or null when the JSON had no "components".
     */
    override val components: List<TrackerComponentTemplate>?
        get() = componentTemplates

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackerTemplateImpl::class.java)
    }
}
