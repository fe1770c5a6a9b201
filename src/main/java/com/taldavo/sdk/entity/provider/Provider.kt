package com.taldavo.sdk.entity.provider

import com.taldavo.sdk.entity.Language
import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.legal.LegalText

interface Provider : ProviderInfo {

    val spokenLanguages: List<Language>?
    val statesLicensedIn: List<String>?
    fun getGraduatingYear(): SDKLocalDate?
    val deferredBillingText: String?
    val yearsExperience: Int
    val isPCP: Boolean
    val canAcceptSecureMessage: Boolean
    /**
     * Method form of the property. It always returns the same value.
     */
    fun canAcceptSecureMessage(): Boolean = canAcceptSecureMessage

    /**
     * Indicates how much time is allotted for the Provider when establishing an appointment.
     */
    val appointmentDuration: Int
    val fellowships: String?
    val boardCertificates: List<String>?
    /**
     * internship, residency, fellowships and textGreeting may be null. schoolName must always be
     * supplied.
     */
    val internship: String?
    val residency: String?
    val schoolName: String
    val isDeferredBillingEnabled: Boolean
    val legalText: LegalText?
    val textGreeting: String?
    val totalRatings: Int
}
