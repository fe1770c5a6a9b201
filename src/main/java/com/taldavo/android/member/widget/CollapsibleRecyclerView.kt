/*
 * Shows a list that can shrink to a fixed height, or hide when that height is zero, and then grow
 * back to wrap its content. When the collapsed height attribute is zero or more, a one-time global
 * layout listener checks the first layout. If the list is taller, it collapses it and tells a host
 * context implementing ListReadyListener. isExpanded follows the last collapse or expand call.
 */
package com.taldavo.android.member.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.taldavo.android.member.R
import com.taldavo.android.member.util.LogUtil

/**
 *
 * A [RecyclerView] that can be programmatically collapsed or expanded
 */
class CollapsibleRecyclerView : RecyclerView, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Read from the collapsedHeight attribute and -1 when that is absent, in which case no
     * listener is added.
     */
    private var collapsedHeight: Int = -1
    private var itemsThreshold: Int = -1

    var isExpanded: Boolean = true
        private set

    /**
     * Skips init, so collapsedHeight stays -1 and the first layout is never checked.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Initializes this view
     */
    private fun init(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CollapsibleRecyclerView, defStyleAttr, 0)
        try {
            collapsedHeight = typedArray.getLayoutDimension(R.styleable.CollapsibleRecyclerView_collapsedHeight, -1)
            itemsThreshold = typedArray.getInteger(R.styleable.CollapsibleRecyclerView_itemsThreshold, -1)
        } catch (e: Exception) {
            LogUtil.e(LOG_TAG, "Error retrieving attributes")
        } finally {
            typedArray.recycle()
        }

        if (collapsedHeight >= 0) {
            viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }

    /**
     * Collapses the list
     */
    fun collapse() {
        // Zero hides the list instead of sizing it. For example, 120 gives a 120-pixel height,
        // while 0 sets GONE.
        if (collapsedHeight != 0) {
            layoutParams.height = collapsedHeight
            requestLayout()
        } else {
            visibility = View.GONE
        }
        isExpanded = false
    }

    /**
     * Expands the list
     */
    fun expand() {
        visibility = View.VISIBLE
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        requestLayout()
        isExpanded = true
    }

    /**
     * Determines if this list should be collapsed or expanded by default
     */
    override fun onGlobalLayout() {
        // Collapse on the first layout if the list is taller than the collapsed height
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        val height = height
        // The height measured on the first layout, for example 300 against 120, triggers the
        // collapse.
        if (this.height > collapsedHeight) {
            collapse()
        }

        if (context is ListReadyListener) {
            (context as ListReadyListener).onListReady(this, height > collapsedHeight)
        }
    }

    /**
     * Updates the height of this view
     */
    fun updateLayoutHeight() {
        // Flips between the two states, based on the flag set by the last collapse or expand call.
        if (isExpanded) {
            collapse()
        } else {
            expand()
        }
    }

    interface ListReadyListener {
        fun onListReady(view: CollapsibleRecyclerView, exceedsCollapsedHeight: Boolean)
    }

    companion object {
        private val LOG_TAG = CollapsibleRecyclerView::class.simpleName
    }
}
