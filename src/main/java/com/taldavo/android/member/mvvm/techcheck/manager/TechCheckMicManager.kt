/*
 * Records microphone audio to a 3GP file and publishes its loudness to micLiveData as a
 * percentage. startRecording stops any earlier run and configures a new MediaRecorder. Once
 * recording has started, a Timer polls maxAmplitude every 50 ms on its own thread and posts only
 * changed values. stopRecording cancels the timer, posts 0, then stops and releases the recorder.
 * The start, stop and amplitude-read methods are synchronized on the instance, so a poll never
 * overlaps a recorder being replaced.
 */
package com.taldavo.android.member.mvvm.techcheck.manager

import android.media.MediaRecorder
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.taldavo.android.member.util.LogUtil

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class TechCheckMicManager(private val micLiveData: MutableLiveData<Int>,
                          outputDirectory: String?) {

    private var recorder: MediaRecorder? = null
    private var timer: Timer? = null
    private var outputFileName: String = ""
    private var lastRecordedValue: Int = 0

    /**
     * A null or empty directory leaves outputFileName empty, which turns startRecording into a
     * logged no-op.
     */
    init {
        if (!TextUtils.isEmpty(outputDirectory)) {
            this.outputFileName = outputDirectory + AUDIO_FILE_NAME
        }
    }

    /**
     * maxAmplitude is the peak since the previous call, so each poll covers the last period. For
     * example, 16384 / 32767 * 100 truncates to 50, and a null recorder gives 0.
     */
    @Synchronized
    private fun calculateAmplitudePercentage(): Int = ((recorder?.maxAmplitude?.toDouble()
            ?: 0.0) / MAX_AMPLITUDE * 100).toInt()

    /**
     * Runs on the Timer thread, hence postValue. Unchanged values are skipped to avoid redundant
     * updates.
     */
    private fun recorderTask() {
        val amplitude = calculateAmplitudePercentage()
        if (amplitude != lastRecordedValue) {
            LogUtil.d(LOG_TAG, "recorder task, amp: $amplitude")
            micLiveData.postValue(amplitude)
            lastRecordedValue = amplitude
        }
    }

    private fun startTimer() {
        LogUtil.d(LOG_TAG, "Starting timer task.")
        timer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                recorderTask()
            }
        }
        timer?.schedule(timerTask, 0, TIMER_PERIOD)
    }

    private fun stopTimer() {
        LogUtil.d(LOG_TAG, "stopTimer: stopping timer.")
        timer?.apply {
            cancel()
            timer = null
        }
        // clear the value
        micLiveData.postValue(0)
        lastRecordedValue = 0
    }

    /**
     * MediaRecorder requires this order: source, then format, then file and encoder, before
     * prepare and start.
     */
    @Synchronized
    fun startRecording() {
        if (outputFileName.isEmpty()) {
            LogUtil.e(LOG_TAG, "invalid outputFileName")
            return
        }
        // Releases any previous recorder and timer so that only one of each exists.
        stopRecording()
        recorder = MediaRecorder()
        recorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION)
            setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            setOutputFile(outputFileName)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            try {
                prepare()
                start()
                startTimer()
            } catch (e: IOException) {
                LogUtil.e(LOG_TAG, "prepare() failed $e")
                release()
                recorder = null
            } catch (e: IllegalStateException) {
                LogUtil.e(LOG_TAG, "The camera is already in use by another app: $e")
                release()
                recorder = null
            }
        }
    }

    @Synchronized
    fun stopRecording() {
        stopTimer()
        recorder?.let {
            try {
                // stop throws a RuntimeException when no valid audio was captured, so both paths
                // release the recorder and clear the field.
                it.stop()
                it.release()
                // The recorder is released and nulled whether or not stop succeeds.
                recorder = null
            } catch (e: RuntimeException) {
                LogUtil.e(LOG_TAG, "Nothing to stop, recorder never started: $e")
                it.release()
                recorder = null
            }
        }
    }

    companion object {
        private const val LOG_TAG = "AudioRecorder"
        private const val MAX_AMPLITUDE = 32767.0
        private const val AUDIO_FILE_NAME = "/audiorecordtest.3gp"
        private const val TIMER_PERIOD = 50L
    }
}
