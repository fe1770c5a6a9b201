/*
 * Wraps a single nullable legalText read from JSON. It stays null when the key is missing, and
 * getHashable returns it as the only element.
 */
package com.taldavo.sdk.internal.entity.legal

import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LegalTextBody : AbsHashableEntity() {

    @Expose @SerializedName("legalText") val legalText: String? = null

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LegalTextBody::class.java)
    }

    override fun getHashable(): Array<Any?> {
        return arrayOf(legalText)
    }
}
