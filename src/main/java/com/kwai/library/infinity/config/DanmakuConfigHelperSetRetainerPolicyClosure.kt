/*
 * Function object that passes the captured Int policy, with no range check, to j0 on the helper's
 * config.
 */
package com.kwai.library.infinity.config

/**
 * 设置弹幕保留策略。
 */
internal class DanmakuConfigHelperSetRetainerPolicyClosure(
    private val helper: DanmakuConfigHelper,
    private val policy: Int
) : () -> Unit {

    override fun invoke() {
        helper.getConfig().j0(policy)
    }

}
