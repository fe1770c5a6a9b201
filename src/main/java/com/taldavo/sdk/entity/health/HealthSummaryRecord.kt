package com.taldavo.sdk.entity.health

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.SDKLocalDate

/**
 * An entry of the consumer's health summary.
 */
interface HealthSummaryRecord : SDKEntity {
    val isSelfReported: Boolean
    val firstOccurrence: SDKLocalDate?
    val lastOccurrence: SDKLocalDate?
    val description: String?
    val name: String?
}
