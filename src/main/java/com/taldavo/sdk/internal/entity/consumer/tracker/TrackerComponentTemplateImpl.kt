package com.taldavo.sdk.internal.entity.consumer.tracker

import com.taldavo.sdk.entity.consumer.tracker.TrackerComponentTemplate
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

open class TrackerComponentTemplateImpl : AbsTrackerComponentImpl(),
    TrackerComponentTemplate {

    /**
     * Both bounds stay 0.0 when the source gives no value, so an empty range reads as zero to
     * zero.
     */
    @a_2
    @c_2("minimum")
    override var minimum: Double = 0.toDouble()

    @a_2
    @c_2("maximum")
    override var maximum: Double = 0.toDouble()

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TrackerComponentTemplateImpl::class.java)
    }
}
