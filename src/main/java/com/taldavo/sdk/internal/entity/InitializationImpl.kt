package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.internal.entity.billing.CreditCardTypeImpl
import com.taldavo.sdk.internal.entity.consumer.PlatformTypeImpl
import com.taldavo.sdk.internal.entity.consumer.ReminderOptionImpl
import com.taldavo.sdk.internal.entity.insurance.HealthPlanImpl
import com.taldavo.sdk.internal.entity.insurance.RelationshipImpl
import com.taldavo.sdk.internal.entity.practice.PracticeSearchTypeImpl
import com.taldavo.sdk.internal.entity.provider.ProviderSearchTypeImpl
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl
import com.taldavo.sdk.internal.entity.securemessage.TopicTypeImpl
import com.taldavo.sdk.internal.entity.visit.ModalityVendor
import u1.a_2
import u1.c_2

/**
 * Holds the reference lists. Each defaults to null and has no public setter, so readers must treat
 * null apart from an empty list.
 */
internal class InitializationImpl : AbsParcelableEntity() {

    @a_2
    @c_2("systemConfiguration")
    var systemConfiguration: SystemConfigurationImpl? = null
        private set

    @a_2
    @c_2("languages")
    var languages: List<LanguageImpl>? = null
        private set

    @a_2
    @c_2("creditCards")
    var creditCards: List<CreditCardTypeImpl>? = null
        private set

    @a_2
    @c_2("providerTypes")
    var providerTypes: List<ProviderTypeImpl>? = null
        private set

    @a_2
    @c_2("messageTopics")
    var messageTopics: List<TopicTypeImpl>? = null
        private set

    /**
     * This top-level list is separate from the per-country states kept in CountryImpl.
     */
    @a_2
    @c_2("states")
    var states: List<StateImpl>? = null
        private set

    @a_2
    @c_2("countries")
    var countries: List<CountryImpl>? = null
        private set

    @a_2
    @c_2("relationshipsToSubscriber")
    var relationshipsToSubscriber: List<RelationshipImpl>? = null
        private set

    @a_2
    @c_2("healthPlans")
    var healthPlans: List<HealthPlanImpl>? = null
        private set

    @a_2
    @c_2("reminderOptions")
    var reminderOptions: List<ReminderOptionImpl>? = null
        private set

    @a_2
    @c_2("providerSearchTypes")
    private var providerSearchTypes: List<ProviderSearchTypeImpl>? = null

    @a_2
    @c_2("practiceSearchTypes")
    var practiceSearchTypes: List<PracticeSearchTypeImpl>? = null
        private set

    @a_2
    @c_2("platformTypes")
    var platformTypes: List<PlatformTypeImpl>? = null
        private set

    /**
     * Held as a Set, so duplicate vendors collapse to one entry.
     */
    @a_2
    @c_2("modalityVendors")
    private var modalityVendors: Set<ModalityVendor>? = null

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(InitializationImpl::class.java)
    }
}
