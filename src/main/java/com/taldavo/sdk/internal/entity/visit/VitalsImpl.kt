/*
 * Holds the vitals of a visit as Gson reads them. Every field is a nullable boxed number, so a
 * missing reading stays null instead of turning into zero. The setters are private, so the values
 * are read-only outside the class.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Vitals recorded for a visit. Each value is null when it was not taken.
 */
class VitalsImpl : AbsSDKEntity() {

    /**
     * Int? rather than Int, so a value absent from the JSON reads as null instead of 0.
     */
    @Expose
    @SerializedName("systolic")
    var systolic: Int? = null
        private set

    @Expose
    @SerializedName("diastolic")
    var diastolic: Int? = null
        private set

    @Expose
    @SerializedName("pulse")
    var pulse: Int? = null
        private set

    /**
     * Double, so fractional readings such as 98.6 keep their decimals.
     */
    @Expose
    @SerializedName("temperature")
    var temperature: Double? = null
        private set

    /**
     * Kept as two separate numbers, like heightMajor and heightMinor. The class never combines the
     * pair into one value.
     */
    @Expose
    @SerializedName("weightMajor")
    var weightMajor: Int? = null
        private set

    @Expose
    @SerializedName("weightMinor")
    var weightMinor: Int? = null
        private set

    @Expose
    @SerializedName("heightMajor")
    var heightMajor: Int? = null
        private set

    @Expose
    @SerializedName("heightMinor")
    var heightMinor: Int? = null
        private set

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VitalsImpl::class.java)
    }
}
