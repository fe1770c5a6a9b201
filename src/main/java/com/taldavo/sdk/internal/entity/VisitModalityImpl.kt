package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.VisitModality
import json.Expose
import json.JsonKey

@Suppress("unused")
internal class VisitModalityImpl : AbsParcelableEntity(), VisitModality {

    @Expose
    @JsonKey("localizedDisplayName")
    private var localizedDisplayName: String? = null

    @Expose
    @JsonKey("name")
    private var name: String = "VIDEO"

    companion object {

        @JvmField
        val CREATOR = Creator(VisitModalityImpl::class.java)
    }

    override fun getLocalizedDisplayName(): String? = localizedDisplayName

    override fun getModalityType(): String = name
}
