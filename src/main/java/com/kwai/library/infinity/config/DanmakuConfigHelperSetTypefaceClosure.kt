/*
 * Function object that holds an Android Typeface and passes it to r0 on the config fetched when
 * invoked.
 */
package com.kwai.library.infinity.config

import android.graphics.Typeface

/**
 * 设置弹幕文字样式。
 */
internal class DanmakuConfigHelperSetTypefaceClosure(
    private val helper: DanmakuConfigHelper,
    private val typeface: Typeface
) : () -> Unit {

    override fun invoke() {
        helper.getConfig().r0(typeface)
    }

}
