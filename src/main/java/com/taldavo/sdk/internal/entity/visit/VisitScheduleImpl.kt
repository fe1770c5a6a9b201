package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VisitSchedule
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.a_2
import u1.c_2

/**
 * Units differ by field and follow the suffix: Ms, Mins or Secs. Convert before combining. For
 * example, allotedDurationMs of 900000 and allotedExtensionDurationMins of 15 both mean 15
 * minutes.
 */
internal class VisitScheduleImpl : AbsSDKEntity(), VisitSchedule {

    @a_2
    @c_2("scheduledStartTime")
    override val scheduledStartTime: Long = 0

    /**
     * Nullable times stay null when absent, which keeps an unset time distinct from 0.
     * scheduledStartTime and the durations default to 0 instead.
     */
    @a_2
    @c_2("actualStartTime")
    override val actualStartTime: Long? = null

    @a_2
    @c_2("allotedDurationMs")
    override val allotedDurationMs: Int = 0

    @a_2
    @c_2("allotedExtensionDurationMins")
    override val allotedExtensionDurationMins: Int = 0

    @a_2
    @c_2("isScheduled")
    override val isScheduled: Boolean = false

    @a_2
    @c_2("initialPreVisitStartTime")
    override val initialPreVisitStartTime: Long? = null

    @a_2
    @c_2("postVisitStartTime")
    override val postVisitStartTime: Long? = null

    @a_2
    @c_2("postVisitEndTime")
    override val postVisitEndTime: Long? = null

    @a_2
    @c_2("waitingRoomEntryTime")
    override val waitingRoomEntryTime: Long? = null

    @a_2
    @c_2("allotedBufferMs")
    override val allotedBufferMs: Int = 0

    @a_2
    @c_2("waitDurationSecs")
    override val waitDurationSecs: Int = 0

    @a_2
    @c_2("actualDurationMs")
    override val actualDurationMs: Int = 0

    @a_2
    @c_2("cancelledEventTime")
    override val cancelledEventTime: Long? = null

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitScheduleImpl::class.java)
    }
}
