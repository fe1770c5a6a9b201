/*
 * Builds a Snackbar that shows a custom inflated layout in place of its built-in text, then shows
 * it with an accessibility announcement. buildSnackbar takes its margins and height from dimension
 * resources, rounds its edges and sets the message. displaySnackBar passes the built Snackbar to
 * showSnackBar, which announces the message and then calls show. Callers that need to change the
 * Snackbar first can call buildSnackbar and showSnackBar separately, passing the same message ID
 * to both.
 */
package com.taldavo.android.member.util

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.taldavo.android.member.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * A Snackbar utility class
 */
object SnackBarUtil {

    fun buildSnackbar(context: Context, container: View, messageId: Int, duration: Int = BaseTransientBottomBar.LENGTH_LONG): Snackbar {
        // The text is empty because the message is set on the inflated layout below.
        val snackbar = Snackbar.make(container, "", duration)
        val horizontalMargin = context.resources.getDimension(R.dimen.confirmation_snack_bar_side_margins).toInt()
        val verticalMargin = context.resources.getDimension(R.dimen.confirmation_snack_bar_bottom_margin).toInt()
        val height = context.resources.getDimension(R.dimen.confirmation_snack_bar_height)

        val snackbarView = LayoutInflater.from(context).inflate(R.layout.confirmation_snackbar_layout, null)
        snackbar.view.setBackgroundColor(Color.BLACK)
        snackbar.view.background = context.getDrawable(R.drawable.round_edges)

        // Both casts require the Snackbar's view to be a SnackbarLayout whose parent gives it
        // FrameLayout params; otherwise they throw ClassCastException.
        val snackBarLayout = snackbar.view as Snackbar.SnackbarLayout
        val snackBarParams = snackBarLayout.layoutParams as FrameLayout.LayoutParams
        snackBarParams.setMargins(horizontalMargin, 0, horizontalMargin, verticalMargin)
        snackBarParams.height = height.toInt()
        snackBarParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        snackBarLayout.layoutParams = snackBarParams
        // Index 0 puts the custom layout before the Snackbar's own children.
        snackBarLayout.addView(snackbarView, 0)
        // Both lookups search the whole Snackbar view, which now holds the inflated layout.
        // Tapping the action view dismisses the Snackbar.
        snackbar.view.findViewById<TextView>(R.id.snackbar_action).setOnClickListener { snackbar.dismiss() }
        snackbar.view.findViewById<TextView>(R.id.snackbar_text).setText(messageId)
        return snackbar
    }

    /**
     * Given a context, container, and message ID, builds and displays a Snackbar.
     */
    fun displaySnackBar(context: Context, container: View, messageId: Int, duration: Int = BaseTransientBottomBar.LENGTH_LONG) {
        showSnackBar(buildSnackbar(context, container, messageId, duration), messageId)
    }

    /**
     * Given a Snackbar, shows the Snackbar.  Also sends an accessibility
     * announcement event.
     */
    fun showSnackBar(snackbar: Snackbar, messageId: Int) {
        AccessibilityHelper.sendAnnouncementEvent(snackbar.view, messageId, SnackBarUtil::class.java.canonicalName)
        snackbar.show()
    }
}
