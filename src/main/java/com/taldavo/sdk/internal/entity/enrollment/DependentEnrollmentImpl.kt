/*
 * Builds a dependent's enrollment data on top of DependentUpdateImpl, adding a provider id, a
 * dependent-check flag and the parent's encrypted member id for Gson serialization.
 */
package com.taldavo.sdk.internal.entity.enrollment

import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.enrollment.DependentEnrollment
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.Id
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl
import com.taldavo.sdk.internal.entity.consumer.DependentUpdateImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DependentEnrollmentImpl : DependentUpdateImpl, DependentEnrollment {
    @Expose
    @SerializedName("performDependentCheck")
    override var performDependentCheck = false
    @Expose
    @SerializedName("providerId")
    override var providerId = ""

    @Expose
    @SerializedName("memberId")
    private var memberId: String? = null

    /**
     * Leaves memberId null, since no parent is given.
     */
    constructor() {
        providerId = ""
    }

    constructor(parent: Consumer?) : super(parent, null) {
        providerId = ""
        if (parent != null) {
            // The parent must be a ConsumerImpl or this cast throws; a parent with no id leaves
            // memberId null.
            val id: Id? = (parent as ConsumerImpl).id
            memberId = id?.encryptedId
        }
    }

    /**
     * Throws a NullPointerException if getConsumer returns null.
     */
    override val parent: Consumer
        get() = getConsumer()!!

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(
            DependentEnrollmentImpl::class.java
        )
    }
}
