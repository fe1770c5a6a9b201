/*
 * Extends the provider summary with full profile details read from JSON: training, ratings,
 * experience, languages, licensing, legal text and billing flags. Gson fills each field, and null,
 * zero, false or an empty string remains when a key is absent. Two values are stored privately and
 * shaped on read: the deferred billing flag passes through as isDeferredBillingEnabled, and the
 * graduating year string becomes an SDKLocalDate only when asked for. Practice, specialty, image
 * and link handling come from ProviderInfoImpl.
 */
package com.taldavo.sdk.internal.entity.provider

import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.provider.Provider
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.LanguageImpl
import com.taldavo.sdk.internal.entity.legal.LegalTextImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ProviderImpl : ProviderInfoImpl(), Provider {

    @Expose
    @SerializedName("internship")
    override val internship: String? = null
    @Expose
    @SerializedName("residency")
    override val residency: String? = null
    @Expose
    @SerializedName("fellowships")
    override val fellowships: String? = null
    @Expose
    @SerializedName("isPCP")
    override val isPCP: Boolean = false

    @Expose
    @SerializedName("totalRatings")
    override val totalRatings: Int = 0
    @Expose
    @SerializedName("yearsExperience")
    override val yearsExperience: Int = 0
    @Expose
    @SerializedName("appointmentDuration")
    override val appointmentDuration: Int = 0
    @Expose
    @SerializedName("deferredBillingEnabled")
    private var deferredBillingEnabled: Boolean = false
    @Expose
    @SerializedName("deferredBillingText")
    override val deferredBillingText: String? = null
    @Expose
    @SerializedName("canAcceptSecureMessage")
    override val canAcceptSecureMessage: Boolean = false
    /**
     * Kept as the raw JSON string; getGraduatingYear converts it on each call.
     */
    @Expose
    @SerializedName("graduatingYear")
    private var graduatingYear: String? = null
    @Expose
    @SerializedName("legalText")
    override val legalText: LegalTextImpl? = null
    @Expose
    @SerializedName("boardCertificates")
    override val boardCertificates: List<String>? = null
    @Expose
    @SerializedName("spokenLanguages")
    override val spokenLanguages: List<LanguageImpl>? = null
    @Expose
    @SerializedName("statesLicensedIn")
    override val statesLicensedIn: List<String>? = null
    @Expose
    @SerializedName("textGreeting")
    override val textGreeting: String = ""
    @Expose
    @SerializedName("schoolName")
    override val schoolName: String = ""

    override val isDeferredBillingEnabled: Boolean
        get() = deferredBillingEnabled

    override fun getGraduatingYear(): SDKLocalDate? {
        // Null or "" gives null with no parsing. Anything else goes through toLong, so "2005"
        // becomes SDKLocalDate.valueOf(2005), while a non-numeric value such as "199x" throws
        // NumberFormatException instead of returning null.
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
