/*
 * String constants naming webview kinds, grouped in an annotation that is kept in source only and
 * can mark classes, properties, parameters and types.
 */
package com.kwai.yoda.session.logger.webviewload

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE
)
@Retention(AnnotationRetention.SOURCE)
annotation class WebViewType {
    companion object {
        const val TYPE_UI = "UIWebView"
        const val TYPE_KS = "KSWebView"
        const val TYPE_WK = "WKWebView"
        const val TYPE_WEB_VIEW = "WebView"
    }
}
