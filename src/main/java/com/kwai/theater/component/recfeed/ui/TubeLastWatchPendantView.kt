/*
 * Builds a floating last-watch pendant on PendantView, whose config comes from screen and
 * status-bar heights in dp. Each instance registers itself with PendantsPositionManager when
 * built. It lazily creates one of two child views, chosen by UI2.isNewRecStyle(), and is draggable
 * only when type is 1 and that child has shown its big view.
 */
package com.kwai.theater.component.recfeed.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.base.widget.pendant.PendantView
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig
import com.kwai.theater.component.base.widget.pendant.PendantsPositionManager
import com.kwai.theater.framework.core.utils.SystemUtils
import com.kwai.theater.utility.ViewUtils

@SuppressLint("ViewConstructor")
class TubeLastWatchPendantView(context: Context, private val type: Int) : PendantView(
    context, PendantViewConfig(
        ViewUtils.px2dip(
            context, SystemUtils.getScreenHeight(context)
        ).toFloat() - 247,
        X_INIT,
        X_RESTRICTION,
        X_RESTRICTION, 58F,
        175F - ViewUtils.px2dip(
            context, ViewUtils.getStatusBarHeight(
                context
            )
        ).toFloat()
    )
) {
    companion object {
        const val X_RESTRICTION = 11F

        /**
         * Shared by all instances and read only when a pendant is built; it starts equal to
         * X_RESTRICTION.
         */
        var X_INIT = X_RESTRICTION
    }

    private var mTubeLastWatchView: TubeLastWatchView? = null
    private var mTubeLastWatchViewV2: TubeLastWatchViewV2? = null

    init {
        PendantsPositionManager.setLastWatchPendant(this)
    }

    override val childView: View
        get() {
            // The style is checked on every access, and each branch caches its own view.
            return if (UI2.isNewRecStyle()) {
                mTubeLastWatchViewV2 ?: TubeLastWatchViewV2(context).also {
                    mTubeLastWatchViewV2 = it
                }
            } else {
                mTubeLastWatchView ?: TubeLastWatchView(context).also {
                    mTubeLastWatchView = it
                }
            }
        }

    override fun isDraggable(): Boolean {
        if (type == 1) {
            return if (UI2.isNewRecStyle()) {
                // Before the child view exists, the null result falls back to false, so dragging
                // is off.
                mTubeLastWatchViewV2?.isHasShowBigView ?: false
            } else {
                mTubeLastWatchView?.isHasShowBigView ?: false
            }
        }
        return false
    }

    override fun needToCheckVerticalOverlapped(): Boolean {
        return true
    }
}
