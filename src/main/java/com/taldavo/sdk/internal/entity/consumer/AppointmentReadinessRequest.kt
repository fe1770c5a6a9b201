/*
 * Builds the body of a readiness update from an AppointmentReadinessImpl. It copies the check
 * results, device names, sourceId and engagementId into @Expose fields as the object is
 * constructed. Property initializers run in declaration order before the init block. The init
 * block then sets datePassedTechCheck only when the source has a recorded pass date. Later changes
 * to the source are not reflected in the copied fields, although the source object itself is kept
 * in readiness.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Thin request wrapper for
 * [com.taldavo.sdk.entity.consumer.AppointmentReadiness].
 */
class AppointmentReadinessRequest(appointmentReadiness: AppointmentReadinessImpl) :
    AbsSDKEntity() {

    @Expose
    @SerializedName("techCheckPassed")
    private var techCheckPassed: Boolean = appointmentReadiness.getTechCheckPassed()

    /**
     * Left null unless the source reports a previous tech check, so a readiness object with no
     * pass date sends none.
     */
    @Expose
    @SerializedName("datePassedTechCheck")
    private var datePassedTechCheck: Long? = null

    @Expose
    @SerializedName("microphonePassed")
    private val microphonePassed: Boolean = appointmentReadiness.isMicrophonePassed()

    @Expose
    @SerializedName("speakerPassed")
    private val speakerPassed: Boolean = appointmentReadiness.isSpeakerPassed()

    @Expose
    @SerializedName("cameraPassed")
    private val cameraPassed: Boolean = appointmentReadiness.isCameraPassed()

    @Expose
    @SerializedName("microphoneDeviceName")
    private val microphoneDeviceName: String? = appointmentReadiness.getMicrophoneDeviceName()

    @Expose
    @SerializedName("speakerDeviceName")
    private val speakerDeviceName: String? = appointmentReadiness.getSpeakerDeviceName()

    @Expose
    @SerializedName("cameraDeviceName")
    private val cameraDeviceName: String? = appointmentReadiness.getCameraDeviceName()

    @Expose
    @SerializedName("sourceId")
    private val sourceId: String? = appointmentReadiness.getSourceId()

    @Expose
    @SerializedName("engagementId")
    private val engagementId: String? = appointmentReadiness.getEngagementId()

    private val readiness: AppointmentReadinessImpl

    init {
        this.readiness = appointmentReadiness
        // A source with millis 5000 yields a Date of 5000 ms, and .time brings it back to 5000.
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
