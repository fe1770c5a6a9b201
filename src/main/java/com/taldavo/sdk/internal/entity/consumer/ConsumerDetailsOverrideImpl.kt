/*
 * Holds the consumer fields a caller overrides as flat nullable strings, which Gson serializes
 * under the given JSON names, and is parcelable through AbsParcelableEntity. Most fields are set
 * directly through the ConsumerDetailsOverride properties. The birth date and the five address
 * parts are private and can only be written through setDob and setAddress, which turn SDK types
 * into the plain strings sent in the request.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.Address
import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.consumer.ConsumerDetailsOverride
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConsumerDetailsOverrideImpl : AbsParcelableEntity(), ConsumerDetailsOverride {

    @Expose
    @SerializedName(value = "mrnId")
    override var consumerMrnId: String? = null

    @Expose
    @SerializedName(value = "firstName")
    override var firstName: String? = null

    @Expose
    @SerializedName(value = "middleName")
    override var middleName: String? = null

    @Expose
    @SerializedName(value = "lastName")
    override var lastName: String? = null

    @Expose
    @SerializedName(value = "gender")
    override var gender: String? = null

    @Expose
    @SerializedName(value = "genderIdentityKey")
    override var genderIdentity: String? = null

    @Expose
    @SerializedName(value = "email")
    override var email: String? = null

    /**
     * Holds the text form of an SDKLocalDate and is written only by setDob.
     */
    @Suppress("PropertyName")
    @Expose
    @SerializedName(value = "dob")
    private var dob: String? = null

    @Suppress("PropertyName")
    @Expose
    @SerializedName(value = "address1")
    private var address1: String? = null

    @Suppress("PropertyName")
    @Expose
    @SerializedName(value = "address2")
    private var address2: String? = null

    @Suppress("PropertyName")
    @Expose
    @SerializedName(value = "city")
    private var city: String? = null

    @Suppress("PropertyName")
    @Expose
    @SerializedName(value = "state")
    private var state: String? = null

    @Suppress("PropertyName")
    @Expose
    @SerializedName(value = "zipCode")
    private var zipCode: String? = null

    @Expose
    @SerializedName(value = "phone")
    override var phone: String? = null

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ConsumerDetailsOverrideImpl::class.java)
    }

    /**
     * Copies the address into the five flat fields, and stores the state as its code, or null when
     * the address has no state. A null address does not clear these fields: it leaves whatever
     * values they already held.
     */
    override fun setAddress(address: Address?) {
        address?.let {
            address1 = it.address1
            address2 = it.address2
            city = it.city
            state = it.getState()?.code
            zipCode = it.zipCode
        }
    }

    /**
     * A null date clears dob.
     */
    override fun setDob(date: SDKLocalDate?) {
        this.dob = date?.toString()
    }
}
