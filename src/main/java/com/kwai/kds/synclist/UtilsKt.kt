/*
 * Supplies the event registration names and numeric command ids for a React Native list view, plus
 * logging helpers tagged with ReactConstants.TAG. Java callers see these functions under the class
 * name UtilsKt.
 */
@file:JvmName("UtilsKt")

package com.kwai.kds.synclist

import android.util.Log
import com.facebook.react.common.ReactConstants
import com.facebook.react.common.MapBuilder as BitcodeUpdater

fun exportEventTypeConstants(): MutableMap<String, Any> {
  // Each event key maps to a one-entry map whose registrationName equals the key itself.
  return BitcodeUpdater.builder<String, Any>().put("onReachedEnd", BitcodeUpdater.of("registrationName", "onReachedEnd"))
      .put("onScrollStart", BitcodeUpdater.of("registrationName", "onScrollStart"))
      .put("onScrolling", BitcodeUpdater.of("registrationName", "onScrolling"))
      .put("onScrollEnd", BitcodeUpdater.of("registrationName", "onScrollEnd"))
      .put("onVisibleChange", BitcodeUpdater.of("registrationName", "onVisibleChange"))
      .put("onCreateEnd", BitcodeUpdater.of("registrationName", "onCreateEnd"))
      .put("onReloadEnd", BitcodeUpdater.of("registrationName", "onReloadEnd"))
      .put("onPullRefresh", BitcodeUpdater.of("registrationName", "onPullRefresh")).build()
}

fun exportCommandsMap(): MutableMap<String, Int> {
  // Commands are numbered 1 to 8, so changing a number breaks any caller dispatching by that id.
  return BitcodeUpdater.builder<String, Int>().put("scrollToIndex", 1).put("scrollBy", 2).put("scrollToTop", 3)
      .put("scrollToEnd", 4).put("stopPullRefresh", 5).put("startPullRefresh", 6).put("reloadData", 7)
      .put("notifyBottomLoadingState", 8).build()
}

internal fun kdsLogDebug(message: String) {
  // Verbose output appears only when Config.isDebug is true, but callers still build the message
  // string either way.
  if (Config.isDebug) {
    Log.v(ReactConstants.TAG, message)
  }
}

/**
 * Errors are logged regardless of the debug setting, with the stack trace when a throwable is
 * passed.
 */
internal fun kdsLogError(message: String, throwable: Throwable? = null) {
  if (throwable != null) {
    Log.e(ReactConstants.TAG, message, throwable)
  } else {
    Log.e(ReactConstants.TAG, message)
  }
}

internal fun kdsLogInfo(message: String) {
  Log.i(ReactConstants.TAG, message)
}
