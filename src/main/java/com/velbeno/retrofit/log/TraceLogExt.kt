/*
 * Formats a request's encoded path, trace key and X-REQUESTID header into one string, or returns
 * empty when the header is missing.
 */
package com.velbeno.retrofit.log

import okhttp3.Request

fun Request.buildTraceLog(traceKey: String): String {
  return runCatching {
    val sequenceId = getSequenceId() ?: return ""
    return "${url().encodedPath()}?trace=$traceKey&sequenceId=${sequenceId}"
  }.getOrDefault("")
}

fun Request.getSequenceId(): String? {
  return header("X-REQUESTID")
}
