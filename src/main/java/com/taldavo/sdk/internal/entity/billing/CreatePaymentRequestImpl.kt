package com.taldavo.sdk.internal.entity.billing

import com.taldavo.sdk.entity.Address
import com.taldavo.sdk.entity.billing.CreatePaymentRequest
import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.visit.Visit
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.RestLink
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl
import com.taldavo.sdk.internal.entity.visit.VisitImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreatePaymentRequestImpl : AbsParcelableEntity, CreatePaymentRequest {

    @Expose @SerializedName("nameOnCard") private var nameOnCard: String? = null
    @Expose @SerializedName("creditCardNumber") private var creditCardNumber: String? = null

    // the engagement API assumes the month ranges from 0-11, have to subtract
    // 1 to transmit the entity
    @Expose @SerializedName("creditCardMonth") private var creditCardMonth: Int = 0
    /**
     * The year is stored and sent as given, with no offset, unlike the month.
     */
    @Expose @SerializedName("creditCardYear") private var creditCardYear: Int = 0
    @Expose @SerializedName("creditCardZip") private var creditCardZip: String? = null
    @Expose @SerializedName("creditCardSecCode") private var creditCardSecCode: String? = null
    @Expose @SerializedName("address1") private var address1: String? = null
    @Expose @SerializedName("address2") private var address2: String? = null
    @Expose @SerializedName("city") private var city: String? = null
    @Expose @SerializedName("state") private var state: String? = null
    @Expose @SerializedName("country") private var country: String? = null
    @Expose @SerializedName("engagementId") private var engagementId: String? = null

    private val paymentLink: RestLink?

    constructor(consumer: Consumer) : super() {
        // A Consumer that is not a ConsumerImpl leaves paymentLink null instead of throwing.
        val consumerImpl = consumer as? ConsumerImpl
        paymentLink = consumerImpl?.getLink("payment")
    }

    @Suppress("unused")
    constructor(visit: Visit) : super() {
        // A visit that is not a VisitImpl, or one with no visit consumer, gives a null payment
        // link.
        val visitConsumer = (visit as? VisitImpl)?.visitConsumer
        paymentLink = visitConsumer?.getLink("payment")
        // Only this constructor fills engagementId, so requests built from a Consumer leave it
        // null.
        setVisit(visit)
    }

    companion object {
        @JvmField
        val CREATOR = Creator(CreatePaymentRequestImpl::class.java)
    }

    fun getPaymentLink(): RestLink? = paymentLink

    /**
     * @return the address1
     */
    override fun getAddress1(): String? = address1

    /**
     * @return the address2
     */
    override fun getAddress2(): String? = address2

    /**
     * @return the city
     */
    override fun getCity(): String? = city

    /**
     * @return the country code
     */
    override fun getCountryCode(): String? = country

    /**
     * @return the credit card month
     */
    override fun getCreditCardMonth(): Int = creditCardMonth + 1

    /**
     * @return the credit card number
     */
    override fun getCreditCardNumber(): String? = creditCardNumber

    /**
     * @return the security code (CVV)
     */
    override fun getCreditCardSecCode(): String? = creditCardSecCode

    /**
     * @return the credit card year
     */
    override fun getCreditCardYear(): Int = creditCardYear

    /**
     * @return the credit card zip code
     */
    override fun getCreditCardZip(): String? = creditCardZip

    /**
     * @return the name on the credit card
     */
    override fun getNameOnCard(): String? = nameOnCard

    /**
     * @return the state code
     */
    override fun getState(): String? = state

    /**
     * Sets the address for the payment request
     *
     * @param billingAddress the billing Address
     */
    override fun setAddress(billingAddress: Address) {
        address1 = billingAddress.address1
        address2 = billingAddress.address2
        city = billingAddress.city
        // A missing state or country leaves its code null rather than failing.
        state = billingAddress.getState()?.code
        country = billingAddress.getCountry()?.code
        // Overwrites any card zip set earlier with the billing zip. It goes through the setter, so
        // both paths share one field.
        setCreditCardZip(billingAddress.zipCode)
    }

    /**
     * @param creditCardMonth
     * the creditCardMonth to set
     */
    override fun setCreditCardMonth(creditCardMonth: Int) {
        // Stores the month zero-based. For example, 12 is stored and sent as 11, and
        // getCreditCardMonth adds the 1 back. There is no range check, so 0 is stored as -1.
        this.creditCardMonth = creditCardMonth - 1
    }

    /**
     * @param creditCardNumber
     * the creditCardNumber to set
     */
    override fun setCreditCardNumber(creditCardNumber: String?) {
        this.creditCardNumber = creditCardNumber
    }

    /**
     * @param creditCardSecCode
     * the creditCardSecCode to set
     */
    override fun setCreditCardSecCode(creditCardSecCode: String?) {
        this.creditCardSecCode = creditCardSecCode
    }

    /**
     * @param creditCardYear
     * the creditCardYear to set
     */
    override fun setCreditCardYear(creditCardYear: Int) {
        this.creditCardYear = creditCardYear
    }

    /**
     * @param creditCardZip
     * the creditCardZip to set
     */
    override fun setCreditCardZip(creditCardZip: String?) {
        this.creditCardZip = creditCardZip
    }

    /**
     * @param nameOnCard
     * the nameOnCard to set
     */
    override fun setNameOnCard(nameOnCard: String?) {
        this.nameOnCard = nameOnCard
    }

    /**
     * @param visit
     * the visit to set
     */
    fun setVisit(visit: Visit?) {
        // A null visit, or one that is not an AbsIdEntity, leaves engagementId unchanged.
        val absVisit = visit as? AbsIdEntity
        if (absVisit != null) {
            val id = absVisit.id
            // The encrypted form of the id is what gets sent. A visit with no id sets engagementId
            // to null.
            engagementId = id?.encryptedId
        }
    }
}
