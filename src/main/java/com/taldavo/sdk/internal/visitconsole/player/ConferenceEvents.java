package com.taldavo.sdk.internal.visitconsole.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What a {@link ConferencePlayer} reports, on the main thread. The metrics passed are the player's
 * current ones.
 */
public interface ConferenceEvents {

    /** This participant joined the room; the conference itself has not started yet. */
    void onJoinedConference(@NonNull String conferenceId, @NonNull ConferencePlayerMetrics playerMetrics);

    /** Media flows: the conference started. */
    void onConferenceStarted(@NonNull String conferenceId, @NonNull ConferencePlayerMetrics playerMetrics);

    void onConferenceDisconnected(@NonNull ConferencePlayerMetrics playerMetrics);

    void onConferenceAllRequiredParticipantsJoined(@NonNull ConferencePlayerMetrics playerMetrics);

    void onConferenceRequiredParticipantLeft(@NonNull ConferencePlayerMetrics playerMetrics);

    void onConferenceError(@NonNull ConferenceError error);

    void onConferenceAudioMuted(boolean muted);

    void onConferenceCameraMuted(boolean muted);

    void onConferenceMicrophoneMuted(boolean muted);

    /**
     * The camera in use changed; deviceId is its facing: 1 front, 2 back, 3 other, 0 unknown.
     */
    void onConferenceCameraSwitched(int deviceId, @NonNull String deviceName);

    void onConferenceSpeakerChanged(@Nullable String participantId, @Nullable String displayName);
}
