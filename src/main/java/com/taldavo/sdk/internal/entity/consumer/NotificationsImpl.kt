package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.Notifications
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.a_2
import u1.c_2

/**
 * The counts default to 0 and the flag to false, so a value that was never set reads the same as a
 * real zero or false.
 */
internal class NotificationsImpl : AbsSDKEntity(), Notifications {

    @a_2
    @c_2("totalInboxCount")
    private var totalInboxCount: Int = 0

    @a_2
    @c_2("unreadInboxCount")
    private var unreadInboxCount: Int = 0

    @a_2
    @c_2("dependentAccessRequestCount")
    private var dependentAccessRequestCount: Int = 0

    @a_2
    @c_2("appointmentCount")
    private var appointmentCount: Int = 0

    @a_2
    @c_2("isTimeForNextAppointment")
    private var timeForNextAppointment: Boolean = false

    override fun getAppointmentCount(): Int {
        return appointmentCount
    }

    override fun getDependentAccessRequestCount(): Int {
        return dependentAccessRequestCount
    }

    override fun getTotalInboxCount(): Int {
        return totalInboxCount
    }

    override fun getUnreadInboxCount(): Int {
        return unreadInboxCount
    }

    /**
     * Returns false when never set, so false alone does not show that a value was received.
     */
    override fun isTimeForNextAppointment(): Boolean {
        return timeForNextAppointment
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(NotificationsImpl::class.java)
    }
}
