/*
 * Builds a log entry with a message, a level and a list of parameters, which Gson writes under
 * those keys.
 */
package com.taldavo.sdk.internal.entity.logging

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LogMessageEntity : AbsSDKEntity() {
    @Expose @SerializedName("message") var message = ""
    @Expose @SerializedName("level") var level = "INFO"

    @Expose @SerializedName("params") private val params: MutableList<LogMessageParamEntity> = ArrayList()

    /**
     * Appends in call order and keeps duplicates, since the list is a plain ArrayList that nothing
     * else in this class changes.
     */
    fun addParam(param: LogMessageParamEntity) {
        params.add(param)
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LogMessageEntity::class.java)
    }
}
