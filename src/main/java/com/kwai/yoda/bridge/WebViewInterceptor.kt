package com.kwai.yoda.bridge

/**
 * 关于WebView的回调类，定义有关于WebView的reload方法
 */
interface WebViewInterceptor {

  /**
   * Called when the WebView reloads
   */
  fun onReload() {}
}
