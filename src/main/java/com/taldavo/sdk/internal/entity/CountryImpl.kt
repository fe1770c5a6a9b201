/*
 * Country identified by its code, with an optional list of its states taken from JSON.
 */
package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.Country
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class CountryImpl : AbsHashableEntity(), Country {
    @Expose
    @SerializedName("code")
    override val code: String = ""

    @Expose
    @SerializedName("name")
    override val name: String = ""

    @Expose
    @SerializedName("states")
    private var states: List<StateImpl>? = null

    /**
     * Only code is listed, the same single field equals compares, so a difference in name or state
     * list never separates two countries.
     */
    override fun getHashable(): Array<Any?> = arrayOf(code)

    override fun getStates(): List<StateImpl>? = states

    // equality is decided by the country code alone
    override fun equals(other: Any?): Boolean = other is CountryImpl && code == other.code

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(CountryImpl::class.java)
    }
}
