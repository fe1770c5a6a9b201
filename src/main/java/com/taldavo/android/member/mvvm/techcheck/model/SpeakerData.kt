package com.taldavo.android.member.mvvm.techcheck.model

/**
 * State of the speaker test: whether the test sound is playing and how far it got.
 */
data class SpeakerData(val isPlaying: Boolean = false, val progress: Int = 0)
