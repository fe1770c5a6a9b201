/*
 * Describes a two-factor step as read from JSON: its configuration, required action, trust device
 * token and the last four digits of the phone number. Getters return fields unchanged, and the
 * phone digits default to an empty string when their key is absent.
 */
package com.taldavo.sdk.internal.entity.authentication

import com.taldavo.sdk.entity.authentication.TwoFactorAuthentication
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TwoFactorAuthenticationImpl : AbsHashableEntity(), TwoFactorAuthentication {

    @Expose
    @SerializedName("configuration")
    private var configuration: String? = null

    @Expose
    @SerializedName("requiredAction")
    private var requiredAction: String? = null

    /**
     * Excluded from getHashable, so instances that differ only in this token supply the same
     * hashable content.
     */
    @Expose
    @SerializedName("twoFactorTrustDeviceToken")
    private var twoFactorTrustDeviceToken: String? = null

    @Expose
    @SerializedName("twoFactorAuthPhoneLastFourDigits")
    private val phoneNumberLastFourDigits: String = ""

    companion object {
        @JvmField
        val CREATOR = Creator(TwoFactorAuthenticationImpl::class.java)
    }

    override fun getPhoneNumberLastFourDigits(): String = phoneNumberLastFourDigits

    override fun getConfiguration(): String? = configuration

    override fun getRequiredAction(): String? = requiredAction

    override fun getTwoFactorTrustDeviceToken(): String? = twoFactorTrustDeviceToken

    /** @suppress */
    override fun getHashable(): Array<Any?> = arrayOf(configuration, requiredAction, phoneNumberLastFourDigits)
}
