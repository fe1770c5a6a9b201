package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.OnlineVisitFollowUp
import com.taldavo.sdk.entity.provider.ProviderType
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.provider.ProviderImpl
import com.taldavo.sdk.internal.entity.visit.AgendaItemFollowUpImpl
import u1.a_2
import u1.c_2

/**
 * Adds provider and specialty fields to the inherited follow-up data. All three are null when
 * unset.
 */
internal class OnlineVisitFollowUpImpl : AgendaItemFollowUpImpl(), OnlineVisitFollowUp {

    @a_2
    @c_2("assignedProvider")
    private var assignedProvider: ProviderImpl? = null

    @a_2
    @c_2("referringProvider")
    private var referringProvider: ProviderImpl? = null

    @a_2
    @c_2("assignedSpecialty")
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

    /**
     * The creator is built with this subclass, so the instances it makes are
     * OnlineVisitFollowUpImpl rather than the parent type.
     */
    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(OnlineVisitFollowUpImpl::class.java)
    }
}
