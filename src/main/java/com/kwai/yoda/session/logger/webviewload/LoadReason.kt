/*
 * Lists string constants for why the WebView began loading a URL: a load or loadOverride call,
 * page start, a container reload, an IDC reload or a history back.
 */
package com.kwai.yoda.session.logger.webviewload

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * webview url load来源标识
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
  AnnotationTarget.CLASS,
  AnnotationTarget.PROPERTY,
  AnnotationTarget.VALUE_PARAMETER,
  AnnotationTarget.TYPE
)
/**
 * SOURCE retention keeps this annotation out of the compiled classes, so it only guides callers to
 * pick one of these strings.
 */
internal annotation class LoadReason {
  companion object {
    /**
     * webView调用load/js的方式
     */
    const val LOAD = "load"
    /**
     * webView调用loadOverride
     */
    const val LOAD_OVERRIDE = "override"
    /**
     * webview调用pageStarted
     */
    const val PAGE_STARTED = "page_started"
    /**
     * 容器的强制刷新
     */
    const val ACTION_RELOAD = "reload"
    /**
     * 托底问题
     */
    const val ACTION_RELOAD_WITH_IDC = "reloadWithIDC"
    /**
     * 容器侧历史回退导致的页面重新启动
     */
    const val ACTION_BACK = "back"
  }
}
