package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

// Holds details on a video participant eg Patient, Provider
internal class VideoParticipantImpl : AbsIdEntity() {
    /**
     * Public fields here have private setters, so callers can read them but never change them.
     */
    @c_2(value = "displayName")
    @a_2
    var displayName: String? = null
        private set

    @c_2(value = "timeRemainingMilliseconds")
    @a_2
    var timeRemainingMilliseconds: Long = 0
        private set

    @c_2(value = "remainingMins")
    @a_2
    private var remainingMins: Long? = null

    @c_2(value = "hidePatientTimer")
    @a_2
    var hidePatientTimer: Boolean = false
        private set

    @c_2(value = "conferenceStatus")
    @a_2
    var conferenceStatus: String? = null
        private set

    @c_2(value = "conferenceId")
    @a_2
    private var conferenceId: String? = null

    @c_2(value = "memberEntityId")
    @a_2
    private var memberEntityId: String? = null

    @c_2(value = "providerEntityId")
    @a_2
    private var providerEntityId: String? = null

    @c_2(value = "conference")
    @a_2
    var conference: Conference? = null
        private set

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VideoParticipantImpl::class.java)
    }
}
