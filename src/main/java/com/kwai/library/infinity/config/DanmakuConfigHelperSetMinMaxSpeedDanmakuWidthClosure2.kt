/*
 * Counterpart of the minimum-speed closure: when invoked, it passes the captured maximum-speed
 * width to f0 on the helper's config.
 */
package com.kwai.library.infinity.config

/**
 * 设置最大速度弹幕的宽度。
 */
internal class DanmakuConfigHelperSetMinMaxSpeedDanmakuWidthClosure2(
    private val helper: DanmakuConfigHelper,
    private val maxDanmakuSpeedWidth: Int
) : () -> Unit {

    override fun invoke() {
        helper.getConfig().f0(maxDanmakuSpeedWidth)
    }

}
