/*
 * Function object that, when invoked, passes the captured overlap flag to Q on the object
 * helper.getConfig() returns at that moment.
 */
package com.kwai.library.infinity.config

/**
 * 弹幕是否允许重叠。
 */
internal class DanmakuConfigHelperSetAllowOverlapClosure(
    private val helper: DanmakuConfigHelper,
    private val allowOverlap: Boolean
) : () -> Unit {

    override fun invoke() {
        helper.getConfig().Q(allowOverlap)
    }

}
