/*
 * Supplies whether the KsWebView kernel is in use and the WebView version string.
 */
package com.kwai.yoda.interfaces

interface WebViewInfoProvider {
  fun useKsWebViewKernel(): Boolean
  fun getWebViewVersion(): String
}
