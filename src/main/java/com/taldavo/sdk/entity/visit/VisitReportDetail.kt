/*
 * Extends the visit summary with the report's own fields; most are writable, while the transfer
 * specialty, billing address, summary topics and chat report are read-only.
 */
package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.Address
import com.taldavo.sdk.entity.provider.ProviderType

/**
 * The full report of a past visit.
 */
interface VisitReportDetail : VisitSummary {
    var title: String?
    var acceptedDisclaimers: List<String>?
    var transferredFromProviderName: String?
    val transferredFromSpecialty: ProviderType?
    var transferNote: String?
    val consumerBillingAddress: Address?
    var paymentType: String?
    var paymentAmount: Double
    var couponCode: String?
    val consumerSummaryTopics: List<Topic>?
    var visitRating: Int
    var providerRating: Int
    val chatReport: ChatReport?
}
