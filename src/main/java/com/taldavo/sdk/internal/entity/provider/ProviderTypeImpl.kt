/*
 * Holds a provider type as read from JSON. Its value key is exposed as name, and resourceKey has a
 * private setter, so only Gson writes it.
 */
package com.taldavo.sdk.internal.entity.provider

import com.taldavo.sdk.entity.provider.ProviderType
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProviderTypeImpl : AbsHashableEntity(), ProviderType {

    @Expose
    @SerializedName("resourceKey")
    var resourceKey: String? = null
        private set
    @Expose
    @SerializedName("value")
    override val name: String = ""

    /**
     * Only resourceKey goes into the array, so two types with the same key but different names
     * give equal arrays.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(resourceKey)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ProviderTypeImpl::class.java)
    }
}
