/*
 * Converts between dp and pixel units using the display density, and reads screen width and
 * height. The single-argument overloads take the context from ReaderClient and delegate to the
 * context-taking versions.
 */
package com.kuaishou.athena.reader_core.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.kuaishou.athena.reader_core.core.ReaderClient

object DensityUtil {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * 转换是dp的整数转成px的整数 四舍五入
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: with density 2.75, 10dp gives
        // 27.5 + 0.5 = 28.0, so 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     * 转换是px的整数转成dp的整数 四舍五入
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // The same rounding in reverse: 10px at density 2.75 gives 3.64 + 0.5 = 4.14, so 4.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * 转换是dp的整数转成px的整数 四舍五入
     */
    fun dip2px(dpValue: Float): Int {
        val context = ReaderClient.instance.context
        // Throws a NullPointerException if ReaderClient has no context yet.
        return dip2px(context!!, dpValue)
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     * 转换是px的整数转成dp的整数 四舍五入
     */
    fun px2dip(pxValue: Float): Int {
        val context = ReaderClient.instance.context
        return px2dip(context!!, pxValue)
    }

    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * 获取屏幕高度
     */
    fun getScreenHeight(context: Context): Int {
        // For an Activity, getRealMetrics reports the full display size, while the resource
        // metrics on the other branch can leave out system bars, so the two branches may return
        // different heights.
        return if (context is Activity) {
            val display = context.windowManager.defaultDisplay
            val dm = DisplayMetrics()
            display.getRealMetrics(dm)
            dm.heightPixels
        } else {
            context.resources.displayMetrics.heightPixels
        }
    }
}
