/*
 * Plays a caller-supplied MediaPlayer and reports SpeakerData(isPlaying, progress) to
 * speakerLiveData. The progress is scaled to 0..mediaPlayerMaxProgress. start cancels the old
 * progress job and releases any different player it held. It then installs a completion listener
 * that calls release and starts a main-thread coroutine that polls the position every 100 ms.
 */
package com.taldavo.android.member.mvvm.techcheck.manager

import android.media.MediaPlayer

import androidx.lifecycle.MutableLiveData

import com.taldavo.android.member.mvvm.techcheck.model.SpeakerData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TechCheckSpeakerTestManager(private val speakerLiveData: MutableLiveData<SpeakerData>,
                                  private val mediaPlayerMaxProgress: Int) {

    /**
     * A placeholder; it is released when start receives a different player.
     */
    private var mediaPlayer: MediaPlayer = MediaPlayer()
    private var mediaProgressUpdateJob: Job? = null

    private fun resetProgress() {
        speakerLiveData.value = SpeakerData(false, 0)
    }

    private fun startPlayer() {
        mediaPlayer.start()
        mediaProgressUpdateJob = CoroutineScope(Dispatchers.Main).launch {
            var currProgress = 0f
            val playerDuration = mediaPlayer.duration.toFloat()
            // Poll the playback position until it reaches the duration
            while (currProgress < playerDuration) {
                currProgress = mediaPlayer.currentPosition.toFloat()
                // For example, a position of 1500 ms out of 3000 ms with a maximum of 100 gives
                // 50.
                val percentProgress = (currProgress / playerDuration) * mediaPlayerMaxProgress
                speakerLiveData.value = SpeakerData(true, percentProgress.toInt())
                delay(100)
            }
        }
    }

    fun release() {
        // Requires speakerLiveData to already hold a value, and it acts only while that value says
        // playing.
        if (speakerLiveData.value!!.isPlaying) {
            // Kill off the coroutine
            mediaProgressUpdateJob?.cancel()
            mediaProgressUpdateJob = null
            resetProgress()
            mediaPlayer.release()
        }
    }

    fun start(mediaPlayer: MediaPlayer) {
        mediaProgressUpdateJob?.cancel()
        mediaProgressUpdateJob = null
        // This is an identity check, so passing the same player again does not release it.
        if (this.mediaPlayer !== mediaPlayer) {
            this.mediaPlayer.release()
        }
        this.mediaPlayer = mediaPlayer
        this.mediaPlayer.setOnCompletionListener {
            release()
        }
        startPlayer()
    }
}
