/*
 * Shared base for consumer update requests. It holds names, dob, gender, brandings and ids as Gson
 * fields, and keeps the source consumer and a set of field paths. The protected constructor copies
 * first name, last name and brandings from the consumer. isPropertyProtected decides a field's
 * status from the consumer type and that set, using the subclass's getFieldPaths map to turn a
 * field name into a path. isEditable returns the same value.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.consumer.BaseConsumerUpdate
import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

abstract class BaseConsumerUpdateImpl : AbsSDKEntity, BaseConsumerUpdate {

    @Expose
    @SerializedName("firstName")
    private var firstName: String? = null

    @Expose
    @SerializedName("lastName")
    private var lastName: String? = null

    @Expose
    @SerializedName("dob")
    private var dob: String? = null

    @Expose
    @SerializedName("gender")
    private var gender: String? = null

    @Expose
    @SerializedName("genderIdentityKey")
    private var genderIdentityKey: String? = null

    @Expose
    @SerializedName("sourceId")
    private var sourceId: String? = null

    @Expose
    @SerializedName("sdkUserId")
    private var sdkUserId: String? = null

    @Expose
    @SerializedName("brandings")
    private var brandings: MutableList<String>? = null

    /**
     * Typed form of dob. setDob stores it here and its toString text in the serialized dob field.
     */
    @Transient
    private var dobValue: SDKLocalDate? = null

    private var consumer: Consumer? = null

    /**
     * Filled from the constructor's allowedFields argument. A path in this set makes
     * isPropertyProtected return false for an "HP" consumer.
     */
    private var protectedFields: Set<String>? = null

    protected constructor() : super()

    protected constructor(consumer: Consumer?, allowedFields: Set<String>?) {
        this.consumer = consumer
        if (consumer != null) {
            this.firstName = consumer.firstName
            this.lastName = consumer.lastName
            // toList copies the consumer's brandings, and setBrandings copies again. Later edits
            // to either list do not reach the other.
            setBrandings(consumer.brandings?.let { it.toList() })
        }
        this.protectedFields = allowedFields
    }

    override fun getBrandings(): MutableList<String>? {
        return brandings
    }

    open fun setBrandings(brandings: List<String>?) {
        // Always stores a fresh ArrayList, so the list stays mutable even when the argument is
        // read-only, which addBranding and addBrandings rely on.
        this.brandings = if (brandings == null) null else ArrayList(brandings)
    }

    override fun addBranding(branding: String) {
        // When brandings already exist, setBrandings replaces them with a copy. A list obtained
        // earlier from getBrandings is then no longer the stored one and does not see the
        // addition.
        setBrandings(getBrandings() ?: ArrayList())
        getBrandings()?.add(branding)
    }

    override fun addBrandings(brandings: List<String>) {
        setBrandings(getBrandings() ?: ArrayList())
        getBrandings()?.addAll(brandings)
    }

    fun getConsumer(): Consumer? {
        return this.consumer
    }

    fun getProtectedFields(): Set<String>? {
        return protectedFields
    }

    protected fun firstCharacter(string: String?): String? {
        // Null or "" gives null, and "Ann" gives "A".
        return if (string.isNullOrEmpty()) {
            null
        } else string[0].toString()
    }

    override fun getDob(): SDKLocalDate? {
        return dobValue
    }

    override fun setDob(dob: SDKLocalDate?) {
        this.dobValue = dob
        this.dob = dob?.toString()
    }

    final override fun getFirstName(): String? {
        return firstName
    }

    final override fun setFirstName(firstName: String?) {
        this.firstName = firstName
    }

    override fun getGender(): String? {
        return gender
    }

    override fun setGender(gender: String?) {
        this.gender = gender
    }

    override fun getGenderIdentityKey(): String? {
        return genderIdentityKey
    }

    override fun setGenderIdentityKey(genderIdentityKey: String?) {
        this.genderIdentityKey = genderIdentityKey
    }

    final override fun getLastName(): String? {
        return lastName
    }

    final override fun setLastName(lastName: String?) {
        this.lastName = lastName
    }

    override fun setSdkUserId(sdkUserId: String) {
        this.sdkUserId = sdkUserId
    }

    override fun setSourceId(sourceId: String) {
        this.sourceId = sourceId
    }

    override fun isPropertyProtected(fieldName: String): Boolean {
        // False when consumer is null or its type is anything other than "HP", and then every
        // field reports protected.
        val isHP = "HP" == this.consumer?.consumerType
        var isProtected = true
        if (isHP) {
            val fieldPath = fieldNameToPath(fieldName)
            if (fieldPath != null) {
                // For an "HP" consumer, "email" maps to "details.emailAddress". If protectedFields
                // contains that path the result is false, otherwise true, including when the set
                // is null. A name with no path keeps true.
                isProtected = !(getProtectedFields()?.contains(fieldPath) ?: false)
            }
        }
        return isProtected
    }

    override fun isEditable(fieldName: String): Boolean {
        // Gives the same result as isPropertyProtected for every field name.
        return isPropertyProtected(fieldName)
    }

    protected fun fieldNameToPath(fieldName: String): String? {
        return getFieldPaths()[fieldName]
    }

    /**
     * Subclasses supply the map from field names to the paths held in protectedFields.
     */
    protected abstract fun getFieldPaths(): Map<String, String>
}
