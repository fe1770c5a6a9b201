package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VisitReportDetail
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AddressImpl
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl
import u1.a_2
import u1.c_2

/**
 * The SDK's internal `VisitReportDetail` implementation
 */
internal class VisitReportDetailImpl : VisitSummaryImpl(), VisitReportDetail {
    @a_2
    @c_2("title")
    override var title: String? = null

    /**
     * Nullable, so null and an empty list are separate states that callers must each handle.
     * consumerSummaryTopics behaves the same way.
     */
    @a_2
    @c_2("acceptedDisclaimers")
    override var acceptedDisclaimers: List<String>? = null

    @a_2
    @c_2("transferredFromProviderName")
    override var transferredFromProviderName: String? = null

    @a_2
    @c_2("transferredFromSpecialty")
    override var transferredFromSpecialty: ProviderTypeImpl? = null

    @a_2
    @c_2("transferNote")
    override var transferNote: String? = null

    @a_2
    @c_2("memberBillingAddress")
    override var consumerBillingAddress: AddressImpl? = null

    @a_2
    @c_2("paymentType")
    override var paymentType: String? = null

    /**
     * Defaults to 0.0, which reads the same as a zero payment.
     */
    @a_2
    @c_2("paymentAmount")
    override var paymentAmount: Double = 0.0

    @a_2
    @c_2("couponCode")
    override var couponCode: String? = null

    @a_2
    @c_2("memberSummaryTopics")
    override var consumerSummaryTopics: List<TopicImpl>? = null

    /**
     * Defaults to 0, so a missing rating cannot be told apart from a rating of zero. The same
     * holds for providerRating.
     */
    @a_2
    @c_2("visitRating")
    override var visitRating: Int = 0

    @a_2
    @c_2("providerRating")
    override var providerRating: Int = 0

    @a_2
    @c_2("chatReport")
    override var chatReport: ChatReportImpl? = null

    companion object {

        /**
         * [Parcelable.Creator] for [VisitReportDetailImpl].
         */
        @JvmField
        internal val CREATOR = AbsParcelableEntity.Creator(VisitReportDetailImpl::class.java)
    }
}
