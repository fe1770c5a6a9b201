/*
 * Language entry keyed by resourceKey, whose display text in value is what getName returns.
 */
package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.Language
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Comparator

class LanguageImpl : AbsHashableEntity(), Language {
    @Expose
    @SerializedName("resourceKey")
    var resourceKey: String? = null
        private set

    @Expose
    @SerializedName("value")
    private val value: String = ""

    override fun getHashable(): Array<Any?> {
        return arrayOf(resourceKey)
    }

    override fun getName(): String = value

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(LanguageImpl::class.java)
    }

    /**
     * Orders by name with String.compareTo, which is case-sensitive by character code: "Zulu"
     * sorts before "arabic", and equal names return 0.
     */
    internal class LanguageNameComparator : Comparator<Language> {
        override fun compare(lang1: Language, lang2: Language): Int {
            return lang1.name.compareTo(lang2.name)
        }
    }
}
