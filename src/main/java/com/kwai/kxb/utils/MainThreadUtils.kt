/*
 * Gives a handler bound to the main looper and checks whether the calling thread runs that looper.
 */
package com.kwai.kxb.utils

import android.os.Handler
import android.os.Looper

object MainThreadUtils {
    @JvmStatic
    val mainHandler = Handler(Looper.getMainLooper()!!)

    // Throws when called on the main thread
    @JvmStatic
    fun assertMainThread() {
        check(!isMainThread())
    }

    @JvmStatic
    fun isMainThread(): Boolean {
        // A thread with no looper gets null here, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
