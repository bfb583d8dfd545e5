/*
 * Sleeps the calling thread through native calls after checking that the native library loaded and
 * that the duration is not negative; failures are logged and reported through the return value
 * instead of being thrown.
 */
package com.kwai.performance.fluency.performance.utils

import android.util.Log

object SleepUtils {
    private const val TAG: String = "AJJJOS"

    private const val NS_TO_S: Long = 1_000_000_000L

    @JvmStatic
    private external fun nativeNanosleep(seconds: Long, nanos: Long)

    @JvmStatic
    private external fun nativeUsleep(microsecond: Long): Int

    fun nanosleep(nanosecond: Long): Boolean {
        if (PerformanceUtilsSoLoader.isFailed()) {
            Log.d(TAG, "[nanosleep] SafelyLibraryLoader.isFailed()")
            return false
        }

        if (nanosecond < 0L) {
            Log.d(TAG, "nanosleep nanosecond:${nanosecond} < 0")
            return false
        }

        // Splits the duration into whole seconds and leftover nanoseconds; for example,
        // 2_500_000_000 becomes seconds 2 and nanos 500_000_000.
        nativeNanosleep(
            seconds = nanosecond / NS_TO_S,
            nanos = nanosecond % NS_TO_S
        )

        return true
    }

    fun usleep(microsecond: Long): Int {
        if (PerformanceUtilsSoLoader.isFailed()) {
            Log.d(TAG, "[usleep] SafelyLibraryLoader.isFailed()")
            return -1
        }

        if (microsecond < 0L) {
            Log.d(TAG, "usleep microsecond:${microsecond} < 0")
            return -1
        }

        return nativeUsleep(microsecond)
    }

    /**
     * Runs when the object is first used, so the library load is tried before the isFailed checks
     * above.
     */
    init {
        PerformanceUtilsSoLoader.loadSo()
    }
}
