/*
 * Declares the read-only wrap-up of a visit: the consumer and an optional proxy, provider info,
 * practice, schedule, cost, pharmacy and shipping details. Provider entries, intake, triage
 * questions, the feedback question, invite emails and both notice texts are typed non-null, so
 * callers need no null checks on them, whereas the schedule, disposition, end reason, cost and
 * pharmacy may be absent.
 */
package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.Address
import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.State
import com.taldavo.sdk.entity.VisitModality
import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.consumer.ConsumerInfo
import com.taldavo.sdk.entity.pharmacy.Pharmacy
import com.taldavo.sdk.entity.provider.ProviderInfo

/**
 * The wrap-up of a finished visit.
 */
interface VisitSummary : SDKEntity {
    val consumer: Consumer
    val consumerProxy: ConsumerInfo?
    val consumerLocation: State?
    val assignedProviderInfo: ProviderInfo
    val providerProxy: ProviderInfo?
    val practiceName: String
    val modality: VisitModality?
    val schedule: VisitSchedule?
    val disposition: String?
    val endReason: String?
    val visitCost: VisitCost?
    val pharmacy: Pharmacy?
    val shippingAddress: Address?
    val formularyRestriction: StateFormularyRestriction
    val providerEntries: ProviderEntries
    val intake: Intake
    val triageQuestions: List<TriageQuestion>
    val consumerFeedbackQuestion: ConsumerFeedbackQuestion
    val inviteEmails: Set<String>
    val hipaaNoticeText: String
    val additionalHipaaNoticeText: String
}
