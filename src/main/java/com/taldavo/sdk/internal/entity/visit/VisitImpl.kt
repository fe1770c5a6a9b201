/*
 * Holds the SDK's state for one visit. Server fields are mapped from JSON through Gson's @Expose
 * and @SerializedName, and request-side fields are set in code. copyFromContext loads choices from
 * a VisitContextImpl, applySpeedPass loads them from a SpeedPassImpl, and copyFrom carries them
 * over from an earlier VisitImpl, so values set locally survive onto another instance. visitType,
 * hasVisitTransfer and requiresPaymentMethod work their answers out from the current fields on
 * each call and store nothing. The companion CREATOR lets Android rebuild instances from a Parcel.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.Visit
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.VisitModalityImpl
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl
import com.taldavo.sdk.internal.entity.provider.ProviderImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The SDK's internal representation of the  [Visit] entity.
 */
open class VisitImpl() : AbsIdEntity(), Visit {
    @Expose
    @SerializedName("modality")
    override var modality: VisitModalityImpl? = null
    @Expose
    @SerializedName("memberInitiatedIVRStatus")
    override var consumerInitiatedIVRStatus: String? = null
    @Expose
    @SerializedName("initiatorEngagementOverridePhone")
    override var initiatorOverridePhoneNumber: String? = null
    @Expose
    @SerializedName("formattedInitiatorEngagementOverridePhone")
    override var formattedOverridePhoneNumber: String? = null

    @Expose
    @SerializedName("assignedProvider")
    override var assignedProvider: ProviderImpl? = null

    override var suggestedTransfer: VisitTransferImpl? = null

    override var declineAndTransfer: VisitTransferImpl? = null

    @Expose
    @SerializedName("chatReport")
    var chatReport: ChatReportImpl? = null

    /**
     * Filled from the JSON key callback, and also overwritten by copyFromContext and copyFrom.
     */
    @Expose
    @SerializedName("callback")
    var callbackNumber: String? = null

    @Expose
    @SerializedName("suggestedProviderForAskMeTransfer")
    var suggestedProviderForAskMeTransfer: Boolean = false

    @Expose
    @SerializedName("possibleFirstAvailableTransferAcceptedByMember")
    var possibleFirstAvailableTransferAccepted: Boolean = false

    @Expose
    @SerializedName("suggestedTransferType")
    var suggestedTransferType: String? = null


    /**
     * Defaults to an empty set, so callers need no null check; copyFromContext and copyFrom
     * replace the whole set rather than merging into it.
     */
    @Expose
    @SerializedName("invitedGuestEmails")
    var guestInvitationEmails: Set<String> = emptySet()



    /**
     * Not exposed to JSON; it decides visitType, and applySpeedPass sets it to true exactly when
     * the speed pass has no selected provider.
     */
    override var isFirstAvailableVisit = false

    var paymentMethodRequired: Boolean = false

    /**
     * A plain flag, separate from the SpeedPassImpl given to applySpeedPass; while true,
     * requiresPaymentMethod returns true whatever the cost.
     */
    var speedPass: Boolean = false



    /**
     * Starts as a mutable list but is typed as read-only List; the copy methods swap in another
     * reference instead of adding to it.
     */
    var topics: List<TopicImpl> = mutableListOf()
    var triageQuestions: List<TriageQuestionImpl> = emptyList()
    var isShareHealthSummary = false
    var otherTopic: String? = null
    /**
     * Private backing value behind open getter and setter; all three copy methods write it through
     * setTopicNote, so a subclass override sees those writes too.
     */
    private var topicNote: String? = null

    open fun getTopicNote(): String? = topicNote

    open fun setTopicNote(topicNote: String?) {
        this.topicNote = topicNote
    }
    var visitConsumer: VisitConsumer? = null
    @Expose
    @SerializedName("sourceId")
    override var sourceId: String? = null

    @Expose
    @SerializedName("consumerFeedbackQuestion")
    override var consumerFeedbackQuestion: ConsumerFeedbackQuestionImpl? = null

    @Expose
    @SerializedName("providerConnectionType")
    var providerConnectionType: String? = null

    @Expose
    @SerializedName("paidExtensionOffered")
    var paidExtensionOffered: Boolean = false

    /**
     * This and firstAvailableSearchEndTime are not exposed to JSON and only change through
     * copyFromContext and copyFrom.
     */
    var firstAvailableSearchStartTime: Date? = null

    /**
     * Short, long and no-extension entities arrive under three separate JSON keys and are held
     * independently.
     */
    @Expose
    @SerializedName("shortExtensionEntity")
    var shortExtension: VisitExtension? = null



    var firstAvailableSearchEndTime: Date? = null

    @Expose
    @SerializedName("longExtensionEntity")
    var longExtension: VisitExtension? = null

    @Expose
    @SerializedName("isVideoCallbackActive")
    override var isVideoCallbackActive: Boolean = false

    @Expose
    @SerializedName("noExtensionEntity")
    var noExtension: VisitExtension? = null

    @Expose
    @SerializedName("isVideoCallbackReturnInitiated")
    override var isVideoCallbackReturnInitiated: Boolean = false

    @Expose
    @SerializedName("isVideoCallbackReturnCanceled")
    override var isVideoCallbackReturnCanceled: Boolean = false

    @Expose
    @SerializedName("providerProxy")
    var providerProxy: ProviderImpl? = null



    @Expose
    @SerializedName("memberProxy")
    var memberProxy: ConsumerImpl? = null

    @Expose
    @SerializedName("providerConnected")
    var providerConnected: Boolean = false

    @Expose
    @SerializedName("finished")
    var finished: Boolean = false

    @Expose
    @SerializedName("endReason")
    override var endReason: String? = null

    @Expose
    @SerializedName("disposition")
    override var disposition: String? = null

    @Expose
    @SerializedName("providerSuggestEnd")
    var providerSuggestEnd: Boolean = false

    /**
     * timeRemaining and timeRemainingMilliseconds come from separate keys; nothing here keeps one
     * in step with the other.
     */
    @Expose
    @SerializedName("timeRemaining")
    var timeRemaining: Long = 0

    @Expose
    @SerializedName("timeRemainingMilliseconds")
    var timeRemainingMilliseconds: Long = 0

    @Expose
    @SerializedName("hidePatientTimer")
    var hidePatientTimer: Boolean = false

    @Expose
    @SerializedName("visitCost")
    override var visitCost: VisitCostImpl? = null

    /**
     * Keyed by the JSON object's member names; each VisitIntegrationImpl decides for itself
     * whether it hands out a config.
     */
    @Expose
    @SerializedName("integrations")
    override var visitIntegrations: Map<String, VisitIntegrationImpl>? = null

    @Expose
    @SerializedName("member")
    override var consumer: ConsumerImpl? = null

    @Expose
    @SerializedName("patientsAheadOfYou")
    override var patientsAheadOfYou: Int? = null

    /**
     * `true` if the visit can support live streaming.
     */
    @Expose
    @SerializedName("tytoLiveStreamingEnabled")
    override var tytoLiveStreamingEnabled: Boolean = false

    @Expose
    @SerializedName("isProviderForManualTransferEligibleForQuickTransfer")
    var providerEligibleForQuickTransfer: Boolean = false

    @Expose
    @SerializedName("isSuggestedProviderEligibleForQuickTransfer")
    var suggestedProviderEligibleForQuickTransfer: Boolean = false

    @Expose
    @SerializedName("providerForManualTransfer")
    var providerForManualTransfer: ProviderImpl? = null

    @Expose
    @SerializedName("suggestedProviderForTransfer")
    var suggestedProviderForTransfer: ProviderImpl? = null

    @Expose
    @SerializedName("hasMemberInitiatedIVR")
    override var hasConsumerInitiatedIVR: Boolean = false

    /**
     * The number of times the IVR engagement has been attempted.
     */
    @Expose
    @SerializedName("ivrRetryCount")
    override var iVRRetryCount: Int = 0

    @Expose
    @SerializedName("multiwayVideoEnabled")
    var multiwayVideoEnabled : Boolean = false

    @Expose
    @SerializedName("conference")
    open var conference: Conference? = null

    @Expose
    @SerializedName("videoInvitesSent")
    var videoInvitesSent: Int = 0

    /**
     * Derived on each read, for example isFirstAvailableVisit true gives ASK_ME and false gives
     * DIRECT.
     */
    val visitType: String
        get() = if (isFirstAvailableVisit) {
            "ASK_ME"
        } else {
            "DIRECT"
        }

    /**
     * Only the manual-transfer provider is checked; suggestedProviderForTransfer and
     * suggestedTransfer do not affect the result.
     */
    override fun hasVisitTransfer(): Boolean {
        return providerForManualTransfer != null
    }

    /**
     * A null visitCost makes isFree null, and null != true is true, so payment is required; only
     * speedPass false with isFree exactly true returns false.
     */
    override fun requiresPaymentMethod(): Boolean {
        return speedPass || visitCost?.isFree != true
    }

    /**
     * Assigns references, so lists and sets end up shared with the context; fields the context
     * does not carry, such as assignedProvider and visitCost, keep their current values.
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
        setTopicNote(visitContext.onDemandSpecialtyId)
        firstAvailableSearchStartTime = visitContext.firstAvailableSearchStartTime
        firstAvailableSearchEndTime = visitContext.firstAvailableSearchEndTime
        consumerFeedbackQuestion = visitContext.consumerFeedbackQuestion as ConsumerFeedbackQuestionImpl?
    }

    /**
     * The safe cast leaves assignedProvider null when the selected provider is not a ProviderImpl,
     * while isFirstAvailableVisit depends only on whether a provider was selected at all.
     */
    fun applySpeedPass(speedPass: SpeedPassImpl) {
        visitConsumer = VisitConsumer(speedPass.consumer as ConsumerImpl)
        setTopicNote(speedPass.getTopicNote())
        assignedProvider = speedPass.selectedProvider as? ProviderImpl
        isFirstAvailableVisit = speedPass.selectedProvider == null
    }

    /**
     * Copies the same fields as copyFromContext plus visitCost, so requiresPaymentMethod gives the
     * same answer on the new instance; modality, providers and server status flags are not carried
     * over.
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
        setTopicNote(oldVisit.getTopicNote())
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
