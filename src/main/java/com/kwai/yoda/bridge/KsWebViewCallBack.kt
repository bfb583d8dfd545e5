package com.kwai.yoda.bridge

/**
 * callback for webView
 */
interface KsWebViewCallBack {

  /**
   *
   * @param url：原始請求URL
   * @param statusCode：接收資源的狀態碼
   * @param fromCache：是否為本地DISK直出資源
   * @param redirected：原始請求URL是否發生重定向
   * @param isTimedOut：接收資源是否超時
   * @param success：接收資源是否成功
   * @param size：資源庫大小
   * @param compress：接收資源是否有壓縮處理
   * @param mimeType：資源mimeType
   * @param isMainRequest：true代表一次用戶行爲造成的資源原始訪問，即Main Javascript或Main HTML
   */
  fun onResourceResponseReceived(
    url: String?, statusCode: Int, fromCache: Boolean, redirected: Boolean,
    isTimedOut: Boolean, success: Boolean, size: Long, compress: Boolean, mimeType: String,
    isMainRequest: Boolean)

}
