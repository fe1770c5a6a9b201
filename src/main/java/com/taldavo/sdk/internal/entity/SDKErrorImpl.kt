/*
 * Holds an error read from JSON by Gson, exposes it through the SDKError getters and renders it as
 * multi-line display text. The public setters let other code, such as
 * SDKPasswordErrorImpl.fromSDKError, build or copy an error field by field. toString reads every
 * value through the getters, so a subclass overriding a getter changes the text too.
 */
package com.taldavo.sdk.internal.entity

import android.text.TextUtils
import com.taldavo.sdk.entity.SDKError
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class SDKErrorImpl(): AbsHashableEntity(), SDKError {

    companion object {

        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<SDKErrorImpl> = AbsParcelableEntity.Creator(SDKErrorImpl::class.java)
    }

    // region Member Variables
    @Expose @SerializedName("olcError") private var sdkErrorReason: String? = null
    @Expose @SerializedName("responseSuggestion") private var sdkResponseSuggestion: SDKResponseSuggestionImpl? = null
    @Expose @SerializedName("message") private var message: String? = null
    @Expose @SerializedName("csrPhoneNumber") private var csrPhoneNumber: String? = null
    /**
     * Zero is both the initial value and the no-status case: toString prints no HTTP line for any
     * code of 0 or below.
     */
    @Expose @SerializedName("httpResponseCode") private var httpResponseCode: Int = 0
    // endregion

    // region Setters
    fun setMessage(message: String?) {
        this.message = message
    }

    fun setSDKErrorReason(reason: String?) {
        this.sdkErrorReason = reason
    }

    fun setSDKResponseSuggestion(suggestion: SDKResponseSuggestionImpl?) {
        this.sdkResponseSuggestion = suggestion
    }

    fun setCsrPhoneNumber(phoneNumber: String?) {
        this.csrPhoneNumber = phoneNumber
    }

    fun setHttpResponseCode(responseCode: Int) {
        this.httpResponseCode = responseCode
    }
    // endregion

    // region Overrides
    override fun getMessage(): String? {
        return this.message
    }

    override fun getSDKResponseSuggestion(): SDKResponseSuggestionImpl? {
        return this.sdkResponseSuggestion
    }

    override fun getSDKErrorReason(): String? {
        return this.sdkErrorReason
    }

    override fun getCsrPhoneNumber(): String? {
        return this.csrPhoneNumber
    }

    override fun getHttpResponseCode(): Int {
        return this.httpResponseCode
    }

    override fun getHashable(): Array<Any?> {
        return arrayOf<Any?>(getSDKErrorReason(),
                getSDKResponseSuggestion(),
                getMessage(),
                getCsrPhoneNumber(),
                getHttpResponseCode())
    }

    /**
     * @return a human-readable string representing the error message with varying levels of detail
     */
    override fun toString(): String {
        // Example: message Card declined, reason X1, code 402 and no suggestion give Card
        // declined, then (X1), then HTTP 402 on three lines, with no newline after the status.
        val builder = StringBuilder()

        // With a suggestion, output starts with its title, its suggestion, the SDK suggestion in
        // parentheses and a blank line; StringBuilder writes any null among them as the text null.
        getSDKResponseSuggestion()?.let {
            builder.append(it.getTitle())
                    .append("\n")
                    .append(it.getSuggestion())
                    .append("\n(")
                    .append(it.getSDKSuggestion())
                    .append(")\n\n")
        }

        // TextUtils.isEmpty treats null and the empty string alike, so the message line is skipped
        // in both cases.
        if (!TextUtils.isEmpty(getMessage())) {
            builder.append(getMessage()).append("\n")
        }

        // Always written, so a null reason prints as (null).
        builder.append("(").append(getSDKErrorReason()).append(")\n")

        if (getHttpResponseCode() > 0) {
            builder.append("HTTP ").append(getHttpResponseCode())
        }

        return builder.toString()
    }
    // endregion
}
