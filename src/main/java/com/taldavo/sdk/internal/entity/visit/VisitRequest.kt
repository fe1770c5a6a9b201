/*
 * Collects the values for a visit request and keeps them in private fields serialized under the
 * SerializedName keys. Callers fill it only through setters, several of which take SDK objects and
 * flatten them to id strings: an Id gives its encryptedId, a ConsumerInfo gives both a member id
 * and an account key, and topic and legal-text lists become lists of encrypted ids. Only a few
 * fields can be read back.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.consumer.ConsumerInfo
import com.taldavo.sdk.entity.legal.LegalText
import com.taldavo.sdk.entity.visit.Topic
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.Id
import com.taldavo.sdk.internal.entity.consumer.ConsumerDetailsOverrideImpl
import com.taldavo.sdk.internal.entity.legal.LegalTextImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VisitRequest : AbsParcelableEntity() {

    @Expose
    @SerializedName("memberId")
    private var memberId: String? = null

    @Expose
    @SerializedName("providerId")
    private var providerId: String? = null

    @Expose
    @SerializedName("engagementId")
    private var engagementId: String? = null

    /**
     * Written both by setAccountKey and by setConsumerInfo, so the later of the two calls decides
     * the value.
     */
    @Expose
    @SerializedName("accountKey")
    private var accountKey: String? = null

    @Expose
    @SerializedName("shareHealthSummary")
    private var shareHealthSummary = false

    @Expose
    @SerializedName("otherTopic")
    private var otherTopic: String? = null

    /**
     * Null until setTopicIds runs; after that it is never null, since a null list is stored as
     * empty.
     */
    @Expose
    @SerializedName("topicIds")
    private var topicIds: List<String>? = null

    @Expose
    @SerializedName("confirmedRelationship")
    private var confirmedRelationship = false

    @Expose
    @SerializedName("disclaimerIds")
    private var disclaimerIds: List<String>? = null

    @Expose
    @SerializedName("callback")
    private var callback: String? = null

    @Expose
    @SerializedName("triageIntakeId")
    private var triageIntakeId: String? = null

    @Expose
    @SerializedName("triageIntakeAnswerList")
    private var triageIntakeAnswerList: List<String>? = null

    @Expose
    @SerializedName("transferFromEngagementId")
    private var transferFromEngagementId: String? = null

    @Expose
    @SerializedName("onDemandSpecialtyId")
    private var onDemandSpecialtyId: String? = null

    @Expose
    @SerializedName("previousEngagementIdForSpeedPass")
    private var previousEngagementIdForSpeedPass: String? = null

    @Expose
    @SerializedName("sourceId")
    private var sourceId: String? = null

    @Expose
    @SerializedName("isQuickConnect")
    private var isQuickConnect: Boolean = false

    @Expose
    @SerializedName("ignorePropagation")
    private var ignorePropagation: Boolean = false

    @Expose
    @SerializedName("modality")
    private var modality: String? = null

    @Expose
    @SerializedName("isQuickTransfer")
    private var isQuickTransfer: Boolean = false

    /**
     * Starts as an empty instance and its setter accepts no null, so this field is never null.
     */
    @Expose
    @SerializedName("consumerOverrideDetails")
    private var consumerOverrideDetails: ConsumerDetailsOverrideImpl = ConsumerDetailsOverrideImpl()

    fun getTriageIntakeId() = triageIntakeId

    /**
     * Stores the encrypted form of the id; a null Id clears the field.
     */
    fun setTriageIntakeId(triageIntakeId: Id?) {
        this.triageIntakeId = triageIntakeId?.encryptedId
    }

    fun getTriageIntakeAnswerList() = triageIntakeAnswerList

    fun setTriageIntakeAnswerList(triageIntakeAnswerList: List<String>?) {
        this.triageIntakeAnswerList = triageIntakeAnswerList
    }

    fun setTransferFromEngagementId(transferFromEngagementId: Id?) {
        this.transferFromEngagementId = transferFromEngagementId?.encryptedId
    }

    fun setOnDemandSpecialtyId(onDemandSpecialtyId: String?) {
        this.onDemandSpecialtyId = onDemandSpecialtyId
    }

    fun setPreviousEngagementIdForSpeedPass(previousWaypointEngagementId: String?) {
        this.previousEngagementIdForSpeedPass = previousWaypointEngagementId
    }

    fun getPreviousEngagementIdForSpeedPass() = previousEngagementIdForSpeedPass

    fun setVisitSourceId(sourceId: String?) {
        this.sourceId = sourceId
    }

    /**
     * Sets the [ConsumerDetailsOverrideImpl] holding consumer detail overrides. Must not be null.
     */
    fun setConsumerOverrideDetails(consumerOverrideDetails: ConsumerDetailsOverrideImpl) {
        this.consumerOverrideDetails = consumerOverrideDetails
    }

    fun setQuickConnect(quickConnect: Boolean) {
        this.isQuickConnect = quickConnect
    }

    fun setQuickTransfer(quickTransfer: Boolean) {
        this.isQuickTransfer = quickTransfer
    }

    fun setIgnorePropagation(ignorePropagation: Boolean) {
        this.ignorePropagation = ignorePropagation
    }

    fun getModality(): String? = modality

    fun setModality(modality: String?) {
        this.modality = modality
    }

    /**
     * A null argument leaves memberId and accountKey as they were rather than clearing them. A
     * non-null one must be an AbsIdEntity or the cast throws ClassCastException; its id supplies
     * the encrypted member id and, through setAccountKey, the persistent id as account key, and a
     * missing id sets both to null.
     */
    fun setConsumerInfo(consumerInfo: ConsumerInfo?) {
        if (consumerInfo != null) {
            val entity = consumerInfo as AbsIdEntity
            memberId = entity.id?.encryptedId
            setAccountKey(entity.id?.persistentId)
        }
    }

    fun setProviderId(providerId: String?) {
        this.providerId = providerId
    }

    fun setOtherTopic(otherTopic: String?) {
        this.otherTopic = otherTopic
    }

    /**
     * Casts each topic to AbsIdEntity and keeps the encrypted ids, skipping topics whose id or
     * encrypted id is null; for three topics with one lacking an id, two ids are stored. A null
     * list stores an empty list.
     */
    fun setTopicIds(topics: List<Topic>?) {
        topicIds = topics?.mapNotNull {
            (it as AbsIdEntity).id?.encryptedId
        }.orEmpty()
    }

    fun setEngagementId(engagementId: String?) {
        this.engagementId = engagementId
    }

    /**
     * Keeps only LegalTextImpl items whose entityType is "Disclaimer" and that are accepted, then
     * their non-null encrypted ids. For an accepted disclaimer, an unaccepted disclaimer and an
     * accepted text of another type, one id is stored; a null list stores null.
     */
    fun setDisclaimerIds(legalTexts: List<LegalText>?) {
        disclaimerIds = legalTexts?.mapNotNull {
            if (it is LegalTextImpl) it else null
        }?.filter {
            it.entityType == "Disclaimer" && it.isAccepted
        }?.mapNotNull {
            it.id?.encryptedId
        }
    }

    fun setCallbackNumber(callbackNumber: String?) {
        this.callback = callbackNumber
    }

    fun setShareHealthSummary(shareSummary: Boolean) {
        this.shareHealthSummary = shareSummary
    }

    fun setAccountKey(accountKey: String?) {
        this.accountKey = accountKey
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitRequest::class.java)
    }
}
