package com.taldavo.sdk.internal.entity.pharmacy

import com.taldavo.sdk.entity.pharmacy.Pharmacy
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AddressImpl
import com.taldavo.sdk.internal.entity.Id
import u1.a_2
import u1.c_2

internal class PharmacyImpl : AbsIdEntity(), Pharmacy {

    @a_2 @c_2("idJson") private var idJson: Id? = null
    @a_2 @c_2("type") override val type: String? = null
    @a_2 @c_2("phone") override val phone: String? = null
    @a_2 @c_2("formattedPhone") override val formattedPhone: String? = null
    @a_2 @c_2("fax") override val fax: String? = null
    @a_2 @c_2("formattedFax") override val formattedFax: String? = null
    @a_2 @c_2("email") override val email: String? = null
    @a_2 @c_2("address") override val address: AddressImpl? = null
    /**
     * Coordinates and distance default to zero when absent, not null.
     */
    @a_2 @c_2("longitude") override val longitude: Float = 0f
    @a_2 @c_2("latitude") override val latitude: Float = 0f
    /**
     * Held as a raw string; only its presence matters to isActive.
     */
    @a_2 @c_2("deleteDate") private var deleteDate: String? = null
    @a_2 @c_2("distance") override val distance: Double = 0.0
    @a_2 @c_2("name") override val name: String = ""

    // Prefers the id parsed from "idJson", falling back to the inherited one.
    override val id: Id
        get() = idJson ?: super.id

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PharmacyImpl::class.java)
    }

    /**
     * Active while deleteDate is null or empty; any non-empty value, even blank, means inactive.
     */
    override val isActive: Boolean
        get() = deleteDate.isNullOrEmpty()
}
