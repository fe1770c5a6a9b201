/*
 * Holds a biological sex value for Gson and Parcelable use: an enum string defaulting to
 * "UNKNOWN", plus display text and a symbol that default to empty. getName returns the display
 * text.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.BiologicalSex
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BiologicalSexImpl constructor(
    @Expose
    @SerializedName("genderEnum")
    private val gender: String = "UNKNOWN",

    @Expose
    @SerializedName("genderText")
    private val genderText: String = "",

    @Expose
    @SerializedName("genderSymbol")
    private var genderSymbol: String = ""
) : BiologicalSex, AbsHashableEntity() {

    override fun getGender(): String {
        return gender
    }

    override fun getGenderSymbol(): String {
        return genderSymbol
    }

    override fun getGenderText(): String {
        return genderText
    }

    override fun getName(): String {
        return genderText
    }

    /**
     * Passes only the gender value to AbsHashableEntity, so text and symbol play no part in
     * anything derived from this array.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(gender)
    }

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(BiologicalSexImpl::class.java)
    }
}
