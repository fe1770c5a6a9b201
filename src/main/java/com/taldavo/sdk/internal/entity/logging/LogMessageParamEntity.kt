package com.taldavo.sdk.internal.entity.logging

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.a_2
import u1.c_2

class LogMessageParamEntity : AbsSDKEntity() {
    @a_2 @c_2("type") var type: String? = null
    /**
     * Defaults to an empty string, while type defaults to null.
     */
    @a_2 @c_2("encryptedId") var encryptedId: String? = ""

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LogMessageParamEntity::class.java)
    }
}
