package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.a_2
import u1.c_2

/**
 * Thin request wrapper for
 * [com.taldavo.sdk.entity.consumer.AppointmentReadiness].
 */
internal class AppointmentReadinessRequest(appointmentReadiness: AppointmentReadinessImpl) :
    AbsSDKEntity() {

    /**
     * Values are copied when the request is built, so later changes to the readiness object are
     * not picked up.
     */
    @a_2
    @c_2("techCheckPassed")
    private var techCheckPassed: Boolean = appointmentReadiness.getTechCheckPassed()

    @a_2
    @c_2("datePassedTechCheck")
    private var datePassedTechCheck: Long? = null

    @a_2
    @c_2("microphonePassed")
    private val microphonePassed: Boolean = appointmentReadiness.isMicrophonePassed()

    @a_2
    @c_2("speakerPassed")
    private val speakerPassed: Boolean = appointmentReadiness.isSpeakerPassed()

    @a_2
    @c_2("cameraPassed")
    private val cameraPassed: Boolean = appointmentReadiness.isCameraPassed()

    @a_2
    @c_2("microphoneDeviceName")
    private val microphoneDeviceName: String? = appointmentReadiness.getMicrophoneDeviceName()

    @a_2
    @c_2("speakerDeviceName")
    private val speakerDeviceName: String? = appointmentReadiness.getSpeakerDeviceName()

    @a_2
    @c_2("cameraDeviceName")
    private val cameraDeviceName: String? = appointmentReadiness.getCameraDeviceName()

    @a_2
    @c_2("sourceId")
    private val sourceId: String? = appointmentReadiness.getSourceId()

    @a_2
    @c_2("engagementId")
    private val engagementId: String? = appointmentReadiness.getEngagementId()

    private val readiness: AppointmentReadinessImpl

    init {
        this.readiness = appointmentReadiness
        // The date is sent only when the readiness holds pass-date millis; a Date set only through
        // the setter is left out. It goes out as epoch millis via Date.time.
        if (appointmentReadiness.hasPreviousTechCheck()) {
            val d = appointmentReadiness.getDatePassedTechCheck()
            this.datePassedTechCheck = d?.time
        }
    }

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AppointmentReadinessRequest::class.java)
    }
}
