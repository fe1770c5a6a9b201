package com.taldavo.sdk.internal.visitconsole.player;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.logging.RemoteLogger;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

import java.util.Set;

/**
 * Plays one video conference: joins the room of a {@link VideoConfig}, sends the local camera and
 * microphone, shows the remote video and reports what happens through {@link ConferenceEvents}.
 */
public interface ConferencePlayer {

    /**
     * Joins the room described by the config.
     */
    void init(VideoConfig config);

    /**
     * Leaves the room for good; no reconnection follows.
     */
    void end();

    /**
     * Ends the conference and releases the renderers and the media engine. The player cannot be
     * used afterwards.
     */
    void release();

    /**
     * Leaves and rejoins the room, counted as a manual refresh.
     */
    void reload();

    void pause();

    void resume();

    void muteAudio(boolean mute);

    void muteCamera(boolean mute);

    void muteMicrophone(boolean mute);

    void switchCamera();

    /**
     * The camera to prefer when the capturer is created again.
     */
    void setCurrentCameraDeviceName(String currentCameraDeviceName);

    void setRemoteLogger(@Nullable RemoteLogger remoteLogger);

    /**
     * The participants that must be in the room before the conference starts.
     */
    void updateRequiredParticipantIds(Set<String> ids);
}
