/*
 * Carries the username, password and optional two-factor trust device token for a sign-in,
 * serialized under those JSON keys. Values come from the constructor or the setters, which store
 * them without checks, null included.
 */
package com.taldavo.sdk.internal.entity.authentication

import com.taldavo.sdk.entity.authentication.AuthenticationRequest
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Authentication request.  An authentication request is used to authenticate the consumer
 */
class AuthenticationRequestImpl(
    @Expose @SerializedName("username") private var username: String?,
    @Expose @SerializedName("password") private var password: String?
) : AbsAuthenticationRequestImpl(), AuthenticationRequest {

    /**
     * Stays null until setTwoFactorTrustDeviceToken is called, because the constructor offers no
     * way to supply it.
     */
    @Expose
    @SerializedName("twoFactorTrustDeviceToken")
    private var twoFactorTrustDeviceToken: String? = null

    companion object {
        @JvmField
        val CREATOR = Creator(AuthenticationRequestImpl::class.java)
    }

    override fun getPassword(): String? = password

    /** @suppress */
    override fun getTwoFactorTrustDeviceToken(): String? = twoFactorTrustDeviceToken

    override fun getUsername(): String? = username

    override fun setPassword(password: String?) {
        this.password = password
    }

    /** @suppress */
    override fun setTwoFactorTrustDeviceToken(twoFactorTrustDeviceToken: String?) {
        this.twoFactorTrustDeviceToken = twoFactorTrustDeviceToken
    }

    override fun setUsername(username: String?) {
        this.username = username
    }
}
