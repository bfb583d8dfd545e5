package com.kwai.library.infinity.utils

/**
 * The engine's log and its reports; every method does nothing unless the app overrides it.
 */
interface DanmakuLogger {
  fun i(tag: String, msg: String) {}
  fun v(tag: String, msg: String) {}
  fun w(tag: String, msg: String) {}
  fun e(tag: String, msg: String, tr: Throwable) {}
  fun report(key: String, params: Map<String, String>?) {}
  fun reportError(tag: String, msg: String, tr: Throwable, vararg args: Any) {}
}
