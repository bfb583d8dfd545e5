/*
 * Function object that hands the captured step time in milliseconds to V on the config fetched
 * when invoked.
 */
package com.kwai.library.infinity.config

/**
 * 设置数据产出的步进时间（毫秒）。
 */
internal class DanmakuConfigHelperSetDataProductStepClosure(
    private val helper: DanmakuConfigHelper,
    private val stepTimeMillis: Long
) : () -> Unit {

    override fun invoke() {
        helper.getConfig().V(stepTimeMillis)
    }

}
