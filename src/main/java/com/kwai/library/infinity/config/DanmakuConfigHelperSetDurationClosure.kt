/*
 * Function object that passes the captured duration in milliseconds to W on the helper's config.
 */
package com.kwai.library.infinity.config

/**
 * 设置弹幕显示持续时间。
 */
internal class DanmakuConfigHelperSetDurationClosure(
    private val helper: DanmakuConfigHelper,
    private val durationMs: Long
) : () -> Unit {

    override fun invoke() {
        helper.getConfig().W(durationMs)
    }

}
