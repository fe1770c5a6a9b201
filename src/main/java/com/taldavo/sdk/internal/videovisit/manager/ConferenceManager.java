package com.taldavo.sdk.internal.videovisit.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.videovisit.conference.ConferenceInfo;
import com.taldavo.sdk.internal.videovisit.livedata.ConferenceStatus;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Manages the device side of a conference and what must hold for it to run. While registered it
 * keeps the audio in communication mode, reports the device muting its microphone or its headset
 * going away, and reports a network too slow for video. It also sets the participants the
 * conference waits for, and stops the conference when the visit ends.
 */
public class ConferenceManager {

    private static final String TAG = "com.taldavo.sdk.internal.videovisit.manager.ConferenceManager";

    /**
     * Below this downstream bandwidth the network counts as limited for video.
     */
    private static final int LIMITED_BANDWIDTH_KBPS = 500;

    /**
     * Receives what the manager observes, and holds the conference it manages.
     */
    public interface ConferenceAudioListener {

        /** The device's audio output should be muted (e.g. the headset was unplugged). */
        void onAudioMute(boolean muted);

        /** The device's microphone was muted or unmuted. */
        void onMicrophoneMute(boolean muted);

        void onBandwidthLimited(boolean limited);

        /** The conference the manager works on. */
        LiveData<ConferenceInfo> getConferenceInfo();
    }

    private final ConferenceAudioListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable private AudioManager audioManager;
    @Nullable private ConnectivityManager connectivityManager;
    private int previousAudioMode = AudioManager.MODE_NORMAL;
    private boolean previousSpeakerphone;
    private boolean registered;
    private boolean bandwidthLimited;
    private boolean stopByUser = true;

    private final BroadcastReceiver audioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_MICROPHONE_MUTE_CHANGED.equals(intent.getAction()) && audioManager != null) {
                listener.onMicrophoneMute(audioManager.isMicrophoneMute());
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                listener.onAudioMute(true);
            }
        }
    };

    private final ConnectivityManager.NetworkCallback bandwidthCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {
            final int downKbps = capabilities.getLinkDownstreamBandwidthKbps();
            mainHandler.post(() -> reportBandwidth(downKbps > 0 && downKbps < LIMITED_BANDWIDTH_KBPS));
        }
    };

    public ConferenceManager(ConferenceAudioListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the audio in communication mode on the speaker and starts watching the device.
     */
    public void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            previousAudioMode = audioManager.getMode();
            previousSpeakerphone = audioManager.isSpeakerphoneOn();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
        }
        final IntentFilter filter = new IntentFilter(AudioManager.ACTION_MICROPHONE_MUTE_CHANGED);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        ContextCompat.registerReceiver(context, audioReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                connectivityManager.registerDefaultNetworkCallback(bandwidthCallback);
            } catch (RuntimeException e) {
                Logger.warn("VISIT", TAG, "bandwidth callback not registered", e);
                connectivityManager = null;
            }
        }
    }

    /**
     * Stops watching the device and gives the audio back as it was before register.
     */
    public void unregister(Context context) {
        if (!registered) {
            return;
        }
        registered = false;
        try {
            context.unregisterReceiver(audioReceiver);
        } catch (IllegalArgumentException e) {
            Logger.warn("VISIT", TAG, "audio receiver was not registered", e);
        }
        if (connectivityManager != null) {
            try {
                connectivityManager.unregisterNetworkCallback(bandwidthCallback);
            } catch (RuntimeException e) {
                Logger.warn("VISIT", TAG, "bandwidth callback not unregistered", e);
            }
            connectivityManager = null;
        }
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(previousSpeakerphone);
            audioManager.setMode(previousAudioMode);
        }
        Logger.info("VISIT", TAG, "conference released, stopped by user: " + stopByUser);
    }

    /**
     * Stops the conference because the visit is over; byUser tells whether the user ended it.
     */
    public void setStopByUser(boolean byUser) {
        this.stopByUser = byUser;
        final ConferenceStatus status = status();
        if (status != null) {
            status.setConferenceActive(false);
        }
    }

    /**
     * The conference waits for the provider and, when known, the member. Ids are the participants'
     * vendor ids.
     */
    public void setParticipantIds(@Nullable String providerId, @Nullable String memberId) {
        final Set<String> ids = new LinkedHashSet<>();
        if (providerId != null) {
            ids.add(providerId);
        }
        if (memberId != null) {
            ids.add(memberId);
        }
        final ConferenceStatus status = status();
        if (status != null) {
            status.setRequiredParticipantIds(ids);
        }
    }

    private void reportBandwidth(boolean limited) {
        if (registered && limited != bandwidthLimited) {
            bandwidthLimited = limited;
            listener.onBandwidthLimited(limited);
        }
    }

    @Nullable
    private ConferenceStatus status() {
        final LiveData<ConferenceInfo> info = listener.getConferenceInfo();
        return info instanceof ConferenceStatus ? (ConferenceStatus) info : null;
    }
}
