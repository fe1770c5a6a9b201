package com.taldavo.sdk.internal.videovisit.livedata;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.videovisit.conference.ConferenceInfo;

import java.util.Set;

/**
 * What the console wants of the conference. The conference view follows it: it joins while the
 * conference is active, leaves when it is not, and applies the mutes and the required participants.
 * Each change is visible through getValue() as soon as the call returns on the main thread.
 */
public class ConferenceStatus extends MutableLiveData<ConferenceInfo> {

    public void setConferenceActive(boolean active) {
        update(current().withConferenceActive(active));
    }

    public void setAudioMuted(boolean muted) {
        update(current().withAudioMuted(muted));
    }

    public void setCameraMuted(boolean muted) {
        update(current().withCameraMuted(muted));
    }

    public void setMicrophoneMuted(boolean muted) {
        update(current().withMicrophoneMuted(muted));
    }

    public void setCameraName(@Nullable String cameraName) {
        update(current().withCameraName(cameraName));
    }

    public void toggleAudio() {
        final ConferenceInfo current = current();
        update(current.withAudioMuted(!current.isAudioMuted()));
    }

    public void toggleCamera() {
        final ConferenceInfo current = current();
        update(current.withCameraMuted(!current.isCameraMuted()));
    }

    public void toggleMicrophone() {
        final ConferenceInfo current = current();
        update(current.withMicrophoneMuted(!current.isMicrophoneMuted()));
    }

    /**
     * Who is speaking, with the detail shown next to the name (empty for the provider).
     */
    public void setActiveSpeaker(@Nullable String speaker, @Nullable String detail) {
        update(current().withActiveSpeaker(speaker, detail));
    }

    /**
     * The participants that must be in the room; an unchanged set sends no update.
     */
    public void setRequiredParticipantIds(@NonNull Set<String> ids) {
        final ConferenceInfo current = current();
        if (!current.getRequiredParticipantIds().equals(ids)) {
            update(current.withRequiredParticipantIds(ids));
        }
    }

    private ConferenceInfo current() {
        final ConferenceInfo value = getValue();
        return value != null ? value : new ConferenceInfo();
    }

    private void update(ConferenceInfo value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
