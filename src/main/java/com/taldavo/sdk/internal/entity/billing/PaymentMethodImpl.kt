package com.taldavo.sdk.internal.entity.billing

import com.taldavo.sdk.entity.billing.PaymentMethod
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AddressImpl
import json.Expose
import json.JsonKey

@Suppress("unused")
internal open class PaymentMethodImpl : AbsIdEntity(), PaymentMethod {

    @Expose
    @JsonKey("expired")
    private var expired: Boolean = false

    /**
     * The month is kept as received, with no offset, unlike the zero-based month in
     * CreatePaymentRequestImpl.
     */
    @Expose
    @JsonKey("expirationMonth")
    private var expirationMonth: Int = 0

    @Expose
    @JsonKey("expirationYear")
    private var expirationYear: Int = 0

    @Expose
    @JsonKey("billingName")
    private val billingName: String = ""

    /**
     * Starts as an empty AddressImpl, so getBillingAddress is non-null even if nothing replaces
     * it.
     */
    @Expose
    @JsonKey("billingAddress")
    private val billingAddress: AddressImpl = AddressImpl()

    @Expose
    @JsonKey("type")
    private var type: String = ""

    /**
     * Only the trailing digits are held here; this entity has no field for a full card number.
     */
    @Expose
    @JsonKey("lastDigits")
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
