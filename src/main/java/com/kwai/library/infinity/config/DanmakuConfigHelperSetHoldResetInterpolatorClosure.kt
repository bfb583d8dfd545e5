/*
 * Function object that holds an Android Interpolator and, when run, passes it to T on the config
 * returned by helper.getConfig().
 */
package com.kwai.library.infinity.config

import android.view.animation.Interpolator

/**
 * 停留+重置弹幕时，动画的插值器。
 */
internal class DanmakuConfigHelperSetHoldResetInterpolatorClosure(
    private val helper: DanmakuConfigHelper,
    private val interpolator: Interpolator
) : () -> Unit {

    override fun invoke() {
        helper.getConfig().T(interpolator)
    }

}
