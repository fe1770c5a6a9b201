/*
 * Holds the fields of a consumer update in a form Gson can serialize. Each typed value a caller
 * sets (Address, State, Country, TimeZone) is kept in a @Transient field so the getters can return
 * it, and is also flattened into @Expose string fields (codes, zone id) that go into the JSON. It
 * extends BaseConsumerUpdateImpl, which holds names, dob, gender and brandings and decides field
 * protection. This class supplies getFieldPaths, the name-to-path map that protection check looks
 * fields up in. The three-argument constructor copies the consumer's middle name and the SDK
 * client key, while the no-argument constructor leaves apiKey null.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.Address
import com.taldavo.sdk.entity.Country
import com.taldavo.sdk.entity.State
import com.taldavo.sdk.entity.consumer.AbsConsumerUpdate
import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.internal.AWSDKImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.TimeZone

abstract class AbsConsumerUpdateImpl : BaseConsumerUpdateImpl, AbsConsumerUpdate {

    @SerializedName("preferredLocale")
    private var preferredLocale: Locale? = null

    override fun getPreferredLocale(): Locale? {
        return preferredLocale
    }

    override fun setPreferredLocale(preferredLocale: Locale?) {
        this.preferredLocale = preferredLocale
    }

    /**
     * Kept as the zone ID string, for example "America/New_York". getTimeZone rebuilds a TimeZone
     * from it with TimeZone.getTimeZone, which returns GMT for an ID it does not recognise.
     */
    @Expose
    @SerializedName("timeZone")
    private var timeZone: String? = null

    /**
     * Serialized under "middleInitial" but holds whatever string was set, possibly a full middle
     * name. getMiddleInitial reduces it to one character on read, and the JSON carries the full
     * value.
     */
    @Expose
    @SerializedName("middleInitial")
    private var middleName: String? = null

    /**
     * These typed values are never serialized. Only their flattened copies
     * (address1..addressCountry, currentLocationState, currentLocationCountry) are written, and
     * the setters below keep both forms in step.
     */
    @Transient
    private var address: Address? = null
    @Transient
    private var currentState: State? = null
    @Transient
    private var currentCountry: Country? = null

    @Expose
    @SerializedName("sdkUserAuthKey")
    private var consumerAuthKey: String? = null

    @Expose
    @SerializedName("email")
    private var email: String? = null

    @Expose
    @SerializedName("password")
    private var password: String? = null

    @Expose
    @SerializedName("currentLocationState")
    private var currentLocationState: String? = null

    @Expose
    @SerializedName("currentLocationCountry")
    private var currentLocationCountry: String? = null

    @Expose
    @SerializedName("phoneNumber")
    private var phone: String? = null

    @Expose
    @SerializedName("patientMrnId")
    private var patientMrnId: String? = null

    @Expose
    @SerializedName("address1")
    private var address1: String? = null

    @Expose
    @SerializedName("address2")
    private var address2: String? = null

    @Expose
    @SerializedName("city")
    private var city: String? = null

    @Expose
    @SerializedName("zipCode")
    private var zipCode: String? = null

    @Expose
    @SerializedName("addressState")
    private var addressState: String? = null

    @Expose
    @SerializedName("addressCountry")
    private var addressCountry: String? = null

    @Expose
    @SerializedName("sdkApiKey")
    private var apiKey: String? = null

    constructor() : super()

    /**
     * Passes a null consumer and null protected fields, so no names are copied.
     * isPropertyProtected then treats every field as protected, because the consumer type is not
     * "HP".
     */
    constructor(awsdk: AWSDKImpl) : this(null, null, awsdk)

    constructor(consumer: Consumer?, protectedFields: Set<String>?, awsdk: AWSDKImpl) : super(
        consumer,
        protectedFields
    ) {
        // Only the middle name is copied here; first name, last name and brandings are copied by
        // the base constructor.
        if (consumer != null) {
            setMiddleName(consumer.middleName)
        }
        // apiKey is filled on every path through this constructor, including when consumer is
        // null.
        this.apiKey = awsdk.clientKey
    }

    override fun getConsumerAuthKey(): String? {
        return consumerAuthKey
    }

    override fun getCurrentLocationCountry(): Country? {
        return currentCountry
    }

    override fun getCurrentLocationState(): State? {
        return currentState
    }

    override fun getEmail(): String? {
        return email
    }

    /**
     * Returns the first character of the stored value, for example "Lee" gives "L", and returns
     * null when the value is null or empty.
     */
    override fun getMiddleInitial(): String? {
        return firstCharacter(getMiddleName())
    }

    override fun getMiddleName(): String? {
        return middleName
    }

    override fun getPassword(): String? {
        return password
    }

    override fun getPatientMrnId(): String? {
        return patientMrnId
    }

    override fun getPhone(): String? {
        return phone
    }

    /**
     * Returns null when no zone has been set.
     */
    override fun getTimeZone(): TimeZone? {
        return timeZone?.let { zone -> TimeZone.getTimeZone(zone) }
    }

    /**
     * Each flattened field is replaced from the new address, or set to null when address is null.
     */
    override fun setAddress(address: Address?) {
        this.address = address
        this.address1 = address?.let { address.address1 }
        this.address2 = address?.let { address.address2 }
        this.city = address?.let { address.city }
        // addressState and addressCountry are assigned only when the address has a state or
        // country. Passing null, or an address without them, keeps any earlier codes, while the
        // other address fields are reset to null.
        address?.getState()?.let { state -> this.addressState = state.code }
        address?.getCountry()?.let { country -> this.addressCountry = country.code }
        this.zipCode = address?.let { address.zipCode }
    }

    override fun setConsumerAuthKey(consumerAuthKey: String?) {
        this.consumerAuthKey = consumerAuthKey
    }

    /**
     * A null country clears both the typed value and its code.
     */
    override fun setCurrentLocationCountry(country: Country?) {
        this.currentCountry = country
        this.currentLocationCountry = country?.let { country.code }
    }

    override fun setCurrentLocationState(state: State?) {
        this.currentState = state
        this.currentLocationState = state?.let { state.code }
    }

    override fun setEmail(email: String?) {
        this.email = email
    }

    /**
     * Stores the whole argument as the middle name. Reading back through getMiddleInitial yields
     * only its first character.
     */
    override fun setMiddleInitial(middleInitial: String?) {
        setMiddleName(middleInitial)
    }

    override fun setMiddleName(middleName: String?) {
        this.middleName = middleName
    }

    override fun setPassword(password: String?) {
        this.password = password
    }

    override fun setPatientMrnId(mrnId: String?) {
        this.patientMrnId = mrnId
    }

    override fun setPhone(phone: String?) {
        this.phone = phone
    }

    /**
     * Takes a non-null TimeZone and stores only its ID, so getTimeZone later returns a new
     * TimeZone built from that ID.
     */
    override fun setTimeZone(timeZone: TimeZone) {
        this.timeZone = timeZone.id
    }

    override fun getAddress(): Address? {
        return address
    }

    companion object {
        /**
         * Keys are the field names passed to isPropertyProtected and isEditable. Values are the
         * paths that BaseConsumerUpdateImpl looks for in protectedFields. "gender" and
         * "biologicalSex" share "details.gender", so both always get the same answer. A name
         * missing from the map, such as "password", has no path and stays protected.
         */
        private val fieldPathMap = hashMapOf<String, String>(
            ("email" to "details.emailAddress"),
            ("phone" to "details.phoneNumber"),
            ("middleInitial" to "details.middleInitial"),
            ("middleName" to "details.middleName"),
            ("firstName" to "details.firstName"),
            ("lastName" to "details.lastName"),
            ("gender" to "details.gender"),
            ("dob" to "details.birthDate"),
            ("address1" to "details.primaryAddress.address1"),
            ("address2" to "details.primaryAddress.address2"),
            ("city" to "details.primaryAddress.city"),
            ("state" to "details.primaryAddress.state"),
            ("zipCode" to "details.primaryAddress.zipCode"),
            ("genderIdentity" to "genderIdentity"),
            ("biologicalSex" to "details.gender")
        )
    }

    /**
     * Returns the same companion map to every instance.
     */
    override fun getFieldPaths(): Map<String, String> {
        return fieldPathMap
    }
}
