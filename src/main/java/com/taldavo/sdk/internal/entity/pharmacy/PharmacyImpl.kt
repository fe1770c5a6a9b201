/*
 * Describes a pharmacy that Gson reads with contact details, an address, coordinates and a
 * distance. The id comes from idJson when it is present and otherwise from AbsIdEntity. Whether
 * the pharmacy is active is derived from deleteDate rather than stored.
 */
package com.taldavo.sdk.internal.entity.pharmacy

import com.taldavo.sdk.entity.pharmacy.Pharmacy
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AddressImpl
import com.taldavo.sdk.internal.entity.Id
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PharmacyImpl : AbsIdEntity(), Pharmacy {

    @Expose @SerializedName("idJson") private var idJson: Id? = null
    @Expose @SerializedName("type") override val type: String? = null
    @Expose @SerializedName("phone") override val phone: String? = null
    @Expose @SerializedName("formattedPhone") override val formattedPhone: String? = null
    @Expose @SerializedName("fax") override val fax: String? = null
    @Expose @SerializedName("formattedFax") override val formattedFax: String? = null
    @Expose @SerializedName("email") override val email: String? = null
    @Expose @SerializedName("address") override val address: AddressImpl? = null
    /**
     * Both coordinates default to 0f when absent, which cannot be told apart from a real zero.
     */
    @Expose @SerializedName("longitude") override val longitude: Float = 0f
    @Expose @SerializedName("latitude") override val latitude: Float = 0f
    @Expose @SerializedName("deleteDate") private var deleteDate: String? = null
    @Expose @SerializedName("distance") override val distance: Double = 0.0
    @Expose @SerializedName("name") override val name: String = ""

    // Prefers the id parsed from "idJson", falling back to the inherited one.
    override var id: Id?
        get() = idJson ?: super.id
        set(value) {
            // Writes only the inherited id. While idJson is non-null the getter keeps returning
            // idJson, so a value set here is visible only when idJson is null.
            super.id = value
        }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PharmacyImpl::class.java)
    }

    /**
     * True when deleteDate is null or empty. Any non-empty deleteDate string marks the pharmacy
     * inactive.
     */
    override val isActive: Boolean
        get() = deleteDate.isNullOrEmpty()
}
