package com.taldavo.sdk.internal.entity.enrollment

import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.entity.enrollment.DependentEnrollment
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.Id
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl
import com.taldavo.sdk.internal.entity.consumer.DependentUpdateImpl
import u1.a_2
import u1.c_2

internal class DependentEnrollmentImpl : DependentUpdateImpl, DependentEnrollment {
    @a_2
    @c_2("performDependentCheck")
    override var performDependentCheck = false
    @a_2
    @c_2("providerId")
    override var providerId = ""

    @a_2
    @c_2("memberId")
    private var memberId: String? = null

    constructor() {
        providerId = ""
    }

    /**
     * The parent must be a ConsumerImpl or the cast throws; memberId stays null when the parent is
     * null or has no id.
     */
    constructor(parent: Consumer?) : super(parent, null) {
        // providerId is reset to an empty string in both constructors, so it is never null.
        providerId = ""
        if (parent != null) {
            val id: Id? = (parent as ConsumerImpl).id
            memberId = id?.encryptedId
        }
    }

    override val parent: Consumer
        get() = consumer

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(
            DependentEnrollmentImpl::class.java
        )
    }
}
