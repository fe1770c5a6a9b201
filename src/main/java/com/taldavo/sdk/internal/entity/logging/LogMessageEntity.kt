package com.taldavo.sdk.internal.entity.logging

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.a_2
import u1.c_2

class LogMessageEntity : AbsSDKEntity() {
    /**
     * Level defaults to "INFO" when never set.
     */
    @a_2 @c_2("message") var message = ""
    @a_2 @c_2("level") var level = "INFO"

    /**
     * Private and only grows through addParam; duplicates are kept, nothing is removed.
     */
    @a_2 @c_2("params") private val params: MutableList<LogMessageParamEntity> = ArrayList()

    fun addParam(param: LogMessageParamEntity) {
        params.add(param)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LogMessageEntity::class.java)
    }
}
