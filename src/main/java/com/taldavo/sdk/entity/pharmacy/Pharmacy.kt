/*
 * Declares a read-only pharmacy record with nullable contact fields and address, non-null float
 * coordinates, a double distance and an active flag.
 */
package com.taldavo.sdk.entity.pharmacy

import com.taldavo.sdk.entity.Address
import com.taldavo.sdk.entity.SDKEntity

interface Pharmacy : SDKEntity {
    val name: String
    val type: String?
    val phone: String?
    val formattedPhone: String?
    val fax: String?
    val formattedFax: String?
    val email: String?
    val address: Address?
    val longitude: Float
    val latitude: Float

    /**
     * Distance from the searched location.
     */
    val distance: Double
    val isActive: Boolean
}
