/*
 * Holds the basic consumer data that Gson reads from JSON on top of AccountImpl, such as address,
 * member type, residence state, email and brandings. Most setters are protected or absent, so only
 * deserialization or subclasses such as ConsumerImpl fill these values. The birth date is kept as
 * a raw string and converted on each read.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.consumer.ConsumerInfo
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AccountImpl
import com.taldavo.sdk.internal.entity.AddressImpl
import com.taldavo.sdk.internal.entity.StateImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Default implementation of [ConsumerInfo]. Object is used for JSON deserialization.
 */
open class ConsumerInfoImpl : AccountImpl(), ConsumerInfo {

    @Expose
    @SerializedName(value = "address")
    override var address: AddressImpl? = null
        protected set

    @Expose
    @SerializedName(value = "memberType")
    override var consumerType: String? = null
        protected set

    @Suppress("PropertyName")
    @Expose
    @SerializedName(value = "dob")
    private val dobValue: String = ""

    @Expose
    @SerializedName(value = "legalResidence")
    override var currentLocationState: StateImpl? = null

    @Expose
    @SerializedName(value = "email")
    override val email: String = ""

    @Expose
    @SerializedName(value = "brandings")
    override var brandings: ArrayList<String>? = null
        protected set

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ConsumerInfoImpl::class.java)
    }

    /**
     * Parses the raw string as a Long and passes it to SDKLocalDate.valueOf on every read. A
     * string that is not a number makes toLong throw, and a null result from valueOf fails the !!
     * check.
     */
    override val dob: SDKLocalDate
        get() = SDKLocalDate.valueOf(dobValue.toLong())!!
}
