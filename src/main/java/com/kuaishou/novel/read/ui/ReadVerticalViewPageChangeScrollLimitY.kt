/*
 * Computes a negative vertical scroll limit of one eighth of the screen height and logs it.
 */
package com.kuaishou.novel.read.ui

import android.content.Context
import com.kuaishou.athena.reader_core.utils.DensityUtil
import com.kuaishou.athena.reader_core.utils.LogUtils

class ReadVerticalViewPageChangeScrollLimitY(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        // For example, a screen height of 2400 gives -300.
        val i = -DensityUtil.getScreenHeight(context) / 8
        LogUtils.d("ReadVerticalView", "pageChangeScrollLimitY:$i")
        return i
    }

}
