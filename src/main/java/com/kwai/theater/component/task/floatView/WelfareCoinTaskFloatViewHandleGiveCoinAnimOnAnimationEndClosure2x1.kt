/*
 * Runnable with the same steps as the cancel variant: it clears, hides and zeroes the give-coin
 * layout, then hands it to handleScaleAnim with 1f, 0.7f and 50L.
 */
package com.kwai.theater.component.task.floatView

import android.view.View
import com.kwai.theater.framework.core.utils.SafeRunnable

class WelfareCoinTaskFloatViewHandleGiveCoinAnimOnAnimationEndClosure2x1(private val floatView: WelfareCoinTaskFloatView) :
    SafeRunnable() {
    override fun doTask() {
        floatView.mGiveCoinLayout?.clearAnimation()
        floatView.mGiveCoinLayout?.visibility = View.GONE
        floatView.mGiveCoinLayout?.translationY = 0f
        floatView.mGiveCoinLayout?.alpha = 0f
        floatView.handleScaleAnim(
            floatView.mGiveCoinLayout!!,
            1f, 0.7f, 50L
        )
    }
}
