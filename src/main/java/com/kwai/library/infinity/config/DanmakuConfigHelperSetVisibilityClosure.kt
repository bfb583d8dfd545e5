/*
 * Function object that passes the captured visibility flag to t0 on the helper's config each time
 * it runs.
 */
package com.kwai.library.infinity.config

/**
 * 设置弹幕可见性。
 *
 * @param visibility true代表可见，false代表不可见。
 */
internal class DanmakuConfigHelperSetVisibilityClosure(
    private val helper: DanmakuConfigHelper,
    private val visibility: Boolean
) : () -> Unit {

    override fun invoke() {
        helper.getConfig().t0(visibility)
    }

}
