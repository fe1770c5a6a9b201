/*
 * Extends the visit summary with report data read from JSON: where a transferred visit came from,
 * how it was paid for, what the consumer reported and how visit and provider were rated. Every
 * property overrides a declaration from VisitReportDetail or an inherited type, so callers reach
 * them through the public interface. Several JSON keys say member where the properties say
 * consumer, so the @SerializedName values, not the property names, must match the server. CREATOR
 * lets Android rebuild it from a Parcel.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VisitReportDetail
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AddressImpl
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The SDK's internal `VisitReportDetail` implementation
 */
class VisitReportDetailImpl : VisitSummaryImpl(), VisitReportDetail {
    @Expose
    @SerializedName("title")
    override var title: String? = null

    @Expose
    @SerializedName("acceptedDisclaimers")
    override var acceptedDisclaimers: List<String>? = null

    @Expose
    @SerializedName("transferredFromProviderName")
    override var transferredFromProviderName: String? = null

    @Expose
    @SerializedName("transferredFromSpecialty")
    override var transferredFromSpecialty: ProviderTypeImpl? = null

    @Expose
    @SerializedName("transferNote")
    override var transferNote: String? = null

    @Expose
    @SerializedName("memberBillingAddress")
    override var consumerBillingAddress: AddressImpl? = null

    @Expose
    @SerializedName("paymentType")
    override var paymentType: String? = null

    /**
     * This and the two ratings default to zero when the key is absent, so a zero cannot be told
     * apart from a missing value.
     */
    @Expose
    @SerializedName("paymentAmount")
    override var paymentAmount: Double = 0.0

    @Expose
    @SerializedName("couponCode")
    override var couponCode: String? = null

    @Expose
    @SerializedName("memberSummaryTopics")
    override var consumerSummaryTopics: List<TopicImpl>? = null

    @Expose
    @SerializedName("visitRating")
    override var visitRating: Int = 0

    @Expose
    @SerializedName("providerRating")
    override var providerRating: Int = 0

    /**
     * Declared by an inherited type here, unlike in VisitImpl, where chatReport is a plain field
     * of its own.
     */
    @Expose
    @SerializedName("chatReport")
    override var chatReport: ChatReportImpl? = null

    companion object {

        /**
         * [Parcelable.Creator] for [VisitReportDetailImpl].
         */
        @JvmField
        internal val CREATOR = AbsParcelableEntity.Creator(VisitReportDetailImpl::class.java)
    }
}
