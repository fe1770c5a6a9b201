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
import u1.a_2
import u1.c_2

/**
 * Implementation of [SystemConfiguration].
 */
internal open class SystemConfigurationImpl : AbsSDKEntity(), SystemConfiguration {

    companion object {

        @Suppress("unused")
        @JvmField val CREATOR: AbsParcelableEntity.Creator<SystemConfigurationImpl> = AbsParcelableEntity.Creator(SystemConfigurationImpl::class.java)
    }

    @a_2 @c_2("formattedCustomerSupportPhone") private var formattedCustomerSupportPhone: String? = null
    @a_2 @c_2("isMultiCountry") private var multiCountry: Boolean = false
    @a_2 @c_2("maxVideoInvites") private var maxVideoInvites: Int = 0
    @a_2 @c_2("secureMessageAttachmentMaxSizeKB") private var secureMessageAttachmentMaxSizeKB: Int = 0
    /**
     * Held as VisitModalityImpl but returned as a read-only Set of VisitModality.
     */
    @a_2 @c_2("availableModalities") private var availableModalities: Set<VisitModalityImpl>? = null
    @a_2 @c_2("genderIdentities") private var genderIdentities: List<GenderIdentityImpl>? = null
    @a_2 @c_2("biologicalSexes") private var biologicalSexes: List<BiologicalSexImpl>? = null

    @a_2 @c_2("minWeightMinorMeasurement") private var minWeightMinorMeasurement: Int = 0
    /**
     * These defaults are non-zero and hold until other values are filled in. The test setters
     * below overwrite them.
     */
    @a_2 @c_2("maxTotalWeightMeasurement") private var maxTotalWeightMeasurement: Int = 1500
    @a_2 @c_2("maxWeightMinorMeasurement") private var maxWeightMinorMeasurement: Int = 15
    @a_2 @c_2("weightMeasurementTotalMustBeGreaterThan") private var weightMeasurementTotalMustBeGreaterThan: Int = 0

    @a_2 @c_2("maxHeightMinorMeasurement") private var maxHeightMinorMeasurement: Int = 11
    @a_2 @c_2("maxTotalHeightMeasurement") private var maxTotalHeightMeasurement: Int = 10
    @a_2 @c_2("minHeightMinorMeasurement") private var minHeightMinorMeasurement: Int = 0
    @a_2 @c_2("heightMeasurementTotalMustBeGreaterThan") private var heightMeasurementTotalMustBeGreaterThan: Int = 0

    /**
     * The defaults of 0 and 1 keep each max above its min even when unset.
     */
    @a_2 @c_2("maxTemperatureMeasurement") private var maxTemperatureMeasurement: Int = 1
    @a_2 @c_2("minTemperatureMeasurement") private var minTemperatureMeasurement: Int = 0

    @a_2 @c_2("minSystolicMeasurement") private var minSystolicMeasurement: Int = 0
    @a_2 @c_2("maxSystolicMeasurement") private var maxSystolicMeasurement: Int = 1
    @a_2 @c_2("minDiastolicMeasurement") private var minDiastolicMeasurement: Int = 0
    @a_2 @c_2("maxDiastolicMeasurement") private var maxDiastolicMeasurement: Int = 1
    @a_2 @c_2("minPulseMeasurement") private var minPulseMeasurement: Int = 0
    @a_2 @c_2("maxPulseMeasurement") private var maxPulseMeasurement: Int = 1

    /**
     * Readable as a public property with a private setter. SystemConfiguration has no getter for
     * it here, and the same applies to the three properties below.
     */
    @a_2 @c_2("protectedFieldNames") var protectedFieldNames: List<String>? = null
        private set
    @a_2 @c_2("optionalCancelAppointmentText") private var optionalCancelAppointmentText: String? = null

    @a_2 @c_2("maxMobileVideoBandwidthKbps") var maxMobileVideoBandwidthKbps: Int = 0
        private set
    @a_2 @c_2("turnServerConfiguration") var turnServerConfigurations: List<TurnServerConfiguration>? = null
        private set
    @a_2 @c_2("iceWebTimeoutSeconds") var iceWebTimeoutSeconds: Int = 0
        private set

    @a_2 @c_2("showProviderRating") private var showProviderRating: Boolean = false
    @a_2 @c_2("showOptionToSendVisitSummary") private var showOptionToSendVisitSummary: Boolean = false
    @a_2 @c_2("endVisitRatingsOptional") private var endVisitRatingsOptional: Boolean = false
    @a_2 @c_2("otherTopicEnabled") private var otherTopicEnabled: Boolean = false
    @a_2 @c_2("supportsBackgroundedHeartbeat") private var supportsBackgroundedHeartbeat: Boolean = false
    @a_2 @c_2("questLabEnabled") private var questLabEnabled: Boolean = false
    @a_2 @c_2("questEverEnabled") private var questEverEnabled: Boolean = false
    /**
     * Declared val with no setter. getCurrencyCode returns "" when nothing else is filled in.
     */
    @a_2 @c_2("currencyCode") private val currencyCode: String = ""
    /**
     * Defaults to "NONE" rather than null, so getConsumerMiddleNameHandling is never empty by
     * default.
     */
    @a_2 @c_2("consumerMiddleNameHandling") private val consumerMiddleNameHandling: String = "NONE"

    // region Private Members
    @a_2 @c_2("scheduledEngagementMarginMs") private var scheduledEngagementMarginMs: Int = 0
    /**
     * Exposed as isSpeedPassEnabled. scheduledEngagementMarginMs above is exposed as
     * getScheduledVisitMarginMs.
     */
    @a_2 @c_2("speedPassActive") private var speedPassActive: Boolean = false
    @a_2 @c_2("twoFactorAuth") private var twoFactorAuth: String? = null
    @a_2 @c_2("supportedLocales") private var supportedLocales: List<String>? = null
    /**
     * The three member* flags are exposed through isConsumer* getters.
     */
    @a_2 @c_2("memberMiddleInitialCollected") private var memberMiddleInitialCollected: Boolean = false
    @a_2 @c_2("memberAddressRequired") private var memberAddressRequired: Boolean = false
    @a_2 @c_2("memberHealthInsuranceCollected") private var memberHealthInsuranceCollected: Boolean = false
    @a_2 @c_2("serviceKeyCollected") private var serviceKeyCollected: Boolean = false
    @a_2 @c_2("multipleVideoParticipantsEnabled") private var multipleVideoParticipantsEnabled: Boolean = false
    @a_2 @c_2("genderSupportEnabled") private var genderSupportEnabled: Boolean = false
    @a_2 @c_2("appointmentReadinessEnabled") private var appointmentReadinessEnabled: Boolean = false
    /**
     * Both lengths default to 0 when not set, and getPasswordRules passes them through unchanged.
     */
    @a_2 @c_2("minPasswordLength") private var minPasswordLength: Int = 0
    @a_2 @c_2("maxPasswordLength") private var maxPasswordLength: Int = 0
    @a_2 @c_2("minimumNumberOfSpecialCharactersInPassword") private var minNumberOfSpecialCharactersInPassword: Int = 0
    @a_2 @c_2("passwordMustContainLetters") private var passwordMustContainLetters: Boolean = false
    @a_2 @c_2("passwordMustContainNumbers") private var passwordMustContainNumbers: Boolean = false
    @a_2 @c_2("specialCharacterSetAllowedInPassword") private var specialCharacterSetAllowedInPassword: String? = null
    @a_2 @c_2("passwordRegularExpression") private var passwordRegularExpression: String? = null
    @a_2 @c_2("passwordContainsInvalidCharactersMessage") private var passwordContainsInvalidCharactersMessage: String? = null
    @a_2 @c_2("passwordRequiresLettersMessage") private var passwordRequiresLettersMessage: String? = null
    @a_2 @c_2("passwordRequiresNumbersMessage") private var passwordRequiresNumbersMessage: String? = null
    @a_2 @c_2("passwordRequiresSpecialCharactersMessage") private var passwordRequiresSpecialCharactersMessage: String? = null
    @a_2 @c_2("passwordTooLongMessage") private var passwordTooLongMessage: String? = null
    @a_2 @c_2("passwordTooShortMessage") private var passwordTooShortMessage: String? = null
    /**
     * mimeTypeWhitelist is returned by getMimeTypeAllowedList and extensionBlacklist by
     * getAttachmentExtensionRejectList.
     */
    @a_2 @c_2("mimeTypeWhitelist") private var mimeTypeWhitelist: List<String>? = null
    @a_2 @c_2("extensionBlacklist") private var extensionBlacklist: List<String>? = null
    @a_2 @c_2("cancelAppointmentEnabled") private var cancelAppointmentEnabled: Boolean = false
    @a_2 @c_2("passwordResetExpirationTime") private var passwordResetExpirationTime: Int = 0
    @a_2 @c_2("dependentLinkingEnabled") private var dependentLinkingEnabled: Boolean = false
    @a_2 @c_2("electronicFaxEnabled") private var electronicFaxEnabled: Boolean = false
    // endregion

    // region Getters
    override fun getScheduledVisitMarginMs(): Int = scheduledEngagementMarginMs
    override fun getFormattedCustomerSupportPhoneNumber(): String? = formattedCustomerSupportPhone
    override fun getTwoFactorAuthenticationConfiguration(): String? = twoFactorAuth
    /**
     * A null list becomes an empty list here, as in the two list getters below.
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
    /**
     * Unlike the list getters, these three return null when unset, so callers must check.
     */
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
     * Declared Int? but backed by a non-null Int, so these never return null.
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
     * These alias the get* forms, so both names always read the same field.
     */
    override fun showProviderRating(): Boolean = getShowProviderRating()
    override fun showOptionToSendVisitSummary(): Boolean = getShowOptionToSendVisitSummary()
    override fun endVisitRatingsOptional(): Boolean = getEndVisitRatingsOptional()
    override fun otherTopicEnabled(): Boolean = getOtherTopicEnabled()
    override fun supportsBackgroundedHeartbeat(): Boolean = getSupportsBackgroundedHeartbeat()
    /**
     * Builds a new PasswordRulesImpl on every call. Arguments are positional with max before min:
     * min 8, max 20 passes (20, 8, ...). Swapping them would invert the limits without any error.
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
        // Only the eight height and weight limits have setters, all marked for tests. The other
        // fields can be set only by filling the object.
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
