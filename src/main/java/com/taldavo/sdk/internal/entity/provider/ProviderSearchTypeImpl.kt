package com.taldavo.sdk.internal.entity.provider

import com.taldavo.sdk.entity.provider.ProviderSearchType
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.c_2

class ProviderSearchTypeImpl : AbsSDKEntity(), ProviderSearchType {

    /**
     * This starts as "AVAILABLE_NOW", while label starts empty.
     */
    @u1.a_2
    @c_2("value")
    override val value: String = "AVAILABLE_NOW"
    @u1.a_2
    @c_2("label")
    override val label: String = ""

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ProviderSearchTypeImpl::class.java)
    }
}
