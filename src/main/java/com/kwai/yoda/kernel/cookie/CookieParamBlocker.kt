package com.kwai.yoda.kernel.cookie

open class CookieParamBlocker {

  /**
   * blocker: 业务侧需要实现的，拦截注入 webview 的 cookie 参数，处理中不要进行耗时操作
   */
  open fun onGenerateCommonCookie(cookieMap: MutableMap<String, String>): MutableMap<String, String> {
    // Default passes the map through unchanged, so injected common cookies stay as generated
    // unless a subclass overrides this.
    return cookieMap
  }

  /**
   * blocker: 业务侧需要实现的，拦截注入 webview 的 httpOnlyCookie 参数，处理中不要进行耗时操作
   */
  open fun onGenerateHttpOnlyCookie(cookieMap: MutableMap<String, String>): MutableMap<String, String> {
    return cookieMap
  }
}
