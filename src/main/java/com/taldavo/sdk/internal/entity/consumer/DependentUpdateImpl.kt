/*
 * Builds an update for a dependent on top of BaseConsumerUpdateImpl. It adds the middle name and a
 * fixed map from the field names a caller uses to the JSON paths the request targets. The middle
 * initial has no storage of its own: it is read from and written to middleName.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.consumer.DependentUpdate
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Default implementation of [DependentUpdate].
 */
open class DependentUpdateImpl : BaseConsumerUpdateImpl, DependentUpdate {

    @Expose
    @SerializedName(value = "middleName")
    override var middleName: String? = null

    /**
     * Constructor for deserialization
     */
    @Suppress("Unused")
    constructor() : super()

    constructor(dependent: Consumer?, fieldPaths: Set<String>?) : super(dependent, fieldPaths) {
        if (dependent != null) {
            this.middleName = dependent.middleName
        }
    }

    override fun getMiddleInitial(): String? {
        return firstCharacter(middleName)
    }

    /**
     * Stores the whole given string as middleName, so a later middleName read returns the initial
     * rather than a full name.
     */
    override fun setMiddleInitial(middleInitial: String?) {
        this.middleName = middleInitial
    }

    override fun getFieldPaths(): Map<String, String> {
        return fieldPathMap
    }

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(DependentUpdateImpl::class.java)

        /**
         * Shared by every instance and returned as it is. Both gender and biologicalSex resolve to
         * details.gender, and dob resolves to details.birthDate.
         */
        private val fieldPathMap: Map<String, String> = hashMapOf(
            "middleInitial" to "details.middleInitial",
            "middleName" to "details.middleName",
            "firstName" to "details.firstName",
            "lastName" to "details.lastName",
            "gender" to "details.gender",
            "genderIdentity" to "genderIdentity",
            "biologicalSex" to "details.gender",
            "dob" to "details.birthDate",
        )
    }
}
