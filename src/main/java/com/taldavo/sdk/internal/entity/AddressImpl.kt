package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.Address
import com.taldavo.sdk.entity.Country
import com.taldavo.sdk.entity.State
import u1.a_2
import u1.c_2

internal open class AddressImpl : AbsHashableEntity(), Address {
    @a_2
    @c_2("address1")
    override var address1: String? = null

    @a_2
    @c_2("address2")
    override var address2: String? = null

    @a_2
    @c_2("city")
    override var city: String? = null

    @a_2
    @c_2("zipCode")
    override var zipCode: String? = null

    @a_2
    @c_2("state")
    private var state: StateImpl? = null

    @a_2
    @c_2("country")
    private var country: CountryImpl? = null

    override fun getState(): State? = state

    override fun getCountry(): Country? = country

    override fun setState(state: State?) {
        // Any State that is not a StateImpl is stored as null.
        this.state = state as? StateImpl
    }

    override fun setCountry(country: Country?) {
        // Any Country that is not a CountryImpl is stored as null.
        this.country = country as? CountryImpl
    }

    /**
     * zipCode comes after state here, out of field order; changing the order changes the hash.
     */
    override fun getHashable(): Array<Any?> = arrayOf(address1, address2, city, state, zipCode, country)

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AddressImpl::class.java)
    }
}
