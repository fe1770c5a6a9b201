/*
 * Describes one participant of a conference as parsed by Gson: when they were added, whether they
 * joined, their role, vendor and modality. Only the role and a lowercased vendor id are exposed.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale

class ConferenceParticipant : AbsSDKEntity() {

    @Expose
    @SerializedName("addDate")
    private val addDate: String? = null

    @Expose
    @SerializedName("joined")
    private val joined: Boolean = false

    @Expose
    @SerializedName("role")
    private val role: String? = null

    @Expose
    @SerializedName("vendorId")
    private val vendorId: String? = null

    @Expose
    @SerializedName("modalityType")
    private val modalityType: String? = null

    fun getRole() = role

    /**
     * Lowercases vendorId with the device's default locale so vendor ids compare without regard to
     * case, for example "AbC" gives "abc". Returns null when no vendorId was sent.
     */
    val normalizedVendorId: String?
        get() {
            return vendorId?.lowercase(Locale.getDefault())
        }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ConferenceParticipant::class.java)
    }

}
