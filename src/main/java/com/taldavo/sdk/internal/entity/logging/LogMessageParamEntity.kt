/*
 * Carries one log parameter. type starts as null but encryptedId starts as an empty string, so by
 * default Gson omits an unset type but writes an unset id as "".
 */
package com.taldavo.sdk.internal.entity.logging

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LogMessageParamEntity : AbsSDKEntity() {
    @Expose @SerializedName("type") var type: String? = null
    @Expose @SerializedName("encryptedId") var encryptedId: String? = ""

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LogMessageParamEntity::class.java)
    }
}
