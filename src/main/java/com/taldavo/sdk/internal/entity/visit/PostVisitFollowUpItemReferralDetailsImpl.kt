/*
 * Holds where a follow-up referral points: facility, provider, phone and address. All are nullable
 * and filled by Gson, and all four together decide equality.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.PostVisitFollowUpItemReferralDetails
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AddressImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PostVisitFollowUpItemReferralDetailsImpl : AbsHashableEntity(),
        PostVisitFollowUpItemReferralDetails {
    @Expose
    @SerializedName("facilityName")
    override val facilityName: String? = null

    @Expose
    @SerializedName("providerName")
    override val providerName: String? = null

    @Expose
    @SerializedName("phone")
    override val phone: String? = null

    @Expose
    @SerializedName("address")
    override val address: AddressImpl? = null

    /**
     * The order is facilityName, providerName, phone, address, and null values are kept as they
     * are in the array.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(facilityName, providerName, phone, address)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PostVisitFollowUpItemReferralDetailsImpl::class.java)
    }
}
