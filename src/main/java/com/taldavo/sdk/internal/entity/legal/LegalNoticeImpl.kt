/*
 * Holds a legal notice that Gson reads from the keys required, title and legalText. Absent keys
 * keep the defaults of false or an empty string, and getHashable returns all three values.
 */
package com.taldavo.sdk.internal.entity.legal

import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LegalNoticeImpl : AbsHashableEntity() {

    @Expose @SerializedName("required") private var required: Boolean = false
    @Expose @SerializedName("title") private val title: String = ""
    @Expose @SerializedName("legalText") val legalText: String = ""

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LegalNoticeImpl::class.java)
    }

    override fun getHashable(): Array<Any?> {
        return arrayOf(title, legalText, required)
    }
}
