/*
 * Tracing hook for begin/end sections with optional JSON data, plus an ANR callback. The
 * one-argument overloads pass null data.
 */
package com.kwai.library.kwaiplayerkit.log

import org.json.JSONObject

interface GothamTrace {
    fun onAnr()
    fun traceBegin(tag: String, data: JSONObject?)
    fun traceEnd(data: JSONObject?)

    fun traceBegin(tag: String): Unit = traceBegin(tag, null)

    fun traceEnd(): Unit = traceEnd(null)
}
