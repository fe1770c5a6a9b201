package com.taldavo.sdk.entity.consumer

import com.taldavo.sdk.entity.Address
import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.SDKLocalDate

/**
 * Consumer details supplied by the hosting app that replace the stored ones for one request.
 */
interface ConsumerDetailsOverride : SDKEntity {
    var consumerMrnId: String?
    var firstName: String?
    var middleName: String?
    var lastName: String?
    var gender: String?
    var genderIdentity: String?
    var email: String?
    var phone: String?

    fun setAddress(address: Address?)
    fun setDob(date: SDKLocalDate?)
}
