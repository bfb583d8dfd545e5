/*
 * Computes a negative vertical scroll threshold from the screen height, logs it and returns it on
 * every call.
 */
package com.kuaishou.novel.read.ui

import android.content.Context
import com.kuaishou.athena.reader_core.utils.DensityUtil
import com.kuaishou.athena.reader_core.utils.LogUtils

class ReadVerticalViewPageChangeScrollLimitYClosure2(private val context: Context) : () -> Int {
    override operator fun invoke(): Int {
        // Unary minus applies before division, which truncates toward zero: a 2340-pixel screen
        // gives -2340 / 8 = -292.
        val pageChangeScrollLimitY: Int = -DensityUtil.getScreenHeight(context) / 8
        LogUtils.d("ReadVerticalView", "pageChangeScrollLimitY:$pageChangeScrollLimitY")
        return pageChangeScrollLimitY
    }
}
