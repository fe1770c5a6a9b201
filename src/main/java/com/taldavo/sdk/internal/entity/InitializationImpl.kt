/*
 * Reference data delivered at startup: the system configuration plus lists of languages, card
 * types, provider and topic types, states, countries, relationships, health plans, reminder
 * options, search types, platforms and modality vendors. Every field is nullable and has a private
 * setter or no setter, so values arrive only through Gson, either from the server response or from
 * the parcel string. Because it extends AbsParcelableEntity directly, it carries no href or links.
 */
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
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InitializationImpl : AbsParcelableEntity() {

    /**
     * Stays null when the JSON lacks the key; the same holds for each list below.
     */
    @Expose
    @SerializedName("systemConfiguration")
    var systemConfiguration: SystemConfigurationImpl? = null
        private set

    @Expose
    @SerializedName("languages")
    var languages: List<LanguageImpl>? = null
        private set

    @Expose
    @SerializedName("creditCards")
    var creditCards: List<CreditCardTypeImpl>? = null
        private set

    @Expose
    @SerializedName("providerTypes")
    var providerTypes: List<ProviderTypeImpl>? = null
        private set

    @Expose
    @SerializedName("messageTopics")
    var messageTopics: List<TopicTypeImpl>? = null
        private set

    @Expose
    @SerializedName("states")
    var states: List<StateImpl>? = null
        private set

    @Expose
    @SerializedName("countries")
    var countries: List<CountryImpl>? = null
        private set

    @Expose
    @SerializedName("relationshipsToSubscriber")
    var relationshipsToSubscriber: List<RelationshipImpl>? = null
        private set

    @Expose
    @SerializedName("healthPlans")
    var healthPlans: List<HealthPlanImpl>? = null
        private set

    @Expose
    @SerializedName("reminderOptions")
    var reminderOptions: List<ReminderOptionImpl>? = null
        private set

    /**
     * No accessor is declared for this list; it is still parceled because Gson reads the field
     * itself.
     */
    @Expose
    @SerializedName("providerSearchTypes")
    private var providerSearchTypes: List<ProviderSearchTypeImpl>? = null

    @Expose
    @SerializedName("practiceSearchTypes")
    var practiceSearchTypes: List<PracticeSearchTypeImpl>? = null
        private set

    @Expose
    @SerializedName("platformTypes")
    var platformTypes: List<PlatformTypeImpl>? = null
        private set

    /**
     * Also private with no accessor; Gson builds a Set from the JSON array, so duplicates collapse
     * according to ModalityVendor equality.
     */
    @Expose
    @SerializedName("modalityVendors")
    private var modalityVendors: Set<ModalityVendor>? = null

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(InitializationImpl::class.java)
    }
}
