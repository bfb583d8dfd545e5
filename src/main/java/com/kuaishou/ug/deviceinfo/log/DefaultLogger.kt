/*
 * Writes log messages to logcat under a tag combining logTag and the caller's tag. info and
 * warning skip null or blank messages, while report always logs, using "" in place of null.
 */
package com.kuaishou.ug.deviceinfo.log

import android.util.Log

open class DefaultLogger(private val logTag: String = "") : Logger {

    override fun info(tag: String, message: String?) {
        if (!message.isNullOrBlank()) {
            Log.i("$logTag | $tag", message)
        }
    }

    override fun warning(tag: String, message: String?) {
        if (!message.isNullOrBlank()) {
            Log.w("$logTag | $tag", message)
        }
    }

    override fun report(tag: String, message: String?) {
        Log.i("$logTag-report | $tag", message ?: "")
    }
}
