package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One of the extensions a visit offers when its time runs out (short, long or none).
 */
class VisitExtension : AbsSDKEntity() {

    @Expose
    @SerializedName("durationMinutes")
    var durationMinutes: Int = 0
        private set

    @Expose
    @SerializedName("formattedCost")
    var formattedCost: String? = null
        private set

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitExtension::class.java)
    }
}
