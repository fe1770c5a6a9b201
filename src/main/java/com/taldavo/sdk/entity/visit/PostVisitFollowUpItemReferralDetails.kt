/*
 * Declares the referral destination as read-only, each nullable: facility, provider name, phone
 * and address.
 */
package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.Address
import com.taldavo.sdk.entity.SDKEntity

/**
 * Where a referral sends the consumer.
 */
interface PostVisitFollowUpItemReferralDetails : SDKEntity {
    val facilityName: String?
    val providerName: String?
    val phone: String?
    val address: Address?
}
