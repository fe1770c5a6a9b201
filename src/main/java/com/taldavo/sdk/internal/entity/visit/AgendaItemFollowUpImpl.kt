/*
 * Holds one agenda follow-up as Gson reads it from JSON. Its two exposed fields are filled on
 * reading, and other code can only read them because their setters are private.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A follow-up the provider put on the visit's agenda.
 */
open class AgendaItemFollowUpImpl : AbsIdEntity() {

    @Expose
    @SerializedName("description")
    var description: String? = null
        private set

    @Expose
    @SerializedName("type")
    var type: String? = null
        private set

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AgendaItemFollowUpImpl::class.java)
    }
}
