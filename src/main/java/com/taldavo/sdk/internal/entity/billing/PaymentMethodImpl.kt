/*
 * Describes a stored payment method read from JSON. It extends AbsIdEntity, which gives it an id,
 * and holds a type, last digits, an expiry month and year, an expired flag, and a billing name and
 * address. Getters return fields unchanged, and expired is taken as sent rather than computed from
 * the expiry date.
 */
package com.taldavo.sdk.internal.entity.billing

import com.taldavo.sdk.entity.billing.PaymentMethod
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AddressImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("unused")
open class PaymentMethodImpl : AbsIdEntity(), PaymentMethod {

    @Expose
    @SerializedName("expired")
    private var expired: Boolean = false

    @Expose
    @SerializedName("expirationMonth")
    private var expirationMonth: Int = 0

    @Expose
    @SerializedName("expirationYear")
    private var expirationYear: Int = 0

    @Expose
    @SerializedName("billingName")
    private val billingName: String = ""

    /**
     * Defaults to an empty AddressImpl, so getBillingAddress does not return null when the key is
     * absent.
     */
    @Expose
    @SerializedName("billingAddress")
    private val billingAddress: AddressImpl = AddressImpl()

    @Expose
    @SerializedName("type")
    private var type: String = ""

    @Expose
    @SerializedName("lastDigits")
    private val lastDigits: String = ""

    override fun getBillingAddress(): AddressImpl = billingAddress

    override fun getBillingName(): String = billingName

    override fun getExpirationMonth(): Int = expirationMonth

    override fun getExpirationYear(): Int = expirationYear

    override fun getLastDigits(): String = lastDigits

    override fun getType(): String = type

    override fun isExpired(): Boolean = expired

    companion object {

        /**
         * Parcel creator
         */
        @JvmField
        val CREATOR = Creator(PaymentMethodImpl::class.java)
    }
}
