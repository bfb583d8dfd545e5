/*
 * Reads the screen's pixel width, height and density from the window manager's default display and
 * returns them as a new ScreenInfo. A null context yields null. Any exception during the lookup is
 * logged at info level and also yields null.
 */
package com.kwai.yoda.kernel.ua

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.kwai.yoda.kernel.debug.YodaLogcat

internal object DeviceInfoManager {
    private const val TAG = "DeviceInfoManager"

    private val screenInfo: ScreenInfo? = null

    fun getScreenInfo(context: Context?): ScreenInfo? {
        if (screenInfo != null) {
            return screenInfo
        }
        context ?: return null
        try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            // getMetrics fills the passed DisplayMetrics in place, so its fields are read only
            // after this call.
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return ScreenInfo().apply {
                screenWidth = displayMetrics.widthPixels
                screenHeight = displayMetrics.heightPixels
                density = displayMetrics.density
            }
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "getScreenInfo null:${e.message}")
        }
        return null
    }
}
