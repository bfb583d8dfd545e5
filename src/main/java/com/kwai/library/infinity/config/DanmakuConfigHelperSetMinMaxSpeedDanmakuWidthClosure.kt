/*
 * Function object that passes the captured minimum-speed width to h0; its counterpart Closure2
 * sends the maximum-speed width to f0.
 */
package com.kwai.library.infinity.config

/**
 * 设置最小速度弹幕的宽度。
 */
internal class DanmakuConfigHelperSetMinMaxSpeedDanmakuWidthClosure(
    private val helper: DanmakuConfigHelper,
    private val minDanmakuSpeedWidth: Int
) : () -> Unit {

    override fun invoke() {
        helper.getConfig().h0(minDanmakuSpeedWidth)
    }

}
