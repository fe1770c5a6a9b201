/*
 * Holds one gender identity option as a key and a display text, which Gson fills from JSON.
 * getHashable passes both values to AbsHashableEntity, and getName returns the text, not the key.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.GenderIdentity
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Default implementation of [GenderIdentity].
 */
class GenderIdentityImpl : AbsHashableEntity(), GenderIdentity {

    /**
     * Stays an empty string when the JSON has no genderKey; genderText behaves the same way.
     */
    @Expose
    @SerializedName(value = "genderKey")
    override val genderKey: String = ""

    @Expose
    @SerializedName(value = "genderText")
    override val genderText: String = ""

    override fun getHashable(): Array<Any?> {
        return arrayOf(genderKey, genderText)
    }

    override fun getName(): String? {
        return genderText
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(GenderIdentityImpl::class.java)
    }
}
