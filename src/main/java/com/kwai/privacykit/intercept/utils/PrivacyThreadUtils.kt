package com.kwai.privacykit.intercept.utils

import android.os.Handler
import android.os.HandlerThread

/**
 * One background thread for the library's own work (config parsing, limiter saves).
 */
object PrivacyThreadUtils {
    private val workHandler: Handler by lazy {
        val thread = HandlerThread("privacy-intercept-work")
        thread.start()
        Handler(thread.looper)
    }

    @JvmStatic
    fun runOnWorkThread(runnable: Runnable, delayMs: Long) {
        workHandler.postDelayed(runnable, delayMs)
    }
}
