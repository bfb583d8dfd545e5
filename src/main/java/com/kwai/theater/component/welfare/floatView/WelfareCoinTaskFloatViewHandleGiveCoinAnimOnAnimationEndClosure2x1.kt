/*
 * When the give-coin animation ends, runs the same reset as the cancel handler, so the layout is
 * hidden, unshifted and transparent either way.
 */
package com.kwai.theater.component.welfare.floatView

import android.view.View
import com.kwai.theater.framework.core.utils.SafeRunnable

class WelfareCoinTaskFloatViewHandleGiveCoinAnimOnAnimationEndClosure2x1(private val view: WelfareCoinTaskFloatView) : SafeRunnable() {
    override fun doTask() {
        view.mGiveCoinLayout?.clearAnimation()
        view.mGiveCoinLayout?.visibility = View.GONE
        view.mGiveCoinLayout?.translationY = 0f
        view.mGiveCoinLayout?.alpha = 0f
        // The !! throws if mGiveCoinLayout is null.
        view.handleScaleAnim(view.mGiveCoinLayout!!, 1f, 0.7f, 50)
    }
}
