/*
 * Holds the server-supplied system configuration, deserialized by Gson from JSON, and exposes it
 * mostly one field per SystemConfiguration getter. A few getters add logic: list getters turn an
 * absent list into an empty one, and five unprefixed boolean accessors delegate to their
 * get-prefixed twins. getPasswordRules assembles a new PasswordRulesImpl from thirteen password
 * fields. Fields absent from the JSON keep their initializers, because the class has a generated
 * no-arg constructor that Gson runs. Public setters exist only for the height and weight limits.
 */
package com.taldavo.sdk.internal.entity

import androidx.annotation.VisibleForTesting
import com.taldavo.sdk.entity.SystemConfiguration
import com.taldavo.sdk.entity.VisitModality
import com.taldavo.sdk.entity.consumer.BiologicalSex
import com.taldavo.sdk.entity.consumer.GenderIdentity
import com.taldavo.sdk.entity.enrollment.PasswordRules
import com.taldavo.sdk.internal.entity.consumer.BiologicalSexImpl
import com.taldavo.sdk.internal.entity.consumer.GenderIdentityImpl
import com.taldavo.sdk.internal.entity.enrollment.PasswordRulesImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Implementation of [SystemConfiguration].
 */
open class SystemConfigurationImpl : AbsSDKEntity(), SystemConfiguration {

    companion object {

        @Suppress("unused")
        @JvmField val CREATOR: AbsParcelableEntity.Creator<SystemConfigurationImpl> = AbsParcelableEntity.Creator(SystemConfigurationImpl::class.java)
    }

    @Expose @SerializedName("formattedCustomerSupportPhone") private var formattedCustomerSupportPhone: String? = null
    /**
     * The JSON key isMultiCountry differs from the field name; isMultiCountry() returns it, and it
     * stays false when the key is absent.
     */
    @Expose @SerializedName("isMultiCountry") private var multiCountry: Boolean = false
    /**
     * maxVideoInvites and secureMessageAttachmentMaxSizeKB stay 0 when the JSON omits them; no
     * code here gives 0 any special meaning.
     */
    @Expose @SerializedName("maxVideoInvites") private var maxVideoInvites: Int = 0
    @Expose @SerializedName("secureMessageAttachmentMaxSizeKB") private var secureMessageAttachmentMaxSizeKB: Int = 0
    /**
     * Unlike the string lists, these three collections stay null when absent. Their getters return
     * them directly as interface types, since Kotlin's read-only Set and List are covariant.
     */
    @Expose @SerializedName("availableModalities") private var availableModalities: Set<VisitModalityImpl>? = null
    @Expose @SerializedName("genderIdentities") private var genderIdentities: List<GenderIdentityImpl>? = null
    @Expose @SerializedName("biologicalSexes") private var biologicalSexes: List<BiologicalSexImpl>? = null

    /**
     * If the JSON sets only maxTotalWeightMeasurement, to 300, getMaxTotalWeightMeasurement
     * returns 300 while getMaxWeightMinorMeasurement still returns the initial 15.
     */
    @Expose @SerializedName("minWeightMinorMeasurement") private var minWeightMinorMeasurement: Int = 0
    @Expose @SerializedName("maxTotalWeightMeasurement") private var maxTotalWeightMeasurement: Int = 1500
    @Expose @SerializedName("maxWeightMinorMeasurement") private var maxWeightMinorMeasurement: Int = 15
    @Expose @SerializedName("weightMeasurementTotalMustBeGreaterThan") private var weightMeasurementTotalMustBeGreaterThan: Int = 0

    @Expose @SerializedName("maxHeightMinorMeasurement") private var maxHeightMinorMeasurement: Int = 11
    @Expose @SerializedName("maxTotalHeightMeasurement") private var maxTotalHeightMeasurement: Int = 10
    @Expose @SerializedName("minHeightMinorMeasurement") private var minHeightMinorMeasurement: Int = 0
    @Expose @SerializedName("heightMeasurementTotalMustBeGreaterThan") private var heightMeasurementTotalMustBeGreaterThan: Int = 0

    @Expose @SerializedName("maxTemperatureMeasurement") private var maxTemperatureMeasurement: Int = 1
    @Expose @SerializedName("minTemperatureMeasurement") private var minTemperatureMeasurement: Int = 0

    /**
     * Absent keys leave 0 for each of these minimums and 1 for each maximum.
     */
    @Expose @SerializedName("minSystolicMeasurement") private var minSystolicMeasurement: Int = 0
    @Expose @SerializedName("maxSystolicMeasurement") private var maxSystolicMeasurement: Int = 1
    @Expose @SerializedName("minDiastolicMeasurement") private var minDiastolicMeasurement: Int = 0
    @Expose @SerializedName("maxDiastolicMeasurement") private var maxDiastolicMeasurement: Int = 1
    @Expose @SerializedName("minPulseMeasurement") private var minPulseMeasurement: Int = 0
    @Expose @SerializedName("maxPulseMeasurement") private var maxPulseMeasurement: Int = 1

    /**
     * This and the next three values are read as Kotlin properties with private setters, not
     * through interface overrides.
     */
    @Expose @SerializedName("protectedFieldNames") var protectedFieldNames: List<String>? = null
        private set
    /**
     * Stays null when absent; getOptionalCancelAppointmentText returns it unchanged.
     */
    @Expose @SerializedName("optionalCancelAppointmentText") private var optionalCancelAppointmentText: String? = null

    @Expose @SerializedName("maxMobileVideoBandwidthKbps") var maxMobileVideoBandwidthKbps: Int = 0
        private set
    /**
     * The JSON key is the singular turnServerConfiguration, while the property name is plural.
     */
    @Expose @SerializedName("turnServerConfiguration") var turnServerConfigurations: List<TurnServerConfiguration>? = null
        private set
    @Expose @SerializedName("iceWebTimeoutSeconds") var iceWebTimeoutSeconds: Int = 0
        private set

    /**
     * Each flag from here to supportsBackgroundedHeartbeat has two accessors below, a get-prefixed
     * one and an unprefixed one. questLabEnabled and questEverEnabled have only the get-prefixed
     * form.
     */
    @Expose @SerializedName("showProviderRating") private var showProviderRating: Boolean = false
    @Expose @SerializedName("showOptionToSendVisitSummary") private var showOptionToSendVisitSummary: Boolean = false
    @Expose @SerializedName("endVisitRatingsOptional") private var endVisitRatingsOptional: Boolean = false
    @Expose @SerializedName("otherTopicEnabled") private var otherTopicEnabled: Boolean = false
    @Expose @SerializedName("supportsBackgroundedHeartbeat") private var supportsBackgroundedHeartbeat: Boolean = false
    @Expose @SerializedName("questLabEnabled") private var questLabEnabled: Boolean = false
    @Expose @SerializedName("questEverEnabled") private var questEverEnabled: Boolean = false
    /**
     * currencyCode and consumerMiddleNameHandling are val, so nothing in this class reassigns them
     * after construction. Their initializers are what the getters return when the JSON lacks the
     * keys.
     */
    @Expose @SerializedName("currencyCode") private val currencyCode: String = ""
    @Expose @SerializedName("consumerMiddleNameHandling") private val consumerMiddleNameHandling: String = "NONE"

    // region Private Members
    @Expose @SerializedName("scheduledEngagementMarginMs") private var scheduledEngagementMarginMs: Int = 0
    /**
     * Several keys differ from the getters that expose them. scheduledEngagementMarginMs feeds
     * getScheduledVisitMarginMs, speedPassActive feeds isSpeedPassEnabled and twoFactorAuth feeds
     * getTwoFactorAuthenticationConfiguration. The member-prefixed flags feed the isConsumer
     * getters.
     */
    @Expose @SerializedName("speedPassActive") private var speedPassActive: Boolean = false
    @Expose @SerializedName("twoFactorAuth") private var twoFactorAuth: String? = null
    @Expose @SerializedName("supportedLocales") private var supportedLocales: List<String>? = null
    @Expose @SerializedName("memberMiddleInitialCollected") private var memberMiddleInitialCollected: Boolean = false
    @Expose @SerializedName("memberAddressRequired") private var memberAddressRequired: Boolean = false
    @Expose @SerializedName("memberHealthInsuranceCollected") private var memberHealthInsuranceCollected: Boolean = false
    @Expose @SerializedName("serviceKeyCollected") private var serviceKeyCollected: Boolean = false
    @Expose @SerializedName("multipleVideoParticipantsEnabled") private var multipleVideoParticipantsEnabled: Boolean = false
    @Expose @SerializedName("genderSupportEnabled") private var genderSupportEnabled: Boolean = false
    @Expose @SerializedName("appointmentReadinessEnabled") private var appointmentReadinessEnabled: Boolean = false
    /**
     * The password fields from here to passwordTooShortMessage have no getters of their own;
     * getPasswordRules is their only reader. The key minimumNumberOfSpecialCharactersInPassword
     * fills minNumberOfSpecialCharactersInPassword.
     */
    @Expose @SerializedName("minPasswordLength") private var minPasswordLength: Int = 0
    @Expose @SerializedName("maxPasswordLength") private var maxPasswordLength: Int = 0
    @Expose @SerializedName("minimumNumberOfSpecialCharactersInPassword") private var minNumberOfSpecialCharactersInPassword: Int = 0
    @Expose @SerializedName("passwordMustContainLetters") private var passwordMustContainLetters: Boolean = false
    @Expose @SerializedName("passwordMustContainNumbers") private var passwordMustContainNumbers: Boolean = false
    @Expose @SerializedName("specialCharacterSetAllowedInPassword") private var specialCharacterSetAllowedInPassword: String? = null
    @Expose @SerializedName("passwordRegularExpression") private var passwordRegularExpression: String? = null
    @Expose @SerializedName("passwordContainsInvalidCharactersMessage") private var passwordContainsInvalidCharactersMessage: String? = null
    @Expose @SerializedName("passwordRequiresLettersMessage") private var passwordRequiresLettersMessage: String? = null
    @Expose @SerializedName("passwordRequiresNumbersMessage") private var passwordRequiresNumbersMessage: String? = null
    @Expose @SerializedName("passwordRequiresSpecialCharactersMessage") private var passwordRequiresSpecialCharactersMessage: String? = null
    @Expose @SerializedName("passwordTooLongMessage") private var passwordTooLongMessage: String? = null
    @Expose @SerializedName("passwordTooShortMessage") private var passwordTooShortMessage: String? = null
    /**
     * The keys mimeTypeWhitelist and extensionBlacklist feed getMimeTypeAllowedList and
     * getAttachmentExtensionRejectList respectively.
     */
    @Expose @SerializedName("mimeTypeWhitelist") private var mimeTypeWhitelist: List<String>? = null
    @Expose @SerializedName("extensionBlacklist") private var extensionBlacklist: List<String>? = null
    @Expose @SerializedName("cancelAppointmentEnabled") private var cancelAppointmentEnabled: Boolean = false
    @Expose @SerializedName("passwordResetExpirationTime") private var passwordResetExpirationTime: Int = 0
    @Expose @SerializedName("dependentLinkingEnabled") private var dependentLinkingEnabled: Boolean = false
    @Expose @SerializedName("electronicFaxEnabled") private var electronicFaxEnabled: Boolean = false
    // endregion

    // region Getters
    override fun getScheduledVisitMarginMs(): Int = scheduledEngagementMarginMs
    /**
     * Null when the JSON omits formattedCustomerSupportPhone; no fallback text is supplied.
     */
    override fun getFormattedCustomerSupportPhoneNumber(): String? = formattedCustomerSupportPhone
    override fun getTwoFactorAuthenticationConfiguration(): String? = twoFactorAuth
    /**
     * Returns an empty list, never null, when the JSON had no supportedLocales; the extension and
     * MIME type list getters below do the same.
     */
    override fun getSupportedLocalesAsString(): List<String> = supportedLocales ?: emptyList()
    override fun isConsumerMiddleInitialCollected(): Boolean = memberMiddleInitialCollected
    override fun isConsumerAddressRequired(): Boolean = memberAddressRequired
    override fun isConsumerHealthInsuranceCollected(): Boolean = memberHealthInsuranceCollected
    override fun isServiceKeyCollected(): Boolean = serviceKeyCollected
    override fun isMultipleVideoParticipantsEnabled(): Boolean = multipleVideoParticipantsEnabled
    override fun isGenderSupportEnabled(): Boolean = genderSupportEnabled
    override fun isMultiCountry(): Boolean = multiCountry
    override fun getAttachmentExtensionRejectList(): List<String> = extensionBlacklist ?: emptyList()
    override fun getMimeTypeAllowedList(): List<String> = mimeTypeWhitelist ?: emptyList()
    override fun isCancelAppointmentEnabled(): Boolean = cancelAppointmentEnabled
    override fun isAppointmentReadinessEnabled(): Boolean = appointmentReadinessEnabled
    override fun isDependentLinkingEnabled(): Boolean = dependentLinkingEnabled
    override fun isElectronicFaxEnabled(): Boolean = electronicFaxEnabled
    override fun isSpeedPassEnabled(): Boolean = speedPassActive
    override fun getMaxVideoInvites(): Int = maxVideoInvites
    override fun getSecureMessageAttachmentMaxSizeKB(): Int = secureMessageAttachmentMaxSizeKB
    override fun getAvailableModalities(): Set<VisitModality>? = availableModalities
    override fun getGenderIdentities(): List<GenderIdentity>? = genderIdentities
    override fun getBiologicalSexes(): List<BiologicalSex>? = biologicalSexes
    override fun getMinWeightMinorMeasurement(): Int = minWeightMinorMeasurement
    override fun getMaxTotalWeightMeasurement(): Int = maxTotalWeightMeasurement
    override fun getMaxWeightMinorMeasurement(): Int = maxWeightMinorMeasurement
    override fun getWeightMeasurementTotalMustBeGreaterThan(): Int = weightMeasurementTotalMustBeGreaterThan
    override fun getMaxHeightMinorMeasurement(): Int = maxHeightMinorMeasurement
    override fun getMaxTotalHeightMeasurement(): Int = maxTotalHeightMeasurement
    override fun getMinHeightMinorMeasurement(): Int = minHeightMinorMeasurement
    override fun getHeightMeasurementTotalMustBeGreaterThan(): Int = heightMeasurementTotalMustBeGreaterThan
    override fun getMaxTemperatureMeasurement(): Int = maxTemperatureMeasurement
    override fun getMinTemperatureMeasurement(): Int = minTemperatureMeasurement
    /**
     * The interface declares Int?, but the backing field is a non-null Int, so this and the next
     * five getters never return null.
     */
    override fun getMinSystolicMeasurement(): Int? = minSystolicMeasurement
    override fun getMaxSystolicMeasurement(): Int? = maxSystolicMeasurement
    override fun getMinDiastolicMeasurement(): Int? = minDiastolicMeasurement
    override fun getMaxDiastolicMeasurement(): Int? = maxDiastolicMeasurement
    override fun getMinPulseMeasurement(): Int? = minPulseMeasurement
    override fun getMaxPulseMeasurement(): Int? = maxPulseMeasurement
    override fun getOptionalCancelAppointmentText(): String? = optionalCancelAppointmentText
    override fun getShowProviderRating(): Boolean = showProviderRating
    override fun getShowOptionToSendVisitSummary(): Boolean = showOptionToSendVisitSummary
    override fun getEndVisitRatingsOptional(): Boolean = endVisitRatingsOptional
    override fun getOtherTopicEnabled(): Boolean = otherTopicEnabled
    override fun getSupportsBackgroundedHeartbeat(): Boolean = supportsBackgroundedHeartbeat
    override fun getQuestLabEnabled(): Boolean = questLabEnabled
    override fun getQuestEverEnabled(): Boolean = questEverEnabled
    override fun getCurrencyCode(): String = currencyCode
    override fun getConsumerMiddleNameHandling(): String = consumerMiddleNameHandling
    /**
     * These five delegate to their get-prefixed twins, so a subclass overriding the get-prefixed
     * method changes both names.
     */
    override fun showProviderRating(): Boolean = getShowProviderRating()
    override fun showOptionToSendVisitSummary(): Boolean = getShowOptionToSendVisitSummary()
    override fun endVisitRatingsOptional(): Boolean = getEndVisitRatingsOptional()
    override fun otherTopicEnabled(): Boolean = getOtherTopicEnabled()
    override fun supportsBackgroundedHeartbeat(): Boolean = getSupportsBackgroundedHeartbeat()
    /**
     * Builds a fresh PasswordRulesImpl on every call. Arguments are positional, with
     * maxPasswordLength before minPasswordLength, so swapping two Int or two String arguments
     * would still compile and silently change the rules.
     */
    override fun getPasswordRules(): PasswordRules =
            PasswordRulesImpl(maxPasswordLength,
                    minPasswordLength,
                    minNumberOfSpecialCharactersInPassword,
                    passwordMustContainLetters,
                    passwordMustContainNumbers,
                    specialCharacterSetAllowedInPassword,
                    passwordRegularExpression,
                    passwordContainsInvalidCharactersMessage,
                    passwordRequiresLettersMessage,
                    passwordRequiresNumbersMessage,
                    passwordRequiresSpecialCharactersMessage,
                    passwordTooLongMessage,
                    passwordTooShortMessage)
    // endregion

    // region Setters
    @VisibleForTesting
    override fun setHeightMeasurementTotalMustBeGreaterThan(value: Int) {
        // Each setter stores the value as given, with no check against the related minimum or
        // maximum, and overwrites whatever the JSON supplied. @VisibleForTesting marks them as
        // opened for tests.
        heightMeasurementTotalMustBeGreaterThan = value
    }

    @VisibleForTesting
    override fun setMaxHeightMinorMeasurement(value: Int) {
        maxHeightMinorMeasurement = value
    }

    @VisibleForTesting
    override fun setMaxTotalHeightMeasurement(value: Int) {
        maxTotalHeightMeasurement = value
    }

    @VisibleForTesting
    override fun setMaxTotalWeightMeasurement(value: Int) {
        maxTotalWeightMeasurement = value
    }

    @VisibleForTesting
    override fun setMaxWeightMinorMeasurement(value: Int) {
        maxWeightMinorMeasurement = value
    }

    @VisibleForTesting
    override fun setMinHeightMinorMeasurement(value: Int) {
        minHeightMinorMeasurement = value
    }

    @VisibleForTesting
    override fun setMinWeightMinorMeasurement(value: Int) {
        minWeightMinorMeasurement = value
    }

    @VisibleForTesting
    override fun setWeightMeasurementTotalMustBeGreaterThan(value: Int) {
        weightMeasurementTotalMustBeGreaterThan = value
    }
    // endregion
}
