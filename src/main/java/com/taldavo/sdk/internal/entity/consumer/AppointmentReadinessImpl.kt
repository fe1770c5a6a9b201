package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.AppointmentReadiness
import com.taldavo.sdk.entity.visit.Appointment
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.entity.visit.AppointmentImpl
import u1.a_2
import u1.c_2
import java.util.Date

/**
 * Tech check results and readiness flags; the pass date is held both as epoch millis and as a
 * lazily built Date.
 */
internal class AppointmentReadinessImpl : AbsSDKEntity(), AppointmentReadiness {

    @a_2
    @c_2("enrolled")
    private var enrolled: Boolean = false

    @a_2
    @c_2("techCheckEnabled")
    private var techCheckEnabled: Boolean = false

    @a_2
    @c_2("techCheckPassed")
    private var techCheckPassed: Boolean = false

    @a_2
    @c_2("readyForAppointment")
    private var readyForAppointment: Boolean = false

    @a_2
    @c_2("datePassedTechCheck")
    private var datePassedTechCheckMillis: Long? = null

    /**
     * Cache for the Date form of datePassedTechCheckMillis; setDatePassedTechCheck also writes it
     * directly.
     */
    @Transient
    private var datePassedTechCheckDate: Date? = null

    @a_2
    @c_2("microphonePassed")
    private var microphonePassed: Boolean = false

    @a_2
    @c_2("speakerPassed")
    private var speakerPassed: Boolean = false

    @a_2
    @c_2("cameraPassed")
    private var cameraPassed: Boolean = false

    @a_2
    @c_2("downloadSpeedMbps")
    private var downloadSpeedMbps: Double = 0.0

    @a_2
    @c_2("uploadSpeedMbps")
    private var uploadSpeedMbps: Double = 0.0

    @a_2
    @c_2("latencyMs")
    private var latencyMs: Long = 0

    @a_2
    @c_2("jitter")
    private var jitter: Long = 0

    @a_2
    @c_2("microphoneDeviceName")
    private var microphoneDeviceName: String? = null

    @a_2
    @c_2("speakerDeviceName")
    private var speakerDeviceName: String? = null

    @a_2
    @c_2("cameraDeviceName")
    private var cameraDeviceName: String? = null

    @a_2
    @c_2("sourceId")
    private var sourceId: String? = null

    @a_2
    @c_2("platformType")
    private var platformType: PlatformTypeImpl? = null

    @a_2
    @c_2("platformVersion")
    private var platformVersion: String? = null

    @a_2
    @c_2("engagementId")
    private var engagementId: String? = null

    fun getEngagementId(): String? {
        return engagementId
    }

    override fun getPlatformType(): PlatformTypeImpl? {
        return platformType
    }

    override fun getCameraDeviceName(): String? {
        return cameraDeviceName
    }

    override fun getDatePassedTechCheck(): Date? {
        // Builds the Date once from the millis and caches it, e.g. 1000 gives one second after the
        // epoch; a Date set through the setter takes precedence.
        return if (datePassedTechCheckDate == null && datePassedTechCheckMillis != null) {
            Date(datePassedTechCheckMillis!!).also { datePassedTechCheckDate = it }
        } else {
            datePassedTechCheckDate
        }
    }

    override fun getDownloadSpeedMbps(): Double {
        return downloadSpeedMbps
    }

    override fun getJitter(): Long {
        return jitter
    }

    override fun getLatencyMs(): Long {
        return latencyMs
    }

    override fun getMicrophoneDeviceName(): String? {
        return microphoneDeviceName
    }

    override fun getPlatformVersion(): String? {
        return platformVersion
    }

    override fun getSourceId(): String? {
        return sourceId
    }

    override fun getSpeakerDeviceName(): String? {
        return speakerDeviceName
    }

    override fun getTechCheckPassed(): Boolean {
        return techCheckPassed
    }

    override fun getUploadSpeedMbps(): Double {
        return uploadSpeedMbps
    }

    /**
     * Depends only on the millis, so calling setDatePassedTechCheck alone never makes this true.
     */
    override fun hasPreviousTechCheck(): Boolean {
        return datePassedTechCheckMillis != null
    }

    override fun isCameraPassed(): Boolean {
        return cameraPassed
    }

    override fun isEnrolled(): Boolean {
        return enrolled
    }

    override fun isMicrophonePassed(): Boolean {
        return microphonePassed
    }

    override fun isReadyForAppointment(): Boolean {
        return readyForAppointment
    }

    override fun isSpeakerPassed(): Boolean {
        return speakerPassed
    }

    override fun isTechCheckEnabled(): Boolean {
        return techCheckEnabled
    }

    override fun setAppointment(appointment: Appointment?) {
        // Null leaves engagementId null; an Appointment that is not an AppointmentImpl fails the
        // cast with ClassCastException.
        val appointmentImpl = appointment as AppointmentImpl?
        this.engagementId = appointmentImpl?.id?.encryptedId
    }

    override fun setCameraDeviceName(cameraDeviceName: String?) {
        this.cameraDeviceName = cameraDeviceName
    }

    override fun setCameraPassed(cameraPassed: Boolean) {
        this.cameraPassed = cameraPassed
    }

    override fun setDatePassedTechCheck(datePassedTechCheck: Date?) {
        this.datePassedTechCheckDate = datePassedTechCheck
    }

    override fun setDownloadSpeedMbps(downloadSpeedMbps: Double) {
        this.downloadSpeedMbps = downloadSpeedMbps
    }

    override fun setJitter(jitter: Long) {
        this.jitter = jitter
    }

    override fun setLatencyMs(latencyMs: Long) {
        this.latencyMs = latencyMs
    }

    override fun setMicrophoneDeviceName(microphoneDeviceName: String?) {
        this.microphoneDeviceName = microphoneDeviceName
    }

    override fun setMicrophonePassed(microphonePassed: Boolean) {
        this.microphonePassed = microphonePassed
    }

    override fun setSourceId(sourceId: String) {
        this.sourceId = sourceId
    }

    override fun setSpeakerDeviceName(speakerDeviceName: String?) {
        this.speakerDeviceName = speakerDeviceName
    }

    override fun setSpeakerPassed(speakerPassed: Boolean) {
        this.speakerPassed = speakerPassed
    }

    override fun setTechCheckPassed(techCheckPassed: Boolean) {
        this.techCheckPassed = techCheckPassed
    }

    override fun setUploadSpeedMbps(uploadSpeedMbps: Double) {
        this.uploadSpeedMbps = uploadSpeedMbps
    }

    companion object {

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(AppointmentReadinessImpl::class.java)
    }
}
