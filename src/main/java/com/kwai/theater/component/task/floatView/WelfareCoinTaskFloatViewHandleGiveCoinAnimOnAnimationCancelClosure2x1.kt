/*
 * Runnable that resets a WelfareCoinTaskFloatView's give-coin layout: it clears the layout's
 * animation, hides it, zeroes its offset and alpha, then passes it to handleScaleAnim.
 */
package com.kwai.theater.component.task.floatView

import android.view.View
import com.kwai.theater.framework.core.utils.SafeRunnable

class WelfareCoinTaskFloatViewHandleGiveCoinAnimOnAnimationCancelClosure2x1(private val floatView: WelfareCoinTaskFloatView) :
    SafeRunnable() {
    override fun doTask() {
        floatView.mGiveCoinLayout?.clearAnimation()
        floatView.mGiveCoinLayout?.visibility = View.GONE
        floatView.mGiveCoinLayout?.translationY = 0f
        floatView.mGiveCoinLayout?.alpha = 0f
        // Unlike the ?. calls above, the !! here requires mGiveCoinLayout to be non-null.
        floatView.handleScaleAnim(
            floatView.mGiveCoinLayout!!,
            1f, 0.7f, 50L
        )
    }
}
