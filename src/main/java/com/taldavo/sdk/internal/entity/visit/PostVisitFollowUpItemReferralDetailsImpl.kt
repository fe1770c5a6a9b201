package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.PostVisitFollowUpItemReferralDetails
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AddressImpl
import json.Expose
import json.JsonKey

/**
 * Read from the detail key of a follow-up item, and also counted in that item's hashable values.
 */
internal class PostVisitFollowUpItemReferralDetailsImpl : AbsHashableEntity(),
        PostVisitFollowUpItemReferralDetails {
    @Expose
    @JsonKey("facilityName")
    override val facilityName: String? = null

    @Expose
    @JsonKey("providerName")
    override val providerName: String? = null

    @Expose
    @JsonKey("phone")
    override val phone: String? = null

    @Expose
    @JsonKey("address")
    override val address: AddressImpl? = null

    /**
     * All four fields, including the nested address, identify the details. Any of them may be
     * null.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(facilityName, providerName, phone, address)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PostVisitFollowUpItemReferralDetailsImpl::class.java)
    }
}
