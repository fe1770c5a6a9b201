/*
 * Holds the timing data of one visit as read from the JSON keys named in SerializedName, with no
 * logic of its own. Durations carry their unit in the name, mixing milliseconds, minutes and
 * seconds.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VisitSchedule
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VisitScheduleImpl : AbsSDKEntity(), VisitSchedule {

    /**
     * Defaults to 0 rather than null when the key is absent, unlike the other time fields, so 0
     * cannot be told from missing.
     */
    @Expose
    @SerializedName("scheduledStartTime")
    override val scheduledStartTime: Long = 0

    @Expose
    @SerializedName("actualStartTime")
    override val actualStartTime: Long? = null

    /**
     * Milliseconds, while the extension below is in minutes: a 15-minute allotment is 900000 here,
     * and adding a 5-minute extension needs 5 × 60000 = 300000 first.
     */
    @Expose
    @SerializedName("allotedDurationMs")
    override val allotedDurationMs: Int = 0

    @Expose
    @SerializedName("allotedExtensionDurationMins")
    override val allotedExtensionDurationMins: Int = 0

    @Expose
    @SerializedName("isScheduled")
    override val isScheduled: Boolean = false

    @Expose
    @SerializedName("initialPreVisitStartTime")
    override val initialPreVisitStartTime: Long? = null

    @Expose
    @SerializedName("postVisitStartTime")
    override val postVisitStartTime: Long? = null

    @Expose
    @SerializedName("postVisitEndTime")
    override val postVisitEndTime: Long? = null

    @Expose
    @SerializedName("waitingRoomEntryTime")
    override val waitingRoomEntryTime: Long? = null

    @Expose
    @SerializedName("allotedBufferMs")
    override val allotedBufferMs: Int = 0

    @Expose
    @SerializedName("waitDurationSecs")
    override val waitDurationSecs: Int = 0

    @Expose
    @SerializedName("actualDurationMs")
    override val actualDurationMs: Int = 0

    @Expose
    @SerializedName("cancelledEventTime")
    override val cancelledEventTime: Long? = null

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitScheduleImpl::class.java)
    }
}
