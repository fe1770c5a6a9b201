package com.taldavo.sdk.entity

/**
 * A postal address. State and country are set through their own accessors.
 */
interface Address : SDKEntity {
    var address1: String?
    var address2: String?
    var city: String?
    var zipCode: String?

    fun getState(): State?
    fun setState(state: State?)
    fun getCountry(): Country?
    fun setCountry(country: Country?)
}
