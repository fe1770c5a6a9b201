/*
 * Extends the SDK error with a list of password messages, read from JSON or built from any
 * SDKError through fromSDKError. fromSDKError copies the five inherited fields and starts an empty
 * list. getHashable and toString each extend the parent's output with that list.
 */
package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.SDKError
import com.taldavo.sdk.entity.SDKPasswordError
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SDKPasswordErrorImpl : SDKErrorImpl(), SDKPasswordError {

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<SDKPasswordErrorImpl> = AbsParcelableEntity.Creator(SDKPasswordErrorImpl::class.java)

        /**
         * Creates a copy of the [SDKError] with a new instance of [List]<[String]> as the [SDKPasswordError.getPasswordErrors]
         */
        @JvmStatic
        internal fun fromSDKError(sdkError: SDKError): SDKPasswordErrorImpl {
            // Copies the parent's fields into a new instance.
            return SDKPasswordErrorImpl().apply {
                setCsrPhoneNumber(sdkError.csrPhoneNumber)
                // The suggestion must be null or an SDKResponseSuggestionImpl; any other
                // SDKResponseSuggestion implementation makes this cast throw ClassCastException.
                setSDKResponseSuggestion(sdkError.sdkResponseSuggestion as SDKResponseSuggestionImpl?)
                setHttpResponseCode(sdkError.httpResponseCode)
                setMessage(sdkError.message)
                setSDKErrorReason(sdkError.sdkErrorReason)
                // An empty list rather than null makes toString print the Password Errors header
                // even before any message is added.
                setPasswordErrors(mutableListOf())
            }
        }
    }

    // region Member Variables
    @Expose @SerializedName("passwordErrors") private var passwordErrors: List<String>? = null
    // endregion

    // region Getters
    override fun getPasswordErrors(): List<String>? {
        return this.passwordErrors
    }
    // endregion

    // region Setters
    override fun setPasswordErrors(passwordErrors: List<String>?) {
        this.passwordErrors = passwordErrors
    }
    // endregion

    // region Overrides
    override fun getHashable(): Array<Any?> {
        return arrayOf(
            getSDKErrorReason(),
            getSDKResponseSuggestion(),
            getMessage(),
            getCsrPhoneNumber(),
            getHttpResponseCode(),
            getPasswordErrors()
        )
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(super.toString())
        // Appended whether or not password errors exist. Example: errors tooShort and noDigit then
        // add Password Errors: tooShort, a newline, noDigit and a newline.
        builder.append("\n\n")
        getPasswordErrors()?.let {
            builder.append("Password Errors: ")
            it.forEach { s: String ->
                builder.append(s)
                builder.append("\n")
            }
        }
        return builder.toString()
    }
    // endregion
}
