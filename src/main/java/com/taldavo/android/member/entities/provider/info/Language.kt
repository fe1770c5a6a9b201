/*
 * Describes a provider language whose JSON name arrives as displayName or title; equality and
 * hashing use only key, so names don't matter.
 */
package com.taldavo.android.member.entities.provider.info

import com.google.gson.annotations.SerializedName

data class Language(
    @SerializedName(value = "displayName", alternate = ["title"])
    val displayName:String,
    val key:String) {

    override fun equals(other: Any?): Boolean =
        this === other || (other is Language && this.javaClass == other?.javaClass && key == other?.key)

    override fun hashCode(): Int = key.hashCode()
}
