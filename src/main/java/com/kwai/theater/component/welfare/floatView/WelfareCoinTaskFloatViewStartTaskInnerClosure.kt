/*
 * Ticks once a second on the UI thread, raising a shared counter and passing the counter times
 * 1000 to handleLoginRotateAnim.
 */
package com.kwai.theater.component.welfare.floatView

import android.view.View
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Utils
import java.util.concurrent.atomic.AtomicReference

class WelfareCoinTaskFloatViewStartTaskInnerClosure(
    private val currentTimeCount: AtomicReference<Int?>,
    private val view: WelfareCoinTaskFloatView
) : SafeRunnable() {
    override fun doTask() {
        var element = currentTimeCount.get()!!
        // Once the count exceeds 15, shows the play image, hides the Lottie view and stops
        // rescheduling.
        if (element > 15) {
            view.mPlayImage?.visibility = View.VISIBLE
            view.mRewardPacketOpenLottieView?.visibility = View.INVISIBLE
            return
        }
        element++
        currentTimeCount.set(element)
        // For example, a count of 3 becomes 4 and the animation gets 4000.
        Utils.runOnUiThreadDelay(this, 1000)
        view.handleLoginRotateAnim(currentTimeCount.get()!! * 1000)
    }
}
