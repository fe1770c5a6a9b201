/*
 * Holds the fields sent for a two-factor step, such as the phone number, opt-out flag,
 * verification code and remember-this-device flag. The constructor is private, so instances come
 * from Builder, which collects values through chainable with-methods or plain setters and passes
 * them to build. The secondary token, session token, reference and device name are handed to
 * AbsAuthenticationRequestImpl's constructor rather than stored here.
 */
package com.taldavo.sdk.internal.entity.authentication

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TwoFactorAuthenticationRequest private constructor(
    @Expose @SerializedName("phoneNumber") private var phoneNumber: String? = null,
    @Expose @SerializedName("optOut") private var optOut: Boolean = false,
    @Expose @SerializedName("verificationCode") private var verificationCode: String? = null,
    @Expose @SerializedName("rememberThisDevice") private var rememberThisDevice: Boolean = false,
    @Expose @SerializedName("authKey") private var authKey: String? = null,
    @Expose @SerializedName("ldapSourceId") private var ldapSourceId: String? = null,
    secondaryToken: String? = null,
    sessionToken: String? = null,
    reference: String? = null,
    pushNotificationProviderId: String? = null,
    pushNotificationProviderToken: String? = null,
    deviceName: String? = null
) : AbsAuthenticationRequestImpl(
    secondaryToken,
    sessionToken,
    reference,
    pushNotificationProviderId,
    pushNotificationProviderToken,
    deviceName
) {

    companion object {
        @JvmField
        val CREATOR = Creator(TwoFactorAuthenticationRequest::class.java)
    }

    /**
     * Mutable and reusable: each build call creates a new request from the values held at that
     * moment, so later setter calls do not change requests already built.
     */
    class Builder {

        /**
         * Strings start as null and flags as false, and anything never set reaches the request
         * with those values.
         */
        private var phoneNumber: String? = null
        private var optOut: Boolean = false
        private var verificationCode: String? = null
        private var rememberThisDevice: Boolean = false
        private var authKey: String? = null
        private var ldapSourceId: String? = null
        private var secondaryToken: String? = null
        private var sessionToken: String? = null
        private var deviceName: String? = null
        private var reference: String? = null

        /**
         * Each with-method calls its matching setter inside apply and returns this builder for
         * chaining, while the set-methods return nothing.
         */
        fun withOptOut(optOut: Boolean): Builder = apply { setOptOut(optOut) }

        fun setOptOut(optOut: Boolean) {
            this.optOut = optOut
        }

        fun withReference(reference: String?): Builder = apply { setReference(reference) }

        fun setReference(reference: String?) {
            this.reference = reference
        }

        fun withPhoneNumber(number: String?): Builder = apply { setPhoneNumber(number) }

        fun withRememberThisDevice(remember: Boolean): Builder = apply { setRememberThisDevice(remember) }

        fun setRememberThisDevice(rememberThisDevice: Boolean) {
            this.rememberThisDevice = rememberThisDevice
        }

        fun setPhoneNumber(phoneNumber: String?) {
            this.phoneNumber = phoneNumber
        }

        fun withSecondaryToken(token: String?): Builder = apply { setSecondaryToken(token) }

        fun withSessionToken(token: String?): Builder = apply { setSessionToken(token) }

        fun setSessionToken(sessionToken: String?) {
            this.sessionToken = sessionToken
        }

        fun setSecondaryToken(secondaryToken: String?) {
            this.secondaryToken = secondaryToken
        }

        fun withVerificationCode(code: String?): Builder = apply { setVerificationCode(code) }

        fun setVerificationCode(verificationCode: String?) {
            this.verificationCode = verificationCode
        }

        /**
         * The arguments before deviceName are positional and must follow the constructor's
         * parameter order. The two push notification provider values are not passed, so they take
         * their null defaults.
         */
        fun build(): TwoFactorAuthenticationRequest =
            TwoFactorAuthenticationRequest(
                phoneNumber,
                optOut,
                verificationCode,
                rememberThisDevice,
                authKey,
                ldapSourceId,
                secondaryToken,
                sessionToken,
                reference,
                deviceName = deviceName
            )
    }
}
