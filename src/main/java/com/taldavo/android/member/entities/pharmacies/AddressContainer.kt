/*
 * Groups the six string parts of a postal address as an immutable value that is equal to another
 * only when every part matches.
 */
package com.taldavo.android.member.entities.pharmacies

data class AddressContainer(val address1: String,
                       val address2: String,
                       val city: String,
                       val stateCode: String,
                       val zip: String,
                       val countryCode: String)
