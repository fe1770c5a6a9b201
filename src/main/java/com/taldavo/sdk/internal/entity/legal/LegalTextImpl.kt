/*
 * Models a legal text the user may accept. Gson fills entityType, title and the required flag,
 * while id handling comes from AbsIdEntity.
 */
package com.taldavo.sdk.internal.entity.legal

import com.taldavo.sdk.entity.legal.LegalText
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class LegalTextImpl : AbsIdEntity(), LegalText {

    @Expose @SerializedName("entityType") override val entityType: String? = null
    @Expose @SerializedName("title") override val title: String = ""
    @Expose @SerializedName("required") override val isRequired: Boolean = false

    override var isAccepted: Boolean = false

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LegalTextImpl::class.java)
    }
}
