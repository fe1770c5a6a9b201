/*
 * Postal address whose state and country are held as the concrete StateImpl and CountryImpl types,
 * so Gson can build them from JSON. getHashable hands the base class the six address fields in a
 * fixed order.
 */
package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.Address
import com.taldavo.sdk.entity.Country
import com.taldavo.sdk.entity.State
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class AddressImpl : AbsHashableEntity(), Address {
    @Expose
    @SerializedName("address1")
    override var address1: String? = null

    @Expose
    @SerializedName("address2")
    override var address2: String? = null

    @Expose
    @SerializedName("city")
    override var city: String? = null

    @Expose
    @SerializedName("zipCode")
    override var zipCode: String? = null

    @Expose
    @SerializedName("state")
    private var state: StateImpl? = null

    @Expose
    @SerializedName("country")
    private var country: CountryImpl? = null

    override fun getState(): State? = state

    override fun getCountry(): Country? = country

    override fun setState(state: State?) {
        // The as? cast keeps only a StateImpl; any other State implementation, like null, leaves
        // the field null.
        this.state = state as? StateImpl
    }

    override fun setCountry(country: Country?) {
        // Same rule as setState: a Country that is not a CountryImpl is stored as null.
        this.country = country as? CountryImpl
    }

    override fun getHashable(): Array<Any?> = arrayOf(address1, address2, city, state, zipCode, country)

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AddressImpl::class.java)
    }
}
