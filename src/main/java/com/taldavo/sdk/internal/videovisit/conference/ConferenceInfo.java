/*
 * Holds an immutable snapshot of the wanted conference state: an active flag, three mute flags,
 * the camera name, the active speaker with its detail, and the required participant ids. Every
 * field is final, and each with-method returns a new instance that copies every field except the
 * ones it replaces. A holder must therefore store the returned value for a change to count. The
 * public constructor is the starting point: inactive, nothing muted, no camera or speaker, and an
 * empty participant set.
 */
package com.taldavo.sdk.internal.videovisit.conference;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the console wants of the running conference: whether it should be running, which of speaker,
 * camera and microphone are muted, the participants that must be present, and what it shows of it
 * (the camera in use and the active speaker). A new value is made for every change.
 */
public final class ConferenceInfo {

    private final boolean conferenceActive;
    private final boolean audioMuted;
    private final boolean cameraMuted;
    private final boolean microphoneMuted;
    @Nullable private final String cameraName;
    @Nullable private final String activeSpeaker;
    @Nullable private final String activeSpeakerDetail;
    /**
     * This set is always unmodifiable. The default is Collections.emptySet(), and
     * withRequiredParticipantIds stores an unmodifiable copy.
     */
    @NonNull private final Set<String> requiredParticipantIds;

    public ConferenceInfo() {
        this(false, false, false, false, null, null, null, Collections.emptySet());
    }

    /**
     * Stores the arguments as given, so only callers in this class, which pass either existing
     * fields or a copied set, can reach it.
     */
    private ConferenceInfo(boolean conferenceActive, boolean audioMuted, boolean cameraMuted, boolean microphoneMuted,
                           @Nullable String cameraName, @Nullable String activeSpeaker,
                           @Nullable String activeSpeakerDetail, @NonNull Set<String> requiredParticipantIds) {
        this.conferenceActive = conferenceActive;
        this.audioMuted = audioMuted;
        this.cameraMuted = cameraMuted;
        this.microphoneMuted = microphoneMuted;
        this.cameraName = cameraName;
        this.activeSpeaker = activeSpeaker;
        this.activeSpeakerDetail = activeSpeakerDetail;
        this.requiredParticipantIds = requiredParticipantIds;
    }

    public boolean isConferenceActive() {
        return conferenceActive;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public boolean isCameraMuted() {
        return cameraMuted;
    }

    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }

    @Nullable
    public String getCameraName() {
        return cameraName;
    }

    /**
     * The name of who is speaking.
     */
    @Nullable
    public String getActiveSpeaker() {
        return activeSpeaker;
    }

    /**
     * Shown with the speaker's name; empty when the speaker is the provider, null otherwise.
     */
    @Nullable
    public String getActiveSpeakerDetail() {
        return activeSpeakerDetail;
    }

    @NonNull
    public Set<String> getRequiredParticipantIds() {
        // Returns the stored set itself, which is unmodifiable on every path, so a caller cannot
        // change a snapshot through it.
        return requiredParticipantIds;
    }

    public ConferenceInfo withConferenceActive(boolean active) {
        return new ConferenceInfo(active, audioMuted, cameraMuted, microphoneMuted, cameraName, activeSpeaker,
                activeSpeakerDetail, requiredParticipantIds);
    }

    public ConferenceInfo withAudioMuted(boolean muted) {
        return new ConferenceInfo(conferenceActive, muted, cameraMuted, microphoneMuted, cameraName, activeSpeaker,
                activeSpeakerDetail, requiredParticipantIds);
    }

    public ConferenceInfo withCameraMuted(boolean muted) {
        return new ConferenceInfo(conferenceActive, audioMuted, muted, microphoneMuted, cameraName, activeSpeaker,
                activeSpeakerDetail, requiredParticipantIds);
    }

    public ConferenceInfo withMicrophoneMuted(boolean muted) {
        return new ConferenceInfo(conferenceActive, audioMuted, cameraMuted, muted, cameraName, activeSpeaker,
                activeSpeakerDetail, requiredParticipantIds);
    }

    public ConferenceInfo withCameraName(@Nullable String name) {
        return new ConferenceInfo(conferenceActive, audioMuted, cameraMuted, microphoneMuted, name, activeSpeaker,
                activeSpeakerDetail, requiredParticipantIds);
    }

    /**
     * The speaker and the detail are replaced together, so a new speaker never keeps the detail of
     * the previous one.
     */
    public ConferenceInfo withActiveSpeaker(@Nullable String speaker, @Nullable String detail) {
        return new ConferenceInfo(conferenceActive, audioMuted, cameraMuted, microphoneMuted, cameraName, speaker,
                detail, requiredParticipantIds);
    }

    public ConferenceInfo withRequiredParticipantIds(@NonNull Set<String> ids) {
        // Copying into a LinkedHashSet keeps the caller's order and detaches the snapshot. If the
        // caller holds [a, b] and later adds c, this value still holds [a, b].
        return new ConferenceInfo(conferenceActive, audioMuted, cameraMuted, microphoneMuted, cameraName, activeSpeaker,
                activeSpeakerDetail, Collections.unmodifiableSet(new LinkedHashSet<>(ids)));
    }

    @Override
    public String toString() {
        // The speaker detail is not part of this text, so two values that differ only in the
        // detail print the same.
        return "ConferenceInfo{active=" + conferenceActive + ", audioMuted=" + audioMuted + ", cameraMuted=" + cameraMuted
                + ", microphoneMuted=" + microphoneMuted + ", camera=" + cameraName + ", speaker=" + activeSpeaker
                + ", required=" + requiredParticipantIds + "}";
    }
}
