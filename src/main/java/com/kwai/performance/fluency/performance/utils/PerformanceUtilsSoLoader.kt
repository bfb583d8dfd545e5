/*
 * Loads the native library and reports whether it loaded. The other utility objects call loadSo
 * from their init blocks and check isFailed before they call any external method.
 */
package com.kwai.performance.fluency.performance.utils

import android.util.Log
import com.velbeno.utility.SafelyLibraryLoader

/**
 * 用于加载 SO ，所有内部方法都需要调用 SafelyLibraryLoader.loadLibrary
 */
object PerformanceUtilsSoLoader {
    private const val SO_NAME: String = "ksutils"
    private const val TAG: String = "AJJJOS"

    private var mIsInit: Boolean = false

    private val isSuccess: Boolean
        get() = mIsInit

    fun isFailed(): Boolean {
        return !isSuccess
    }

    fun loadSo() {
        if (isSuccess) {
            return
        }
        // A failed or throwing load leaves mIsInit false, so the next loadSo call tries again.
        try {
            mIsInit = SafelyLibraryLoader.loadLibrary(SO_NAME)
        } catch (e: Throwable) {
            Log.d(TAG, Log.getStackTraceString(e))
        }
    }
}
