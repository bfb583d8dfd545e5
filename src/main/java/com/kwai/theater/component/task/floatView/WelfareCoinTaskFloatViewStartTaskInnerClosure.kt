/*
 * UI-thread runnable that reschedules itself once a second and counts its ticks in a shared
 * AtomicReference, which must be non-null. Each tick passes count × 1000 to handleLoginRotateAnim.
 */
package com.kwai.theater.component.task.floatView

import android.view.View
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Utils
import java.util.concurrent.atomic.AtomicReference

class WelfareCoinTaskFloatViewStartTaskInnerClosure(
    private val currentTimeCount: AtomicReference<Int?>,
    private val floatView: WelfareCoinTaskFloatView
) : SafeRunnable() {
    override fun doTask() {
        // 计数超过15后恢复播放按钮，隐藏开红包动画
        if (currentTimeCount.get()!! > 15) {
            floatView.mPlayImage?.visibility = View.VISIBLE
            floatView.mRewardPacketOpenLottieView?.visibility =
                View.INVISIBLE
        } else {
            currentTimeCount.set(currentTimeCount.get()!! + 1)
            Utils.runOnUiThreadDelay(
                this,
                1000L
            )
            floatView.handleLoginRotateAnim(
                (currentTimeCount.get()!!) * 1000
            )
        }
    }
}
