package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.Visit
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.VisitModalityImpl
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl
import com.taldavo.sdk.internal.entity.provider.ProviderImpl
import u1.a_2
import u1.c_2
import java.util.Date

/**
 * The SDK's internal representation of the  [Visit] entity.
 */
internal open class VisitImpl() : AbsIdEntity(), Visit {
    @a_2
    @c_2("modality")
    override var modality: VisitModalityImpl? = null
    @a_2
    @c_2("memberInitiatedIVRStatus")
    override var consumerInitiatedIVRStatus: String? = null
    @a_2
    @c_2("initiatorEngagementOverridePhone")
    override var initiatorOverridePhoneNumber: String? = null
    @a_2
    @c_2("formattedInitiatorEngagementOverridePhone")
    override var formattedOverridePhoneNumber: String? = null

    @a_2
    @c_2("assignedProvider")
    override var assignedProvider: ProviderImpl? = null

    override var suggestedTransfer: VisitTransferImpl? = null

    override var declineAndTransfer: VisitTransferImpl? = null

    @a_2
    @c_2("chatReport")
    var chatReport: ChatReportImpl? = null

    @a_2
    @c_2("callback")
    var callbackNumber: String? = null

    @a_2
    @c_2("suggestedProviderForAskMeTransfer")
    var suggestedProviderForAskMeTransfer: Boolean = false

    @a_2
    @c_2("possibleFirstAvailableTransferAcceptedByMember")
    var possibleFirstAvailableTransferAccepted: Boolean = false

    @a_2
    @c_2("suggestedTransferType")
    var suggestedTransferType: String? = null


    @a_2
    @c_2("invitedGuestEmails")
    var guestInvitationEmails: Set<String> = emptySet()



    override var isFirstAvailableVisit = false

    var paymentMethodRequired: Boolean = false

    var speedPass: Boolean = false



    /**
     * Declared as a read-only List, so callers cannot add to it. The copy methods replace the
     * whole list rather than editing it.
     */
    var topics: List<TopicImpl> = mutableListOf()
    var triageQuestions: List<TriageQuestionImpl> = emptyList()
    var isShareHealthSummary = false
    var otherTopic: String? = null
    open var topicNote: String? = null
    var visitConsumer: VisitConsumer? = null
    @a_2
    @c_2("sourceId")
    override var sourceId: String? = null

    @a_2
    @c_2("consumerFeedbackQuestion")
    override var consumerFeedbackQuestion: ConsumerFeedbackQuestionImpl? = null

    @a_2
    @c_2("providerConnectionType")
    var providerConnectionType: String? = null

    @a_2
    @c_2("paidExtensionOffered")
    var paidExtensionOffered: Boolean = false

    var firstAvailableSearchStartTime: Date? = null

    @a_2
    @c_2("shortExtensionEntity")
    var shortExtension: VisitExtension? = null



    var firstAvailableSearchEndTime: Date? = null

    @a_2
    @c_2("longExtensionEntity")
    var longExtension: VisitExtension? = null

    @a_2
    @c_2("isVideoCallbackActive")
    override var isVideoCallbackActive: Boolean = false

    @a_2
    @c_2("noExtensionEntity")
    var noExtension: VisitExtension? = null

    @a_2
    @c_2("isVideoCallbackReturnInitiated")
    override var isVideoCallbackReturnInitiated: Boolean = false

    @a_2
    @c_2("isVideoCallbackReturnCanceled")
    override var isVideoCallbackReturnCanceled: Boolean = false

    @a_2
    @c_2("providerProxy")
    var providerProxy: ProviderImpl? = null



    @a_2
    @c_2("memberProxy")
    var memberProxy: ConsumerImpl? = null

    @a_2
    @c_2("providerConnected")
    var providerConnected: Boolean = false

    @a_2
    @c_2("finished")
    var finished: Boolean = false

    @a_2
    @c_2("endReason")
    override var endReason: String? = null

    @a_2
    @c_2("disposition")
    override var disposition: String? = null

    @a_2
    @c_2("providerSuggestEnd")
    var providerSuggestEnd: Boolean = false

    @a_2
    @c_2("timeRemaining")
    var timeRemaining: Long = 0

    @a_2
    @c_2("timeRemainingMilliseconds")
    var timeRemainingMilliseconds: Long = 0

    @a_2
    @c_2("hidePatientTimer")
    var hidePatientTimer: Boolean = false

    @a_2
    @c_2("visitCost")
    override var visitCost: VisitCostImpl? = null

    @a_2
    @c_2("integrations")
    override var visitIntegrations: Map<String, VisitIntegrationImpl>? = null

    @a_2
    @c_2("member")
    override var consumer: ConsumerImpl? = null

    @a_2
    @c_2("patientsAheadOfYou")
    override var patientsAheadOfYou: Int? = null

    /**
     * `true` if the visit can support live streaming.
     */
    @a_2
    @c_2("tytoLiveStreamingEnabled")
    override var tytoLiveStreamingEnabled: Boolean = false

    @a_2
    @c_2("isProviderForManualTransferEligibleForQuickTransfer")
    var providerEligibleForQuickTransfer: Boolean = false

    @a_2
    @c_2("isSuggestedProviderEligibleForQuickTransfer")
    var suggestedProviderEligibleForQuickTransfer: Boolean = false

    @a_2
    @c_2("providerForManualTransfer")
    var providerForManualTransfer: ProviderImpl? = null

    @a_2
    @c_2("suggestedProviderForTransfer")
    var suggestedProviderForTransfer: ProviderImpl? = null

    @a_2
    @c_2("hasMemberInitiatedIVR")
    override var hasConsumerInitiatedIVR: Boolean = false

    /**
     * The number of times the IVR engagement has been attempted.
     */
    @a_2
    @c_2("ivrRetryCount")
    override var iVRRetryCount: Int = 0

    @a_2
    @c_2("multiwayVideoEnabled")
    var multiwayVideoEnabled : Boolean = false

    @a_2
    @c_2("conference")
    open var conference: Conference? = null

    @a_2
    @c_2("videoInvitesSent")
    var videoInvitesSent: Int = 0

    /**
     * Derived from isFirstAvailableVisit, so it follows whichever of copyFromContext,
     * applySpeedPass or copyFrom last set that flag. For example, a speed pass with no selected
     * provider yields "ASK_ME".
     */
    val visitType: String
        get() = if (isFirstAvailableVisit) {
            "ASK_ME"
        } else {
            "DIRECT"
        }

    /**
     * Only a manual-transfer provider counts here. suggestedTransfer, declineAndTransfer and
     * suggestedProviderForTransfer do not make this return true.
     */
    override fun hasVisitTransfer(): Boolean {
        return providerForManualTransfer != null
    }

    /**
     * A speed pass always needs a payment method. Otherwise it is needed unless visitCost is
     * present and marked free, so a null visitCost or a null isFree counts as paid.
     */
    override fun requiresPaymentMethod(): Boolean {
        return speedPass || visitCost?.isFree != true
    }

    /**
     * Fills the client-side fields from a visit context. The fields with no counterpart in the
     * context keep their current values.
     */
    fun copyFromContext(visitContext: VisitContextImpl) {
        isFirstAvailableVisit = visitContext.isFirstAvailableVisit
        paymentMethodRequired = visitContext.pendingFlag
        speedPass = visitContext.requireResidencyCheck
        visitConsumer = visitContext.consumer
        guestInvitationEmails = visitContext.guestInvitationEmails
        topics = visitContext.topics
        otherTopic = visitContext.otherTopic
        callbackNumber = visitContext.callbackNumber
        isShareHealthSummary = visitContext.isShareHealthSummary
        triageQuestions = visitContext.triageQuestions
        topicNote = visitContext.onDemandSpecialtyId
        firstAvailableSearchStartTime = visitContext.firstAvailableSearchStartTime
        firstAvailableSearchEndTime = visitContext.firstAvailableSearchEndTime
        // The nullable cast lets null through but throws ClassCastException for a non-null
        // question of any other type.
        consumerFeedbackQuestion = visitContext.consumerFeedbackQuestion as ConsumerFeedbackQuestionImpl?
    }

    fun applySpeedPass(speedPass: SpeedPassImpl) {
        // The non-null cast throws if the speed pass has no consumer or one of another type.
        visitConsumer = VisitConsumer(speedPass.consumer as ConsumerImpl)
        topicNote = speedPass.topicNote
        assignedProvider = speedPass.selectedProvider as? ProviderImpl
        // A null selectedProvider turns this into a first-available visit, which makes visitType
        // "ASK_ME".
        isFirstAvailableVisit = speedPass.selectedProvider == null
    }

    /**
     * Carries the client-side fields of an earlier visit over to this one. Unlike copyFromContext
     * it also keeps visitCost, which keeps requiresPaymentMethod giving the same answer.
     */
    fun copyFrom(oldVisit: VisitImpl) {
        isFirstAvailableVisit = oldVisit.isFirstAvailableVisit
        paymentMethodRequired = oldVisit.paymentMethodRequired
        speedPass = oldVisit.speedPass
        visitConsumer = oldVisit.visitConsumer
        guestInvitationEmails = oldVisit.guestInvitationEmails
        topics = oldVisit.topics
        otherTopic = oldVisit.otherTopic
        callbackNumber = oldVisit.callbackNumber
        isShareHealthSummary = oldVisit.isShareHealthSummary
        triageQuestions = oldVisit.triageQuestions
        topicNote = oldVisit.topicNote
        firstAvailableSearchStartTime = oldVisit.firstAvailableSearchStartTime
        firstAvailableSearchEndTime = oldVisit.firstAvailableSearchEndTime
        visitCost = oldVisit.visitCost
        consumerFeedbackQuestion = oldVisit.consumerFeedbackQuestion
    }

    companion object {

        /**
         * [Parcelable.Creator] for [VisitImpl].
         */
        @JvmField
        internal val CREATOR = AbsParcelableEntity.Creator(VisitImpl::class.java)
    }
}
