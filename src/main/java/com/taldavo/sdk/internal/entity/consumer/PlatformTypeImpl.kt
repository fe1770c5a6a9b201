/*
 * Pairs a platform's name with its localized display name. Both are optional strings that Gson
 * sets from the name and localizedDisplayName keys. The getters return them unchanged, or null
 * when a key was absent. CREATOR supports Parcelable recreation.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.PlatformType
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlatformTypeImpl : AbsSDKEntity(), PlatformType {

    @Expose
    @SerializedName("name")
    private var name: String? = null

    @Expose
    @SerializedName("localizedDisplayName")
    private var localizedDisplayName: String? = null

    override fun getName(): String? {
        return name
    }

    override fun getLocalizedDisplayName(): String? {
        return localizedDisplayName
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PlatformTypeImpl::class.java)
    }
}
