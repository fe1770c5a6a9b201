/*
 * Holds the result of an authentication call as read from JSON: the consumer info, the enrollment
 * and full-authentication flags, any outstanding disclaimer and an optional two-factor step. Every
 * getter returns its field unchanged, and the two enrollment accessors report the same flag. Only
 * the consumer info is offered as hashable content.
 */
package com.taldavo.sdk.internal.entity.authentication

import com.taldavo.sdk.entity.authentication.Authentication
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.consumer.ConsumerInfoImpl
import com.taldavo.sdk.internal.entity.legal.LegalTextImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class AuthenticationImpl : AbsHashableEntity(), Authentication {

    @Expose
    @SerializedName("partiallySdkEnrolled")
    private var partiallySdkEnrolled: Boolean = false

    /**
     * Read from the JSON key member, not consumerInfo.
     */
    @Expose
    @SerializedName("member")
    private var consumerInfo: ConsumerInfoImpl? = null

    @Expose
    @SerializedName("isCredentialsSystemGenerated")
    private var credentialsSystemGenerated: Boolean = false

    @Expose
    @SerializedName("outstandingDisclaimer")
    private var outstandingDisclaimer: LegalTextImpl? = null

    @Expose
    @SerializedName("fullyAuthenticated")
    private var fullyAuthenticated: Boolean = false

    @Expose
    @SerializedName("twoFactorAuthentication")
    private var twoFactorAuthentication: TwoFactorAuthenticationImpl? = null

    companion object {
        @JvmField
        val CREATOR = Creator(AuthenticationImpl::class.java)
    }

    override fun isFullyAuthenticated(): Boolean = fullyAuthenticated

    override fun getConsumerInfo(): ConsumerInfoImpl? = consumerInfo

    /**
     * Delegates to getNeedsToCompleteEnrollment, so both names always return partiallySdkEnrolled.
     */
    override fun needsToCompleteEnrollment(): Boolean = getNeedsToCompleteEnrollment()

    override fun getNeedsToCompleteEnrollment(): Boolean = partiallySdkEnrolled

    override fun getOutstandingDisclaimer(): LegalTextImpl? = outstandingDisclaimer

    override fun isCredentialsSystemGenerated(): Boolean = credentialsSystemGenerated

    override fun getTwoFactorAuthentication(): TwoFactorAuthenticationImpl? = twoFactorAuthentication

    /**
     * The flags, the disclaimer and the two-factor data are left out, so two instances for the
     * same consumer supply identical hashable content.
     */
    override fun getHashable(): Array<Any?> = arrayOf(getConsumerInfo())
}
