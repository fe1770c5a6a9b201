/*
 * Carries inbox and appointment counters plus one appointment-timing flag, each filled by Gson
 * from its JSON key and read back through plain getters. The fields are non-null primitives, so a
 * key missing from the payload leaves its counter at 0 and the flag at false. Callers therefore
 * cannot tell a missing key from a real zero or false. CREATOR lets Parcelable recreate the class.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.Notifications
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationsImpl : AbsSDKEntity(), Notifications {

    @Expose
    @SerializedName("totalInboxCount")
    private var totalInboxCount: Int = 0

    @Expose
    @SerializedName("unreadInboxCount")
    private var unreadInboxCount: Int = 0

    @Expose
    @SerializedName("dependentAccessRequestCount")
    private var dependentAccessRequestCount: Int = 0

    @Expose
    @SerializedName("appointmentCount")
    private var appointmentCount: Int = 0

    /**
     * The JSON key keeps its "is" prefix while the field drops it, and isTimeForNextAppointment
     * restores the prefix for callers.
     */
    @Expose
    @SerializedName("isTimeForNextAppointment")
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

    override fun isTimeForNextAppointment(): Boolean {
        return timeForNextAppointment
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(NotificationsImpl::class.java)
    }
}
