package com.taldavo.sdk.entity.visit

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.VisitModality
import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.provider.Provider

/**
 * A visit of a consumer with a provider, from its creation to its end.
 */
interface Visit : SDKEntity {
    val consumer: Consumer?
    val assignedProvider: Provider?
    val modality: VisitModality?
    val visitCost: VisitCost?
    var sourceId: String?

    /**
     * The state of the visit, see [Disposition].
     */
    var disposition: String?
    var endReason: String?
    var isFirstAvailableVisit: Boolean

    /**
     * How many consumers wait before this one, while in the waiting room.
     */
    var patientsAheadOfYou: Int?
    val consumerFeedbackQuestion: ConsumerFeedbackQuestion?
    val visitIntegrations: Map<String, VisitIntegration>?
    var tytoLiveStreamingEnabled: Boolean

    var initiatorOverridePhoneNumber: String?
    var formattedOverridePhoneNumber: String?

    /**
     * Set while a transfer to another provider is suggested.
     */
    val suggestedTransfer: VisitTransfer?

    /**
     * Set when the provider declined the visit and offered a transfer.
     */
    val declineAndTransfer: VisitTransfer?

    var hasConsumerInitiatedIVR: Boolean
    var consumerInitiatedIVRStatus: String?
    var iVRRetryCount: Int

    var isVideoCallbackActive: Boolean
    var isVideoCallbackReturnInitiated: Boolean
    var isVideoCallbackReturnCanceled: Boolean

    fun hasVisitTransfer(): Boolean

    /**
     * Whether a payment method must be on file before the visit starts.
     */
    fun requiresPaymentMethod(): Boolean
}
