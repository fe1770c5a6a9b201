/*
 * Models a full consumer as Gson reads it from JSON, adding locale, proxies, enrollment,
 * eligibility, phone, gender and subscription data to what ConsumerInfoImpl holds. Most properties
 * have protected setters, so outside this class hierarchy they are filled only by deserialization.
 * The proxies arrive as a private list of ConsumerImpl, and isDependent and parentId are derived
 * from that list. The gender property is read from the genderEnum JSON value.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.Id
import com.taldavo.sdk.internal.entity.insurance.SubscriptionImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Default implementation of [Consumer].
 */
open class ConsumerImpl : ConsumerInfoImpl(), Consumer {

    @Expose
    @SerializedName(value = "preferredLocale")
    override var preferredLocale: Locale? = null
        protected set

    /**
     * Kept as ConsumerImpl so Gson builds concrete objects, while proxies hands out the same list
     * typed as the Consumer interface.
     */
    @Expose
    @SerializedName(value = "proxies")
    private var proxyList: List<ConsumerImpl>? = null

    override val proxies: List<Consumer>?
        get() = proxyList

    @Expose
    @SerializedName(value = "dependentCount")
    override var dependentCount: Int = 0
        protected set

    @Expose
    @SerializedName(value = "localizedGenderDisplayName")
    override var localizedGenderName: String? = null
        protected set

    @Expose
    @SerializedName(value = "genderIdentity")
    override var genderIdentity: GenderIdentityImpl? = null
        protected set

    var consumerId: Id? = null

    @Suppress("PropertyName")
    @Expose
    @SerializedName(value = "patientMrnId")
    private var patientMrnId: String? = null

    @Expose
    @SerializedName(value = "eligibleForVisit")
    override var isEligibleForVisit: Boolean = false
        protected set

    @Expose
    @SerializedName(value = "enrolled")
    override var isEnrolled: Boolean = false
        protected set

    @Expose
    @SerializedName(value = "subscription")
    override var subscription: SubscriptionImpl? = null

    @Expose
    @SerializedName(value = "phone")
    override var phone: String? = null
        protected set

    @Expose
    @SerializedName(value = "formattedPhone")
    override var formattedPhone: String? = null
        protected set

    @Suppress("PropertyName")
    @Expose
    @SerializedName(value = "appointmentReminderTextsEnabled")
    override var isAppointmentReminderTextsEnabled: Boolean = false
        protected set

    @Expose
    @SerializedName(value = "sourceId")
    override var sourceId: String? = null
        protected set

    @Expose
    @SerializedName(value = "sdkUserId")
    override var sdkUserId: String? = null
        protected set

    /**
     * Stays "UNKNOWN" when the JSON has no genderEnum, and gender returns that value.
     */
    @Expose
    @SerializedName(value = "genderEnum")
    private val genderEnum: String = "UNKNOWN"

    @Expose
    @SerializedName(value = "age")
    override val age: String = ""

    override val gender: String
        get() = genderEnum

    /**
     * False for both a null and an empty proxy list; a single proxy is enough to make the consumer
     * a dependent.
     */
    override val isDependent: Boolean
        get() = proxies?.isNotEmpty() == true

    /**
     * The id of the dependent's parent: the first of its proxies. Null for a consumer who is no
     * dependent.
     */
    val parentId: Id?
        get() = proxyList?.firstOrNull()?.id

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ConsumerImpl::class.java)
    }
}
