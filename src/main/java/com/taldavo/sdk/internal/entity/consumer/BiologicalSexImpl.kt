package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.BiologicalSex
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

/**
 * Default arguments give gender "UNKNOWN" and empty text and symbol.
 */
internal class BiologicalSexImpl constructor(
    @a_2
    @c_2("genderEnum")
    private val gender: String = "UNKNOWN",

    @a_2
    @c_2("genderText")
    private val genderText: String = "",

    @a_2
    @c_2("genderSymbol")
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

    /**
     * Same value as getGenderText.
     */
    override fun getName(): String {
        return genderText
    }

    override fun getHashable(): Array<Any?> {
        // Only gender feeds the hashable value; text and symbol are left out.
        return arrayOf(gender)
    }

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(BiologicalSexImpl::class.java)
    }
}
