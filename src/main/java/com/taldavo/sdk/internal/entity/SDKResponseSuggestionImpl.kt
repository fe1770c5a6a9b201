/*
 * Carries the four text fields of a server response suggestion, filled by Gson from JSON. The
 * class has no setters. SDKErrorImpl.toString prints the title, suggestion and SDK suggestion, but
 * not the description.
 */
package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.SDKResponseSuggestion
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Implementation of [SDKResponseSuggestion].
 */
class SDKResponseSuggestionImpl: AbsHashableEntity(), SDKResponseSuggestion {

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<SDKResponseSuggestionImpl> = AbsParcelableEntity.Creator(SDKResponseSuggestionImpl::class.java)
    }

    /**
     * Gson fills this from the JSON key value, not sdkSuggestion; getSDKSuggestion returns it.
     */
    @Expose @SerializedName("value") private var sdkSuggestion: String? = null
    @Expose @SerializedName("title") private var title: String? = null
    @Expose @SerializedName("description") private var description: String? = null
    @Expose @SerializedName("suggestion") private var suggestion: String? = null

    override fun getSDKSuggestion(): String? = this.sdkSuggestion

    override fun getTitle(): String? = this.title

    override fun getDescription(): String? = this.description

    override fun getSuggestion(): String? = this.suggestion

    override fun getHashable(): Array<Any?> =
            arrayOf(getSDKSuggestion(), getTitle(), getDescription(), getSuggestion())
}
