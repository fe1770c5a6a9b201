/*
 * Shows a camera2 preview on a TextureView's SurfaceTexture and writes the chosen preview size
 * into cameraLiveData. When the texture becomes available, the listener stores its size and the
 * texture, then opens a camera. Opening picks a camera id, computes the preview size and calls
 * CameraManager.openCamera. stateCallback.onOpened stores the device and builds a capture session,
 * and that session's onConfigured starts a repeating preview request. switchCamera reopens on the
 * next id in the list, and destroying the texture closes the device; failures are only logged.
 */
package com.taldavo.android.member.mvvm.techcheck.manager

import android.annotation.SuppressLint
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size
import android.view.Surface
import android.view.TextureView

import androidx.lifecycle.MutableLiveData

import com.taldavo.android.member.mvvm.techcheck.model.CameraData
import com.taldavo.android.member.mvvm.techcheck.utils.TechCheckCameraUtils
import com.taldavo.android.member.util.LogUtil

import java.util.Collections

/**
 * manager may be null, in which case openCamera logs and opens nothing; cameraLiveData must
 * already hold a CameraData with rotation and displaySize, or no preview size is computed.
 */
class TechCheckCameraManager(private val manager: CameraManager?,
                             private val cameraLiveData: MutableLiveData<CameraData>) {
    private var cameraCaptureSessions: CameraCaptureSession? = null
    private var cameraDevice: CameraDevice? = null
    private var captureRequestBuilder: CaptureRequest.Builder? = null
    /**
     * Set by initCamera before any camera is opened, because createCameraPreview reads it once the
     * device reports onOpened.
     */
    private lateinit var surfaceTexture: SurfaceTexture
    /**
     * An empty id means none has been chosen yet; findNextCamera then starts from the first id in
     * the list.
     */
    private var cameraId = ""
    private var surfaceWidth: Int = 0
    private var surfaceHeight: Int = 0

    /**
     * Public so the caller can attach it to the TextureView, and that attachment is what starts
     * the whole open sequence.
     */
    val cameraSurfaceListener = object : TextureView.SurfaceTextureListener {

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            // no-op
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            // no-op
        }

        // The camera is closed first, then returning true lets the TextureView release the
        // SurfaceTexture itself when it is destroyed.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            release()
            return true
        }

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            // initialize the dimensions
            surfaceWidth = width
            // The size must be stored before initCamera, because openCamera hands these fields to
            // calculateAspectRatio.
            surfaceHeight = height

            // initialize the camera
            initCamera(surface)
        }
    }

    private val stateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            LogUtil.i(LOG_TAG, "stateCallback: onOpened")
            this@TechCheckCameraManager.cameraDevice = camera
            //start camera preview
            createCameraPreview()
        }

        override fun onDisconnected(camera: CameraDevice) {
            LogUtil.d(LOG_TAG, "camera: onDisconnected")
            this@TechCheckCameraManager.cameraDevice?.close()
        }

        // Clearing the field after closing makes the later null checks in onConfigured and
        // updatePreview stop the preview setup.
        override fun onError(camera: CameraDevice, error: Int) {
            this@TechCheckCameraManager.cameraDevice?.close()
            this@TechCheckCameraManager.cameraDevice = null
            emitError("stateCallback: onError $error")
        }
    }

    /**
     * Swaps the view size when areDimensionsSwapped says so, caps the display size at 1920x1080
     * and lets chooseOptimalSize pick from the SurfaceTexture output sizes. For example, with
     * swapped dimensions, a 1080x1920 view becomes 1920x1080, and a 1080x2340 display becomes
     * 2340x1080, which is clamped to 1920x1080. Because apply is inline, the return on a missing
     * configuration map leaves this whole method, so the LiveData is not updated in that case.
     */
    private fun calculateAspectRatio(viewWidth: Int, viewHeight: Int, cameraId: String) {
        LogUtil.d(LOG_TAG, "Choosing optimal aspect ratio")
        val data = cameraLiveData.value
        if (cameraId.isNotEmpty() && data != null && manager != null) {
            var textureSize: Size? = null
            manager.apply {
                try {
                    val characteristics = getCameraCharacteristics(cameraId)
                    val map: StreamConfigurationMap = characteristics.get(
                            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: return
                    // The largest JPEG size by area, as ordered by compareSizesByArea, is passed
                    // on to chooseOptimalSize.
                    val largest = Collections.max(map.getOutputSizes(ImageFormat.JPEG)
                            .asList(), TechCheckCameraUtils.compareSizesByArea)
                    val displayRotation = data.rotation
                    val sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
                    val swappedDimensions = TechCheckCameraUtils.areDimensionsSwapped(displayRotation, sensorOrientation)
                    val displaySize: Point = data.displaySize
                    val rotatedPreviewWidth: Int
                    val rotatedPreviewHeight: Int
                    if (swappedDimensions) {
                        rotatedPreviewWidth = viewHeight
                        rotatedPreviewHeight = viewWidth
                    } else {
                        rotatedPreviewWidth = viewWidth
                        rotatedPreviewHeight = viewHeight
                    }
                    val maxPreviewWidth: Int = if (swappedDimensions) displaySize.y else displaySize.x
                    val maxPreviewHeight: Int = if (swappedDimensions) displaySize.x else displaySize.y
                    val clampedMaxPreviewWidth: Int = if (maxPreviewWidth > MAX_PREVIEW_WIDTH) MAX_PREVIEW_WIDTH else maxPreviewWidth
                    val clampedMaxPreviewHeight: Int = if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) MAX_PREVIEW_HEIGHT else maxPreviewHeight
                    textureSize = TechCheckCameraUtils.chooseOptimalSize(
                            map.getOutputSizes(SurfaceTexture::class.java), rotatedPreviewWidth, rotatedPreviewHeight,
                            clampedMaxPreviewWidth, clampedMaxPreviewHeight, largest)
                } catch (e: CameraAccessException) {
                    LogUtil.e(LOG_TAG, e.toString())
                } catch (e: NullPointerException) {
                    LogUtil.e(LOG_TAG, " ERROR $e  :  ")
                }
            }
            // textureSize stays null if either exception was caught, and that null is still
            // written. Reassigning the same object makes observers run, and setting value requires
            // the main thread.
            data.textureViewSize = textureSize
            cameraLiveData.value = data
        } else {
            emitError("Unable to calculate aspect ratio.")
        }
    }

    /**
     * Wraps the texture in a Surface and builds a preview request that targets it. The session is
     * created with that one surface. The null handler delivers session callbacks on the calling
     * thread's looper. If no device is stored, the safe calls do nothing.
     */
    private fun createCameraPreview() {
        LogUtil.d(LOG_TAG, "Creating a camera preview")
        try {
            val surface = Surface(surfaceTexture)
            captureRequestBuilder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            captureRequestBuilder?.addTarget(surface)
            cameraDevice?.createCaptureSession(listOf(surface),
                    object : CameraCaptureSession.StateCallback() {
                        override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                            // The device may have been cleared by onError while the session was
                            // still configuring.
                            if (cameraDevice == null) {
                                return
                            }
                            cameraCaptureSessions = cameraCaptureSession
                            updatePreview()
                        }

                        override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                            emitError("onConfigureFailed")
                        }
                    }, null)
        } catch (e: CameraAccessException) {
            emitError(e.toString())
        }
    }

    /**
     * Only logs; nothing is posted to cameraLiveData, so observers are not told about failures.
     */
    private fun emitError(message: String) {
        LogUtil.e(LOG_TAG, "Error: $message")
    }

    /**
     * Cycles through the id list. With ids ["0","1","2"], current "1" gives "2", and current "2"
     * gives "0", because index 2 is not below size-1. An empty current id also gives "0".
     */
    private fun findNextCamera(manager: CameraManager, selfieCamera: Boolean) {
        val cameraList: Array<String> = manager.cameraIdList
        val cameraIds: List<String> = cameraList.asIterable().toList()
        val cameraIndex = cameraIds.indexOf(cameraId)
        when {
            selfieCamera -> findSelfieCamera(manager)
            cameraId.isNotEmpty() && cameraIndex < cameraIds.size - 1 -> cameraId = cameraIds[cameraIndex + 1]
            else -> cameraId = cameraIds[0]

        }
    }

    /**
     * Takes the first id whose LENS_FACING is front and otherwise falls back to the first listed
     * id.
     */
    private fun findSelfieCamera(manager: CameraManager) {
        LogUtil.d(LOG_TAG, "searching for a front camera id")
        val cameraList = manager.cameraIdList
        cameraId = cameraList.find { camId: String ->
            val format: Int? = manager.getCameraCharacteristics(camId)
                    .get(CameraCharacteristics.LENS_FACING)
            format != null && format == CameraCharacteristics.LENS_FACING_FRONT
        } ?: ""

        if (cameraId.isEmpty()) {
            LogUtil.d(LOG_TAG, "No front facing camera found, pick the first one on the list")
            cameraId = cameraList[0]
        } else {
            LogUtil.d(LOG_TAG, "Front facing camera found.")
        }
    }

    private fun initCamera(surfaceTexture: SurfaceTexture) {
        LogUtil.d(LOG_TAG, "Camera initialization")
        this.surfaceTexture = surfaceTexture
        openCamera(isFirstLaunch = true)
    }

    /**
     * The caller must already hold the camera permission. Only CameraAccessException is caught
     * here.
     */
    @SuppressLint("MissingPermission")
    private fun openCamera(isFirstLaunch: Boolean) {
        LogUtil.d(LOG_TAG, "Camera Launch")
        try {
            if (manager == null) {
                emitError("Camera Manager is Null")
                return
            }
            // The id must be chosen before the size calculation and the open call, since both use
            // it.
            findNextCamera(manager, isFirstLaunch)
            calculateAspectRatio(surfaceWidth, surfaceHeight, cameraId)
            manager.openCamera(cameraId, stateCallback, null)
        } catch (e: CameraAccessException) {
            emitError(e.toString())
        }
    }

    private fun updatePreview() {
        if (cameraDevice == null) {
            emitError("updatePreview error, return")
            return
        }
        // Automatic 3A control is set before build, and the repeating request keeps frames flowing
        // until the session or device closes.
        captureRequestBuilder?.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
        try {
            captureRequestBuilder?.build()?.let { cameraCaptureSessions?.setRepeatingRequest(it, null, null) }
        } catch (e: CameraAccessException) {
            emitError(e.toString())
        }
    }

    /**
     * Closing the device also ends its session. The fields keep their references.
     */
    fun release() {
        cameraDevice?.close()
    }

    /**
     * Unlike the first launch, this moves to the next id in list order rather than searching for a
     * front camera. It must run only after the texture is available, because surfaceTexture is
     * lateinit.
     */
    fun switchCamera() {
        LogUtil.d(LOG_TAG, "Camera Switched")
        cameraDevice?.close()
        openCamera(isFirstLaunch = false)
    }

    companion object {
        private val LOG_TAG = TechCheckCameraManager::class.java.simpleName
        /**
         * Upper bounds for the preview size passed to chooseOptimalSize.
         */
        private const val MAX_PREVIEW_WIDTH = 1920
        private const val MAX_PREVIEW_HEIGHT = 1080
    }
}
