/*
 * Holds the outcome of the device check run before an appointment: enrollment and check flags, a
 * pass result and device name for the camera, microphone and speaker, the measured network speeds,
 * latency and jitter, and the platform the check ran on. The check's results are written through
 * setters, and setAppointment links the object to the appointment it was checked for. The platform
 * fields and the enrolled, tech-check-enabled, ready and previous-check flags have no setters
 * here.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.visit.Appointment;

import java.util.Date;

/**
 * The result of the device check a consumer runs before an appointment.
 */
public interface AppointmentReadiness extends SDKEntity {

    boolean isEnrolled();

    boolean isTechCheckEnabled();

    boolean isReadyForAppointment();

    /**
     * This only reports whether an earlier check exists; getTechCheckPassed holds whether the
     * check passed.
     */
    boolean hasPreviousTechCheck();

    boolean getTechCheckPassed();

    void setTechCheckPassed(boolean techCheckPassed);

    Date getDatePassedTechCheck();

    void setDatePassedTechCheck(Date datePassedTechCheck);

    boolean isCameraPassed();

    void setCameraPassed(boolean cameraPassed);

    boolean isMicrophonePassed();

    void setMicrophonePassed(boolean microphonePassed);

    boolean isSpeakerPassed();

    void setSpeakerPassed(boolean speakerPassed);

    String getCameraDeviceName();

    void setCameraDeviceName(String cameraDeviceName);

    String getMicrophoneDeviceName();

    void setMicrophoneDeviceName(String microphoneDeviceName);

    String getSpeakerDeviceName();

    void setSpeakerDeviceName(String speakerDeviceName);

    double getDownloadSpeedMbps();

    void setDownloadSpeedMbps(double downloadSpeedMbps);

    double getUploadSpeedMbps();

    void setUploadSpeedMbps(double uploadSpeedMbps);

    long getLatencyMs();

    void setLatencyMs(long latencyMs);

    /**
     * Jitter is a long, like latency, but unlike getLatencyMs its name gives no unit.
     */
    long getJitter();

    void setJitter(long jitter);

    String getSourceId();

    void setSourceId(String sourceId);

    PlatformType getPlatformType();

    String getPlatformVersion();

    /**
     * Ties this readiness to the appointment it was checked for.
     */
    void setAppointment(Appointment appointment);
}
