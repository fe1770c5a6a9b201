package com.taldavo.sdk.entity.practice

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.provider.Provider
import java.util.Date

/**
 * A follow-up with a practice that a provider asked the consumer to have.
 */
interface PracticeFollowUpItem : SDKEntity {
    val consumer: Consumer?
    val referringProvider: Provider?
    val assignedPractice: Practice?
    val notes: String

    fun createdDate(): Date?
}
