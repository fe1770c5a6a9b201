/*
 * A Drawable that paints a green fill whose width tracks the drawable's level, splits it with six
 * white separator bars, and then draws a vector background on top. All geometry is rebuilt on
 * every draw from the current bounds. onLevelChange invalidates, so each setLevel call triggers a
 * redraw.
 */
package com.taldavo.android.member.mvvm.techcheck.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.taldavo.android.member.R

/**
 * Graphics object for default empty tech check progress bar.
 */
class SeparatedProgressbar(val context: Context) : Drawable() {
    private lateinit var rectFill: RectF

    /**
     * Matches the 0–10000 range of Drawable levels, so level 10000 fills the full width.
     */
    private val SPACE_FILLED_WIDTH_FRACTION = 10000
    /**
     * Each separator is width/70 wide.
     */
    private val SPACE_BETWEEN_WIDTH_FRACTION = 70
    private val PARTS_COUNT = 7
    /**
     * The fill is inset this many pixels from the top and bottom; the separators span the full
     * height.
     */
    private val RECT_MARGIN = 15

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundDrawable: Drawable?
    private val separators = ArrayList<RectF>()

    private val fillColor: Int
    private val separatorColor: Int

    init {
        val colorId = R.color.color_green_accessible
        fillColor = ContextCompat.getColor(context, colorId)
        val color = R.color.color_white
        separatorColor = ContextCompat.getColor(context, color)

        backgroundDrawable = VectorDrawableCompat.create(context.resources, R.drawable.progress_bar_empty_drawable, null)
    }

    override fun draw(canvas: Canvas) {
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()

        // The background is placed at the origin, not at bounds.left/top.
        backgroundDrawable?.setBounds(0, 0, width.toInt(), height.toInt())

        // With width 700, iSpace is 10 and separatorWidth is 700/7 − 10 = 90. Separators therefore
        // start at 0, 100, 200, 300, 400 and 500, with the first one at the left edge.
        val iSpace = (width / SPACE_BETWEEN_WIDTH_FRACTION).toInt()
        // Level runs 0 to 10000 and is divided by 10000, so the fill reaches full width at 10000 and
        // stays within the bounds. Width 700 at level 4000 fills 280.
        val filledWidth = (level * width / SPACE_FILLED_WIDTH_FRACTION).toInt()
        rectFill = RectF(
            0F, RECT_MARGIN.toFloat(), filledWidth.toFloat(), height - RECT_MARGIN
        )

        var separatorLeft = 0
        val separatorWidth = (width / (PARTS_COUNT).toFloat() - iSpace).toInt()
        // This iterations through the separator space between the background div
        // and the filled in progress.
        separators.clear()
        // PARTS_COUNT − 1 gives six separators.
        for (i in 0 until (PARTS_COUNT - 1)) {
            separators.add(RectF(separatorLeft.toFloat(), 0F, separatorLeft + iSpace.toFloat(), height))
            separatorLeft += separatorWidth + iSpace
        }

        paint.color = fillColor
        canvas.drawRect(rectFill, paint)

        // Separators are painted after the fill so they cut it into segments; the background is
        // drawn last, over both.
        paint.color = separatorColor
        for (separator in separators) {
            canvas.drawRect(separator, paint)
        }

        backgroundDrawable?.draw(canvas)
    }

    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return true
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
