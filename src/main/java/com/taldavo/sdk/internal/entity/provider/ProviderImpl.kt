package com.taldavo.sdk.internal.entity.provider

import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.provider.Provider
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.LanguageImpl
import com.taldavo.sdk.internal.entity.legal.LegalTextImpl
import u1.c_2

/**
 * This inherits practice, rating, image and specialty handling from ProviderInfoImpl and adds the
 * detailed profile fields.
 */
open class ProviderImpl : ProviderInfoImpl(), Provider {

    @u1.a_2
    @c_2("internship")
    override val internship: String? = null
    @u1.a_2
    @c_2("residency")
    override val residency: String? = null
    @u1.a_2
    @c_2("fellowships")
    override val fellowships: String? = null
    @u1.a_2
    @c_2("isPCP")
    override val isPCP: Boolean = false

    @u1.a_2
    @c_2("totalRatings")
    override val totalRatings: Int = 0
    @u1.a_2
    @c_2("yearsExperience")
    override val yearsExperience: Int = 0
    @u1.a_2
    @c_2("appointmentDuration")
    override val appointmentDuration: Int = 0
    @u1.a_2
    @c_2("deferredBillingEnabled")
    private var deferredBillingEnabled: Boolean = false
    @u1.a_2
    @c_2("deferredBillingText")
    override val deferredBillingText: String? = null
    @u1.a_2
    @c_2("canAcceptSecureMessage")
    override val canAcceptSecureMessage: Boolean = false
    @u1.a_2
    @c_2("graduatingYear")
    private var graduatingYear: String? = null
    @u1.a_2
    @c_2("legalText")
    override val legalText: LegalTextImpl? = null
    @u1.a_2
    @c_2("boardCertificates")
    override val boardCertificates: List<String>? = null
    @u1.a_2
    @c_2("spokenLanguages")
    override val spokenLanguages: List<LanguageImpl>? = null
    @u1.a_2
    @c_2("statesLicensedIn")
    override val statesLicensedIn: List<String>? = null
    @u1.a_2
    @c_2("textGreeting")
    override val textGreeting: String = ""
    @u1.a_2
    @c_2("schoolName")
    override val schoolName: String = ""

    /**
     * This exposes the private deferredBillingEnabled flag under the interface's name.
     */
    override val isDeferredBillingEnabled: Boolean
        get() = deferredBillingEnabled

    /**
     * Null or empty gives null. Any other text must parse as a Long, and a non-numeric value makes
     * toLong throw NumberFormatException.
     */
    override fun getGraduatingYear(): SDKLocalDate? {
        return if (graduatingYear.isNullOrEmpty()) {
            null
        } else {
            SDKLocalDate.valueOf(graduatingYear!!.toLong())
        }
    }

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ProviderImpl::class.java)
    }
}
