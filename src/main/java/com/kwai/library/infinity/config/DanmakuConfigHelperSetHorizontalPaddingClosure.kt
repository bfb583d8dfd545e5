/*
 * Function object that passes the captured horizontal padding Int to d0 on the helper's config at
 * invoke time.
 */
package com.kwai.library.infinity.config

/**
 * 弹幕横向间隔。
 */
internal class DanmakuConfigHelperSetHorizontalPaddingClosure(
    private val helper: DanmakuConfigHelper,
    private val horizontalPadding: Int
) : () -> Unit {

    override fun invoke() {
        helper.getConfig().d0(horizontalPadding)
    }

}
