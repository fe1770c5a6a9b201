package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.legal.LegalText
import com.taldavo.sdk.entity.visit.VisitContext
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.entity.Id
import com.taldavo.sdk.internal.entity.VisitModalityImpl
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl
import com.taldavo.sdk.internal.entity.legal.LegalTextImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Everything needed to build a visit: what the server sent for the consumer and provider (legal
 * texts, topics, triage questions, modality), and what the consumer and the SDK add before the
 * visit is built.
 */
class VisitContextImpl : AbsSDKEntity(), VisitContext {

    // region sent by the server

    /**
     * The consumer the visit is for, as the server knows it.
     */
    @Expose
    @SerializedName("member")
    private var member: ConsumerImpl? = null

    /**
     * Set when the visit comes from an appointment: the appointment's visit.
     */
    @Expose
    @SerializedName("engagementId")
    private var engagementId: Id? = null

    @Expose
    @SerializedName("providerId")
    private var providerId: String? = null

    @Expose
    @SerializedName("onDemandSpecialtyId")
    var onDemandSpecialtyId: String? = null
        private set

    @Expose
    @SerializedName("modality")
    var modality: VisitModalityImpl? = null
        private set

    @Expose
    @SerializedName("legalTexts")
    private var legalTexts: List<LegalTextImpl>? = null

    @Expose
    @SerializedName("topics")
    var topics: List<TopicImpl> = emptyList()
        private set

    @Expose
    @SerializedName("triageIntakeId")
    private var triageIntakeId: Id? = null

    @Expose
    @SerializedName("triageQuestions")
    var triageQuestions: List<TriageQuestionImpl> = emptyList()
        private set

    @Expose
    @SerializedName("consumerFeedbackQuestion")
    var consumerFeedbackQuestion: ConsumerFeedbackQuestionImpl? = null
        private set

    @Expose
    @SerializedName("requireResidencyCheck")
    var requireResidencyCheck: Boolean = false
        private set

    // endregion

    // region added on this side

    var consumer: VisitConsumer? = null
    var callbackNumber: String? = null
    var otherTopic: String? = null
    var isShareHealthSummary: Boolean = false
    var guestInvitationEmails: Set<String> = emptySet()
    var providerFullName: String? = null
    var isMultipleVideoParticipantsEnabled: Boolean = false
    var isFirstAvailableVisit: Boolean = false

    /**
     * Set when matchmaking found a provider: whether the visit still waits on the consumer's
     * payment.
     */
    var pendingFlag: Boolean = false
    var firstAvailableSearchStartTime: Date? = null
    var firstAvailableSearchEndTime: Date? = null
    var parentVisit: VisitImpl? = null
    var isQuickTransfer: Boolean = false
    private var proposedCouponCode: String? = null
    private var parentVisitId: String? = null

    // endregion

    override fun hasAppointment(): Boolean = engagementId != null

    override fun getLegalTexts(): List<LegalText> = legalTexts ?: emptyList()

    override fun getProposedCouponCode(): String? = proposedCouponCode

    fun setProposedCouponCode(proposedCouponCode: String?) {
        this.proposedCouponCode = proposedCouponCode
    }

    fun setProviderId(providerId: String?) {
        this.providerId = providerId
    }

    fun setFirstAvailable(firstAvailable: Boolean) {
        isFirstAvailableVisit = firstAvailable
    }

    /**
     * The visit a transfer comes from; only its encrypted id is kept.
     */
    fun setParentVisitId(parentVisitId: Id?) {
        this.parentVisitId = parentVisitId?.encryptedId
    }

    fun getParentVisitId(): String? = parentVisitId

    /**
     * The request that creates (or, for an appointment, updates) the visit from this context.
     */
    fun toVisitRequest(): VisitRequest {
        val visitRequest = VisitRequest()
        visitRequest.setConsumerInfo(member)
        visitRequest.setProviderId(providerId)
        visitRequest.setEngagementId(engagementId?.encryptedId)
        visitRequest.setOnDemandSpecialtyId(onDemandSpecialtyId)
        visitRequest.setModality(modality?.modalityType)
        visitRequest.setTopicIds(topics.filter { it.isSelected })
        visitRequest.setOtherTopic(otherTopic)
        visitRequest.setShareHealthSummary(isShareHealthSummary)
        visitRequest.setCallbackNumber(callbackNumber)
        visitRequest.setDisclaimerIds(getLegalTexts())
        if (triageIntakeId != null) {
            visitRequest.setTriageIntakeId(triageIntakeId)
            visitRequest.setTriageIntakeAnswerList(
                triageQuestions.mapNotNull { it.getAnswer() }.takeIf { it.size == triageQuestions.size })
        }
        visitRequest.setTransferFromEngagementId(parentVisit?.id)
        visitRequest.setQuickTransfer(isQuickTransfer)
        return visitRequest
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitContextImpl::class.java)
    }
}
