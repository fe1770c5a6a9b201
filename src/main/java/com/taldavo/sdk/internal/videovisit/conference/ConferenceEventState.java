package com.taldavo.sdk.internal.videovisit.conference;

/**
 * A conference event about the microphone that the console can show; the view model publishes it
 * through its conference event LiveData.
 */
public final class ConferenceEventState {
}
