package com.taldavo.android.member.mvvm.techcheck.model

import android.graphics.Point
import android.util.Size

/**
 * What the camera test needs to know about the display, and the preview size chosen for it.
 *
 * @property rotation the display rotation (Surface.ROTATION_*)
 * @property displaySize the display size in pixels
 * @property displayOrientation the configuration orientation (Configuration.ORIENTATION_*)
 * @property isCameraAvailable whether the device reports any camera
 * @property textureViewSize the preview size chosen for the camera in use, null until chosen
 */
data class CameraData(
    val rotation: Int,
    val displaySize: Point,
    val displayOrientation: Int,
    val isCameraAvailable: Boolean,
    var textureViewSize: Size? = null
)
