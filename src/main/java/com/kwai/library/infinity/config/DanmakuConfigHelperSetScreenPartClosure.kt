/*
 * Function object that, when invoked, calls g0 with Int.MAX_VALUE first and then l0 with the
 * captured screen share.
 */
package com.kwai.library.infinity.config

/**
 * 设置屏幕占比，同时取消最大行数限制。
 */
internal class DanmakuConfigHelperSetScreenPartClosure(
    private val helper: DanmakuConfigHelper,
    private val screenPart: Float
) : () -> Unit {

    override fun invoke() {
        // 最大行数设为不限，只按屏幕占比配置。
        helper.getConfig().g0(Int.MAX_VALUE)
        helper.getConfig().l0(screenPart)
    }

}
