/*
 * Maps a visit modality from JSON: the localized display name is returned as is, and the JSON name
 * field is returned as the modality type.
 */
package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.VisitModality
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("unused")
class VisitModalityImpl : AbsParcelableEntity(), VisitModality {

    @Expose
    @SerializedName("localizedDisplayName")
    private var localizedDisplayName: String? = null

    /**
     * Starts as VIDEO, so an instance made through the no-argument constructor reports VIDEO as
     * its modality type when the JSON has no name key.
     */
    @Expose
    @SerializedName("name")
    private var name: String = "VIDEO"

    companion object {

        @JvmField
        val CREATOR = Creator(VisitModalityImpl::class.java)
    }

    override fun getLocalizedDisplayName(): String? = localizedDisplayName

    override fun getModalityType(): String = name
}
