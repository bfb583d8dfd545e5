/*
 * Lets a window draw behind a transparent status bar. hideStatusBar changes attributes, decor view
 * flags and window flags according to the API level. setLayoutFullScreen clears the decor view's
 * padding and background and stretches the window to match its parent. The two methods are
 * independent and can be called in either order. Neither one saves or restores the previous
 * settings.
 */
package com.kwai.theater.api.core.util

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

// 将状态栏设为透明，充满全屏
class StatusBarUtil {
    companion object {

        //--------------------设置状态栏样式------------------------//
        /**
         * 修改状态栏为全透明
         * @param window
         */
        @SuppressLint("ObsoleteSdkInt")
        fun hideStatusBar(window: Window) {
            val version = Build.VERSION.SDK_INT
            //4.4及以上版本支持
            if (version < 19) return
            val layoutParams = window.attributes
            // From API 28, content may extend into display cutouts along the short edges.
            if (version >= 28) {
                layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // Assigning the attributes back is what applies the cutout mode to the window.
            window.attributes = layoutParams
            // The condition is strictly greater, so these layout flags are set from API 24 and
            // skipped on 19 through 23.
            if (version > 23) {
                val decorView = window.decorView
                val vis = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                decorView.systemUiVisibility = vis
            }
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect, and a
            // color of 0 is fully transparent.
            if (version >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = 0
            }
        }

        fun setLayoutFullScreen(window: Window) {
            //去除内容布局的padding
            val decorView = window.getDecorView()
            decorView.setPadding(0, 0, 0, 0)
            //去除decorView 背景色
            decorView.setBackgroundColor(0x00000000.toInt())
            // Both dimensions are set to MATCH_PARENT, so the window fills its container.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
