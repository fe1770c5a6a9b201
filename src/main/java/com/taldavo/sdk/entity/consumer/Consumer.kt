package com.taldavo.sdk.entity.consumer

import com.taldavo.sdk.entity.insurance.Subscription
import java.util.Locale

/**
 * A consumer with the full details of the account, its dependents and its health plan.
 */
interface Consumer : ConsumerInfo {
    val preferredLocale: Locale?

    /**
     * The consumers that act for this one; not empty for a dependent.
     */
    val proxies: List<Consumer>?
    val dependentCount: Int
    val localizedGenderName: String?
    val genderIdentity: GenderIdentity?
    val isEligibleForVisit: Boolean
    val isEnrolled: Boolean
    val subscription: Subscription?
    val phone: String?
    val formattedPhone: String?
    val isAppointmentReminderTextsEnabled: Boolean
    val sourceId: String?
    val sdkUserId: String?
    val age: String
    val gender: String
    val isDependent: Boolean
}
