package com.taldavo.sdk.internal.videovisit.manager;

import android.content.Context;
import android.media.AudioManager;

import com.taldavo.sdk.internal.util.Logger;

/**
 * The speaker and microphone mutes the user chose for the conference. Once started, every change
 * asked for is recorded and confirmed to the listener, which re-enables the control that asked.
 */
public class ConferenceSession {

    private static final String TAG = "com.taldavo.sdk.internal.videovisit.manager.ConferenceSession";

    /**
     * Receives the confirmed mutes.
     */
    public interface ConferenceSessionListener {

        void onAudioMute(boolean muted);

        void onMicrophoneMute(boolean muted);
    }

    private final ConferenceSessionListener listener;
    private boolean audioMuted;
    private boolean microphoneMuted;
    private boolean started;

    public ConferenceSession(ConferenceSessionListener listener, boolean audioMuted, boolean microphoneMuted) {
        this.listener = listener;
        this.audioMuted = audioMuted;
        this.microphoneMuted = microphoneMuted;
    }

    /**
     * Starts the session and confirms the mutes it starts with.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        listener.onAudioMute(audioMuted);
        listener.onMicrophoneMute(microphoneMuted);
    }

    public void setAudioMuted(boolean muted) {
        audioMuted = muted;
        if (started) {
            Logger.info("VISIT", TAG, "audio muted: " + muted);
            listener.onAudioMute(muted);
        }
    }

    public void setMicrophoneMuted(boolean muted) {
        microphoneMuted = muted;
        if (started) {
            Logger.info("VISIT", TAG, "microphone muted: " + muted);
            listener.onMicrophoneMute(muted);
        }
    }

    /**
     * Ends the session: no more confirmations. The device microphone is left unmuted, whatever the
     * session ended with.
     */
    public void release(Context context) {
        started = false;
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(false);
        }
    }
}
