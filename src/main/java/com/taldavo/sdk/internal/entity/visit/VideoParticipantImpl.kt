/*
 * Describes one video participant as read from JSON, with a display name, remaining time, timer
 * visibility, conference status and a nested Conference. Public getters with private setters make
 * these values read-only outside the class, so they come from deserialization.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// Holds details on a video participant eg Patient, Provider
class VideoParticipantImpl : AbsIdEntity() {
    @SerializedName(value = "displayName")
    @Expose
    var displayName: String? = null
        private set

    /**
     * Stays 0 when the response omits the key.
     */
    @SerializedName(value = "timeRemainingMilliseconds")
    @Expose
    var timeRemainingMilliseconds: Long = 0
        private set

    @SerializedName(value = "remainingMins")
    @Expose
    private var remainingMins: Long? = null

    /**
     * Defaults to false, so the patient timer counts as shown unless the response sets this key to
     * true.
     */
    @SerializedName(value = "hidePatientTimer")
    @Expose
    var hidePatientTimer: Boolean = false
        private set

    @SerializedName(value = "conferenceStatus")
    @Expose
    var conferenceStatus: String? = null
        private set

    @SerializedName(value = "conferenceId")
    @Expose
    private var conferenceId: String? = null

    @SerializedName(value = "memberEntityId")
    @Expose
    private var memberEntityId: String? = null

    @SerializedName(value = "providerEntityId")
    @Expose
    private var providerEntityId: String? = null

    @SerializedName(value = "conference")
    @Expose
    var conference: Conference? = null
        private set

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VideoParticipantImpl::class.java)
    }
}
