package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.provider.ProviderType

/**
 * A past visit as listed in the consumer's history.
 */
interface VisitReport : SDKEntity {
    val providerName: String?
    val consumerName: String
    val consumerProxyName: String?
    val date: SDKLocalDate?

    /**
     * The visit date in milliseconds, or -1 when unknown.
     */
    val rawDate: Long
    val disposition: String?
    val isCompleted: Boolean
    val schedule: VisitSchedule?
    val endReason: String?
    val specialty: ProviderType?
}
