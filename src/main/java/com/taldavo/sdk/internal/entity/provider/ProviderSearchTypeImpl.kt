/*
 * Holds one provider search option from JSON: a display label and a value key. When the value key
 * is missing, value stays AVAILABLE_NOW rather than empty, while label falls back to an empty
 * string.
 */
package com.taldavo.sdk.internal.entity.provider

import com.taldavo.sdk.entity.provider.ProviderSearchType
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProviderSearchTypeImpl : AbsSDKEntity(), ProviderSearchType {

    @Expose
    @SerializedName("value")
    override val value: String = "AVAILABLE_NOW"
    @Expose
    @SerializedName("label")
    override val label: String = ""

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ProviderSearchTypeImpl::class.java)
    }
}
