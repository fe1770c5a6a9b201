package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import json.Expose
import json.JsonKey
import java.util.Locale

internal class ConferenceParticipant : AbsSDKEntity() {

    @Expose
    @JsonKey("addDate")
    private val addDate: String? = null

    @Expose
    @JsonKey("joined")
    private val joined: Boolean = false

    @Expose
    @JsonKey("role")
    private val role: String? = null

    @Expose
    @JsonKey("vendorId")
    private val vendorId: String? = null

    @Expose
    @JsonKey("modalityType")
    private val modalityType: String? = null

    /**
     * Role is returned exactly as received, with no normalization.
     */
    fun getRole() = role

    /**
     * Lowercases with the device's default locale, so the result can vary with that locale. Null
     * when vendorId is null.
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
