/*
 * Holds the result of a device and network readiness check for an appointment as Gson fields. The
 * pass date is kept twice: as epoch millis for JSON, and as a Date cached on demand. The setters
 * keep both in step, and the getter rebuilds the Date when only the millis are present, as after
 * deserialization. setAppointment reduces an appointment to its encrypted id stored as
 * engagementId. AppointmentReadinessRequest later copies a subset of these values, including
 * engagementId, into a request.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.AppointmentReadiness
import com.taldavo.sdk.entity.visit.Appointment
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.entity.visit.AppointmentImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

class AppointmentReadinessImpl : AbsSDKEntity(), AppointmentReadiness {

    @Expose
    @SerializedName("enrolled")
    private var enrolled: Boolean = false

    @Expose
    @SerializedName("techCheckEnabled")
    private var techCheckEnabled: Boolean = false

    @Expose
    @SerializedName("techCheckPassed")
    private var techCheckPassed: Boolean = false

    @Expose
    @SerializedName("readyForAppointment")
    private var readyForAppointment: Boolean = false

    /**
     * This serialized form decides hasPreviousTechCheck. The Date below is only a cache derived
     * from it.
     */
    @Expose
    @SerializedName("datePassedTechCheck")
    private var datePassedTechCheckMillis: Long? = null

    /**
     * Not serialized, so after Gson fills the millis it is null until getDatePassedTechCheck first
     * builds it.
     */
    @Transient
    private var datePassedTechCheckDate: Date? = null

    @Expose
    @SerializedName("microphonePassed")
    private var microphonePassed: Boolean = false

    @Expose
    @SerializedName("speakerPassed")
    private var speakerPassed: Boolean = false

    @Expose
    @SerializedName("cameraPassed")
    private var cameraPassed: Boolean = false

    /**
     * The measurement setters below only assign values and do no range checks.
     */
    @Expose
    @SerializedName("downloadSpeedMbps")
    private var downloadSpeedMbps: Double = 0.0

    @Expose
    @SerializedName("uploadSpeedMbps")
    private var uploadSpeedMbps: Double = 0.0

    @Expose
    @SerializedName("latencyMs")
    private var latencyMs: Long = 0

    @Expose
    @SerializedName("jitter")
    private var jitter: Long = 0

    @Expose
    @SerializedName("microphoneDeviceName")
    private var microphoneDeviceName: String? = null

    @Expose
    @SerializedName("speakerDeviceName")
    private var speakerDeviceName: String? = null

    @Expose
    @SerializedName("cameraDeviceName")
    private var cameraDeviceName: String? = null

    @Expose
    @SerializedName("sourceId")
    private var sourceId: String? = null

    /**
     * Has no setter here, so it is filled only when the object is deserialized.
     */
    @Expose
    @SerializedName("platformType")
    private var platformType: PlatformTypeImpl? = null

    @Expose
    @SerializedName("platformVersion")
    private var platformVersion: String? = null

    @Expose
    @SerializedName("engagementId")
    private var engagementId: String? = null

    /**
     * Not part of the AppointmentReadiness interface. AppointmentReadinessRequest reads it to copy
     * the engagement id.
     */
    fun getEngagementId(): String? {
        return engagementId
    }

    override fun getPlatformType(): PlatformTypeImpl? {
        return platformType
    }

    override fun getCameraDeviceName(): String? {
        return cameraDeviceName
    }

    /**
     * Builds the Date from the millis on first call and caches it. For example, millis 86400000
     * gives a Date one day after the epoch. When both fields are null it returns null.
     */
    override fun getDatePassedTechCheck(): Date? {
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
     * Depends only on the millis, which setDatePassedTechCheck also updates.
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

    /**
     * A null appointment clears engagementId. Any Appointment that is not an AppointmentImpl makes
     * the cast throw ClassCastException. Otherwise engagementId becomes the encrypted form of the
     * appointment's id.
     */
    override fun setAppointment(appointment: Appointment?) {
        val appointmentImpl = appointment as AppointmentImpl?
        this.engagementId = appointmentImpl?.id?.encryptedId
    }

    override fun setCameraDeviceName(cameraDeviceName: String?) {
        this.cameraDeviceName = cameraDeviceName
    }

    override fun setCameraPassed(cameraPassed: Boolean) {
        this.cameraPassed = cameraPassed
    }

    /**
     * A null date clears both fields, so hasPreviousTechCheck then returns false.
     */
    override fun setDatePassedTechCheck(datePassedTechCheck: Date?) {
        this.datePassedTechCheckDate = datePassedTechCheck
        this.datePassedTechCheckMillis = datePassedTechCheck?.time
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

    /**
     * Takes a non-null String, although the field and getter allow null.
     */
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
