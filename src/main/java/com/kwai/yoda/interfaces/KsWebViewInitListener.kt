/*
 * Callbacks reported during kernel setup: three carry a success flag or failure message, and four
 * take no arguments.
 */
package com.kwai.yoda.interfaces

/**
 * KsWebView内核初始化流程
 */
interface KsWebViewInitListener {
  fun onPreloadCore()
  fun onInstallDownloadedEnd()
  fun onCoreInitialized(result: Boolean)
  fun onCoreLoadFinished(result: Boolean)
  fun onCoreLoadFailed(msg: String)
  fun onPreloadInvokeStart()
  fun onPreloadInvokeEnd()
}
