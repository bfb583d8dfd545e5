/*
 * Resizes and restyles a bottom panel so it follows the height of an anchor view. The views are
 * looked up in bindViews. A global-layout listener is added to the anchor on attach and removed on
 * detach, so each layout pass calls updateLayoutHeight, which skips heights it has already
 * applied.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.DetailDrawables
import com.kwai.theater.component.slide.detail.detail.DetailPresenter
import com.kwai.theater.utility.ViewUtils2

class PhotoBottomPresenter : DetailPresenter() {
    private var layoutView: View? = null

    private var anchorView: View? = null

    /**
     * Starts at 0, so an anchor that measures 0 (or is missing) never triggers an update.
     */
    private var lastAnchorHeight = 0
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateLayoutHeight() }

    override fun bindViews () {
        super.bindViews()
        layoutView = findViewById(SlideDetailResourceIds.bottomLayout)
        anchorView = findViewById(SlideDetailResourceIds.bottomAnchor)
    }

    override fun onAttach() {
        super.onAttach()
        anchorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDetach() {
        super.onDetach()
        // Must pass the same listener instance that was added, which is why it is held in a field.
        anchorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    // Keeps the bottom layout 110dp taller than the anchor and switches its background by anchor height
    private fun updateLayoutHeight() {
        val an = anchorView
        val newAnchorHeight = an?.height ?: 0
        // Setting layoutParams asks for another layout pass, which fires the listener again; this
        // check ends that cycle once the height settles.
        if (newAnchorHeight == lastAnchorHeight) return
        lastAnchorHeight = newAnchorHeight
        val lv = layoutView
        val lp = lv?.layoutParams
        lp?.height = newAnchorHeight + ViewUtils2.dp2px(context, 110f)
        lv?.layoutParams = lp
        // Uses a strict "greater than 44dp": an anchor of 44dp stays collapsed, while a 60dp
        // anchor gets the expanded background and a 170dp panel.
        val objId = if (newAnchorHeight > ViewUtils2.dp2px(
                context,
                44f
            )
        ) DetailDrawables.bottomBackgroundExpanded else DetailDrawables.bottomBackgroundCollapsed
        layoutView?.background = ContextCompat.getDrawable(context, objId)
    }
}
