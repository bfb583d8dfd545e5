/*
 * Smooth-scrolls a RecyclerView so a vertically targeted item ends with its top edge at the list's
 * top.
 */
package com.kwai.theater.component.novel.classify.presenter

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

internal class SnapToStartScroller(context: Context) : LinearSmoothScroller(context) {

    /**
     * Only vertical snapping is overridden; horizontal scrolls keep the base class preference.
     */
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
