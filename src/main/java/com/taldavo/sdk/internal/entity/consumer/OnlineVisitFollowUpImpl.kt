/*
 * Extends the agenda follow-up entity with three optional fields: the assigned provider, the
 * referring provider and the assigned specialty, each read by Gson from its JSON key. Each getter
 * returns null when the payload left its field out. This class has its own CREATOR, so unparceling
 * rebuilds this subclass rather than its parent.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.OnlineVisitFollowUp
import com.taldavo.sdk.entity.provider.ProviderType
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.provider.ProviderImpl
import com.taldavo.sdk.internal.entity.visit.AgendaItemFollowUpImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OnlineVisitFollowUpImpl : AgendaItemFollowUpImpl(), OnlineVisitFollowUp {

    @Expose
    @SerializedName("assignedProvider")
    private var assignedProvider: ProviderImpl? = null

    @Expose
    @SerializedName("referringProvider")
    private var referringProvider: ProviderImpl? = null

    @Expose
    @SerializedName("assignedSpecialty")
    private var assignedSpecialty: ProviderType? = null

    override fun getAssignedProvider(): ProviderImpl? {
        return assignedProvider
    }

    override fun getReferringProvider(): ProviderImpl? {
        return referringProvider
    }

    override fun getAssignedSpecialty(): ProviderType? {
        return assignedSpecialty
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(OnlineVisitFollowUpImpl::class.java)
    }
}
