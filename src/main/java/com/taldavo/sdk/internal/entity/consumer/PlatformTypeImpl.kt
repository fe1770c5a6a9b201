package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.PlatformType
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.a_2
import u1.c_2

/**
 * Both getters return null when no value was set, and neither falls back to the other.
 */
internal class PlatformTypeImpl : AbsSDKEntity(), PlatformType {

    @a_2
    @c_2("name")
    private var name: String? = null

    @a_2
    @c_2("localizedDisplayName")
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
