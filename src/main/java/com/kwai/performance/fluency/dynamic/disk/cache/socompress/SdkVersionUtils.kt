/*
 * Three API-level flags, each computed once when the object loads; FOLLOW_ANDROID_8 is true
 * strictly below O, the other two at or below their level.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.socompress

import android.os.Build

object SdkVersionUtils {
    @JvmStatic
    val IS_ANDROID_8_TO_9 = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P

    @JvmStatic
    val FOLLOW_ANDROID_8 = Build.VERSION.SDK_INT < Build.VERSION_CODES.O

    @JvmStatic
    val IS_ANDROID_5_TO_6 = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
}
