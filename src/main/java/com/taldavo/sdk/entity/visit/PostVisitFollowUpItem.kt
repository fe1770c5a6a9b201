package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity
import java.util.Date

/**
 * Something the consumer should do after a visit, such as a referral.
 */
interface PostVisitFollowUpItem : SDKEntity {
    val type: String?
    val category: String?
    val isResolved: Boolean
    val specialtyName: String?
    val reason: String?
    val notes: String?
    val referralDetails: PostVisitFollowUpItemReferralDetails?
    val description: String

    /**
     * When the item is due, in milliseconds.
     */
    val time: Long

    fun createdDate(): Date?
}
