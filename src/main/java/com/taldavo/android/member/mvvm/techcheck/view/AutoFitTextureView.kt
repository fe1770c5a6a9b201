package com.taldavo.android.member.mvvm.techcheck.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.TextureView
import android.view.View

import com.taldavo.android.member.mvvm.techcheck.model.CameraData
import com.taldavo.android.member.mvvm.techcheck.utils.TechCheckCameraUtils

/**
 * Custom TextureView class to handle aspect ratio for camera preview.
 */
class AutoFitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(context, attrs, defStyle) {

    private var ratioWidth = 0
    private var ratioHeight = 0

    private fun setAspectRatio(width: Int, height: Int) {
        // Zero is allowed here; a zero ratio makes onMeasure fall back to the raw spec size.
        require(!(width < 0 || height < 0)) { "Size cannot be negative." }
        ratioWidth = width
        ratioHeight = height
        // onMeasure must run again to apply the new ratio.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // A zero on either side means no ratio has been set yet, so the view takes the full spec
        // size.
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height)
        } else {
            // Keeps the ratio and covers the spec on both axes, so one side may exceed it.
            // Example: spec 1080x1920 with ratio 3:4 gives 1920*3/4 = 1440; 1080 is not larger, so
            // the view measures 1440x1920.
            if (width > height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth)
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height)
            }
        }
    }

    /**
     * Set the surface listener for the preview surface.  This listener handles key events like when the preview
     * is loaded.
     */
    fun setSurfaceListener(listener: SurfaceTextureListener) {
        surfaceTextureListener = listener
    }

    /**
     * Based on a [CameraData] object, auto set the aspect ratio of the texture view for the preview.
     *
     * @param cameraData a [CameraData] object.
     */
    fun transformAndApply(cameraData: CameraData?) {
        // A null cameraData or textureViewSize leaves the ratio and transform unchanged.
        if (cameraData != null) {
            cameraData.textureViewSize?.let {
                val textureViewSize = it
                //Determine ideal texture view size based on orientation
                if (cameraData.displayOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setAspectRatio(textureViewSize.width, textureViewSize.height)
                } else {
                    // In portrait the size is passed swapped, so the ratio matches a tall view.
                    setAspectRatio(textureViewSize.height, textureViewSize.width)
                }
                //Transform image
                val matrix = TechCheckCameraUtils.configureTransform(
                    width,
                    height,
                    textureViewSize,
                    cameraData.rotation
                )
                // The matrix uses the current width and height, read before the layout requested
                // above has run.
                setTransform(matrix)
            }
        }
    }
}
