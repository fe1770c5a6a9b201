package com.taldavo.sdk.internal.entity

import u1.a_2
import u1.c_2

internal class SDKAuthentication : AbsSDKEntity() {

    /**
     * Defaults to false until a value is set.
     */
    @a_2
    @c_2("valid")
    private var valid: Boolean = false

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(SDKAuthentication::class.java)
    }
}
