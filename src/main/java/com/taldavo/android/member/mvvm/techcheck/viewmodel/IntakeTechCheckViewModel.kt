/*
 * Backs the intake tech check screen by building the four-row check list and driving the camera,
 * microphone and speaker managers that the adapter's layouts bind to. onExpandCollapse toggles the
 * expanded index and records from the microphone only while its row is open. onUpdateStatus marks
 * a row and, on a pass, opens the next one. initCameraManager must run before any camera call or
 * releaseMedia, because the camera manager is lateinit.
 */
package com.taldavo.android.member.mvvm.techcheck.viewmodel

import android.app.Application
import android.content.res.Resources
import android.hardware.camera2.CameraManager
import android.media.MediaPlayer
import android.view.TextureView
import androidx.lifecycle.MutableLiveData
import com.taldavo.android.member.R
import com.taldavo.android.member.mvvm.base.api.BaseRepository
import com.taldavo.android.member.mvvm.base.model.ThreeStateBoolean
import com.taldavo.android.member.mvvm.base.viewmodel.BaseAndroidViewModel
import com.taldavo.android.member.mvvm.techcheck.manager.TechCheckCameraManager
import com.taldavo.android.member.mvvm.techcheck.manager.TechCheckMicManager
import com.taldavo.android.member.mvvm.techcheck.manager.TechCheckSpeakerTestManager
import com.taldavo.android.member.mvvm.techcheck.model.CameraData
import com.taldavo.android.member.mvvm.techcheck.model.SpeakerData
import com.taldavo.android.member.mvvm.techcheck.model.TechCheckData
import com.taldavo.android.member.mvvm.techcheck.model.Type.CAMERA
import com.taldavo.android.member.mvvm.techcheck.model.Type.INTERNET
import com.taldavo.android.member.mvvm.techcheck.model.Type.MICROPHONE
import com.taldavo.android.member.mvvm.techcheck.model.Type.SPEAKER
import com.taldavo.android.member.mvvm.techcheck.view.TechCheckAdapter
import com.taldavo.android.member.util.LogUtil

class IntakeTechCheckViewModel(val app: Application) : BaseAndroidViewModel<BaseRepository>(app) {

    lateinit var cameraLiveData: MutableLiveData<CameraData>
    lateinit var techCheckCameraManager: TechCheckCameraManager

    override fun initViewModel(application: Application) {

    }

    val micLiveData = MutableLiveData<Int>()

    val techCheckLiveDataList = MutableLiveData<List<TechCheckData>>()
    private lateinit var audioRecorder: TechCheckMicManager

    init {

        // The adapter's bind casts and onExpandCollapse compare positions with Type ordinals, so
        // this order is what ties each row index to its type.
        val list = mutableListOf<TechCheckData>()
        list.add(TechCheckData(CAMERA))
        list.add(TechCheckData(MICROPHONE))
        list.add(TechCheckData(SPEAKER))
        list.add(TechCheckData(INTERNET))
        this.techCheckLiveDataList.value = list

        audioRecorder = TechCheckMicManager(micLiveData, app.externalCacheDir?.absolutePath)
    }

    val expandedPositionLiveData = MutableLiveData<Int>()

    val speakerLiveData = MutableLiveData<SpeakerData>(SpeakerData())

    private val mediaManager = TechCheckSpeakerTestManager(speakerLiveData, 100)


    /**
     * Stops speaker playback and the camera; microphone recording is stopped separately by the
     * callers that need it.
     */
    private fun releaseMedia() {

        mediaManager.release()

        techCheckCameraManager.release()

    }

    /**
     * Leaves microphone recording running; only the continue, skip, collapse and cleared paths
     * stop it.
     */
    override fun activityOnStop() {
        releaseMedia()
    }

    fun cameraSwitch() {
        techCheckCameraManager.switchCamera()
    }

    fun getCameraContainerTextureListener(): TextureView.SurfaceTextureListener {
        return techCheckCameraManager.cameraSurfaceListener
    }

    fun initCameraManager(manager: CameraManager?, cameraData: CameraData) {

        this.cameraLiveData = MutableLiveData<CameraData>(cameraData)

        this.techCheckCameraManager = TechCheckCameraManager(manager, this.cameraLiveData)
    }

    override fun initRepository() {

    }

    fun mediaPlayerButtonPressed() {


        // A missing sound resource is logged and the press is ignored, so no player reaches the
        // speaker manager.
        val mediaPlayer = try {
            MediaPlayer.create(app, R.raw.intake_speaker_check_sound)
        } catch (e: Resources.NotFoundException) {
            LogUtil.e(LOG_TAG, "Media player file not found")
            return
        }

        mediaManager.start(mediaPlayer)
    }

    fun onContinueClicked() {
        releaseMedia()
        audioRecorder.stopRecording()
    }

    fun onExpandCollapse(position: Int) {

        // Tapping the open row collapses it to DEFAULT_POSITION: with row 1 open, tapping 1 stores
        // -1, while tapping 2 stores 2.
        val normalizedPosition = if (expandedPositionLiveData.value != null && expandedPositionLiveData.value == position) {
            TechCheckAdapter.DEFAULT_POSITION
        } else position


        expandedPositionLiveData.value = normalizedPosition

        // Recording runs only while the row whose index equals MICROPHONE's ordinal is expanded.
        if (normalizedPosition != MICROPHONE.ordinal) {
            audioRecorder.stopRecording()
        } else {
            audioRecorder.startRecording()
        }
    }

    fun onSkipClicked() {
        releaseMedia()
        audioRecorder.stopRecording()
    }

    override fun onCleared() {
        audioRecorder.stopRecording()
        super.onCleared()
    }


    fun onUpdateStatus(newState: ThreeStateBoolean, position: Int) {

        val list = techCheckLiveDataList.value

        // The item is changed in place and the same list is set again so observers are notified;
        // an out-of-range position throws.
        val itemData = list?.get(position)
        itemData?.state = newState

        this.techCheckLiveDataList.value = list

        // A pass opens the next row: with four rows, passing row 0 expands row 1, while passing
        // row 3 changes nothing further.
        if (newState == ThreeStateBoolean.TRUE && position < checkNotNull(this.techCheckLiveDataList.value).size - 1) {
            onExpandCollapse(position + 1)
        }
    }

    companion object {

        private val LOG_TAG = IntakeTechCheckViewModel::class.java.simpleName
    }

}
