/*
 * A draggable floating pendant for the recommendation feed that registers itself with
 * PendantManager when built and supplies one of two child views, chosen by whether the slide-home
 * theme is active. The chosen view is created lazily and cached in its field, and shouldShow asks
 * that same field, so it returns false while the matching view is still null.
 */
package com.kwai.theater.component.recfeed.ui

import android.content.Context
import android.view.View
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.base.widget.pendant.PendantConfig
import com.kwai.theater.component.base.widget.pendant.PendantManager
import com.kwai.theater.component.base.widget.pendant.PendantView
import com.kwai.theater.framework.core.utils.ScreenUtils
import com.kwai.theater.utility.ViewUtils2

/**
 * Position and size come from PendantConfig at construction; for example, a 360dp-wide screen
 * gives 360 - 247 = 113 for the first argument, and a 24dp status bar gives 175 - 24 = 151 for the
 * last.
 */
class RecFeedPendantView(context: Context, val type: Int) :

    PendantView(
        context, PendantConfig(

            ViewUtils2.px2dp(
                context,
                ScreenUtils.getScreenWidth(context).toFloat()
            ).toFloat() - 247, cornerRadius, 11F, 11F, 58F,
            175F - ViewUtils2.px2dp(context, ViewUtils2.getStatusBarHeight(context).toFloat())
        )

    ) {
    companion object {
        /**
         * Read only inside the superclass constructor call, so changing it affects pendants
         * created afterwards, not existing ones.
         */
        @JvmField
        var cornerRadius = 11F
    }

    var lastWatchView: ContinuePlayView? = null
    var slideHomeView: SlideHomeView? = null

    init {
        PendantManager.register(this)
    }


    override fun shouldShow(): Boolean {
        // Only type 1 can ever show; the theme check picks which cached view makes the decision.
        if (type == 1) {
            return if (ThemeUtils.isSlideHomeStyle()) {
                slideHomeView?.shouldShowPendant() ?: false
            } else {
                lastWatchView?.isWatchAgain() ?: false
            }
        }
        return false
    }

    override fun getChildView(): View {
        // Reuses the cached view for the current theme and creates and stores one on first
        // request, so repeated calls return the same instance.
        return if (ThemeUtils.isSlideHomeStyle()) {
            slideHomeView ?: SlideHomeView(context).also {
                slideHomeView = it

            }
        } else {
            lastWatchView ?: ContinuePlayView(context).also {
                lastWatchView = it

            }
        }
    }

    override fun isDraggable(): Boolean {
        return true
    }


}
