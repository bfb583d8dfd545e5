/*
 * Shows a floating pendant whose layout limits come from a PendantViewConfig built from screen and
 * status-bar sizes in dp. Constructing it registers the instance with PendantsPositionManager, and
 * its content is a single TubeLastWatchView created on first use. Whether it can be dragged
 * depends on both the constructor type and that child's state.
 */
package com.kwai.theater.component.chase.tube.collect.ui

import android.content.Context
import android.view.View
import com.kwai.theater.component.base.widget.pendant.PendantView
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig
import com.kwai.theater.component.base.widget.pendant.PendantsPositionManager
import com.kwai.theater.framework.core.utils.SystemUtils
import com.kwai.theater.utility.ViewUtils

class TubeLastWatchPendantView(
    context: Context,
    private val type: Int
) : PendantView(
    context,
    PendantViewConfig(
        ViewUtils.px2dip(context, SystemUtils.getScreenHeight(context).toFloat()).toFloat() - (66 + 16 + 117 + 48),
        X_RESTRICTION,
        X_RESTRICTION,
        X_RESTRICTION,
        44 + 14f,
        175f - ViewUtils.px2dip(context, ViewUtils.getStatusBarHeight(context).toFloat()).toFloat()
    )
) {
    private var mTubeLastWatchView: TubeLastWatchView? = null

    init {
        // Each new instance is assigned as the manager's lastWatchPendant when it is constructed.
        PendantsPositionManager.lastWatchPendant = this
    }

    override fun needToCheckVerticalOverlapped(): Boolean {
        return true
    }

    override val childView: View
        get() {
            // The child is created on the first read and cached, so every later read returns the
            // same view.
            return mTubeLastWatchView ?: run {
                TubeLastWatchView(context).also { mTubeLastWatchView = it }
            }
        }

    override fun isDraggable(): Boolean {
        // Dragging is allowed only for type 1. Even then, it stays off until the child exists and
        // reports that its big view has been shown.
        return if (type == 1) {
            mTubeLastWatchView?.isHasShowBigView() ?: false
        } else {
            false
        }
    }

    companion object {
        const val X_RESTRICTION = 9f
    }
}
