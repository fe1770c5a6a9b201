/*
 * Represents a speed-pass visit on top of VisitImpl, holding a selected provider, a
 * first-available configuration and an appointment id. toVisitRequest builds a VisitRequest from
 * these values together with the inherited id, consumer and modality. The setters take the public
 * interface types but store only the internal implementations, so they must be called before
 * toVisitRequest for their values to reach the request.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration
import com.taldavo.sdk.entity.provider.Provider
import com.taldavo.sdk.entity.visit.SpeedPass
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.practice.FirstAvailableConfigurationImpl
import com.taldavo.sdk.internal.entity.provider.ProviderImpl

class SpeedPassImpl : VisitImpl(), SpeedPass {
    private var appointmentId: String? = null
    private var firstAvailableConfiguration: FirstAvailableConfigurationImpl? = null
    private var selectedProvider: ProviderImpl? = null

    override fun getSelectedProvider(): Provider? = selectedProvider

    override fun getFirstAvailableConfiguration(): FirstAvailableConfiguration? =
        firstAvailableConfiguration

    /**
     * Casts the inherited assignedProvider to the non-null Provider type, so the call throws if no
     * provider has been assigned.
     */
    override fun getPreviousProvider(): Provider = assignedProvider as Provider

    override fun setSelectedProvider(selectedProvider: Provider?) {
        // A Provider that is not a ProviderImpl is stored as null rather than rejected, so
        // getProviderId then yields null for the request.
        this.selectedProvider = (selectedProvider as? ProviderImpl)
    }

    override fun setFirstAvailableConfiguration(firstAvailableConfiguration: FirstAvailableConfiguration?) {
        this.firstAvailableConfiguration =
            (firstAvailableConfiguration as? FirstAvailableConfigurationImpl)
    }

    override fun setTopicNote(topicNote: String?) {
        appointmentId = topicNote
    }

    override fun getTopicNote(): String? = firstAvailableConfiguration?.id?.encryptedId

    fun toVisitRequest(): VisitRequest {
        val visitRequest = VisitRequest()
        // The visit's own id supplies both the previous engagement id and the account key; both
        // stay null when the visit has no id.
        visitRequest.setPreviousEngagementIdForSpeedPass(id?.encryptedId)
        visitRequest.setAccountKey(id?.persistentId)
        visitRequest.setConsumerInfo(consumer)
        visitRequest.setProviderId(getProviderId())
        visitRequest.setOnDemandSpecialtyId(getTopicNote())
        visitRequest.setModality(modality?.modalityType)
        return visitRequest
    }

    private fun getProviderId(): String? {
        return selectedProvider?.id?.encryptedId
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(SpeedPassImpl::class.java)
    }
}
