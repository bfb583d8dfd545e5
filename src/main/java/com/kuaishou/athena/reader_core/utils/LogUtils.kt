/*
 * Thin wrapper over com.velbeno.utility.Log: debug calls go through log, errors pass the throwable
 * along, and the one-argument d uses a fixed tag.
 */
package com.kuaishou.athena.reader_core.utils

import com.velbeno.utility.Log
import kotlin.jvm.JvmStatic

object LogUtils {
    private fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun d(tag: String, msg: String) {
        log(tag, msg)
    }

    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        Log.e(tag, msg, throwable)
    }

    /**
     * Makes this callable as a static method from Java.
     */
    @JvmStatic
    fun d(msg: String) {
        log("reader lib log default tag >>> ", msg)
    }
}
