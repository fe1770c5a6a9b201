package com.taldavo.android.member.mvvm.techcheck.utils

import android.graphics.Matrix
import android.graphics.RectF
import android.util.Size
import android.view.Surface
import java.lang.Long.signum

/**
 * Size and orientation arithmetic for the camera preview of the tech check.
 */
object TechCheckCameraUtils {

    /**
     * Orders sizes by their area.
     */
    val compareSizesByArea = Comparator<Size> { lhs, rhs ->
        // The product is taken as a long so large sizes do not overflow.
        signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
    }

    /**
     * Whether the camera sensor is turned a quarter against the display, so the preview's width
     * and height have to be exchanged to match the view.
     *
     * @param displayRotation the display rotation (Surface.ROTATION_*)
     * @param sensorOrientation the sensor orientation in degrees, null if unknown
     */
    fun areDimensionsSwapped(displayRotation: Int, sensorOrientation: Int?): Boolean {
        return when (displayRotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> sensorOrientation == 90 || sensorOrientation == 270
            Surface.ROTATION_90, Surface.ROTATION_270 -> sensorOrientation == 0 || sensorOrientation == 180
            else -> false
        }
    }

    /**
     * Chooses the preview size: among the sizes with the aspect ratio of [aspectRatio] that fit
     * within the maximum, the smallest one at least as large as the view, else the largest one
     * smaller than the view, else the first choice.
     */
    fun chooseOptimalSize(
        choices: Array<Size>,
        textureViewWidth: Int,
        textureViewHeight: Int,
        maxWidth: Int,
        maxHeight: Int,
        aspectRatio: Size
    ): Size {
        val bigEnough = ArrayList<Size>()
        val notBigEnough = ArrayList<Size>()
        val w = aspectRatio.width
        val h = aspectRatio.height
        for (option in choices) {
            if (option.width <= maxWidth && option.height <= maxHeight &&
                option.height == option.width * h / w
            ) {
                if (option.width >= textureViewWidth && option.height >= textureViewHeight) {
                    bigEnough.add(option)
                } else {
                    notBigEnough.add(option)
                }
            }
        }
        return when {
            bigEnough.isNotEmpty() -> bigEnough.minWith(compareSizesByArea)
            notBigEnough.isNotEmpty() -> notBigEnough.maxWith(compareSizesByArea)
            else -> choices[0]
        }
    }

    /**
     * The transform that fits a preview of [previewSize] into a view of the given size at the given
     * display rotation (Surface.ROTATION_*).
     */
    fun configureTransform(viewWidth: Int, viewHeight: Int, previewSize: Size, rotation: Int): Matrix {
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // The camera buffer is landscape, so its width is the preview's height.
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            val scale = Math.max(
                viewHeight.toFloat() / previewSize.height,
                viewWidth.toFloat() / previewSize.width
            )
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180f, centerX, centerY)
        }
        return matrix
    }
}
