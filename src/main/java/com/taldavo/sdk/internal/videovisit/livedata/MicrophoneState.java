package com.taldavo.sdk.internal.videovisit.livedata;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.videovisit.conference.ConferenceEventState;

/**
 * Conference events about the microphone that the console shows.
 */
public class MicrophoneState extends MutableLiveData<ConferenceEventState> {
}
