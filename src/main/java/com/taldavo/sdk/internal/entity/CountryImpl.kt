package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.Country
import u1.a_2
import u1.c_2

internal open class CountryImpl : AbsHashableEntity(), Country {
    @a_2
    @c_2("code")
    override val code: String = ""

    @a_2
    @c_2("name")
    override val name: String = ""

    @a_2
    @c_2("states")
    private var states: List<StateImpl>? = null

    /**
     * The hash uses only code, matching equals; states and name are left out.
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
