/*
 * Base for a debug panel bound to one YodaWebView, with lifecycle hooks and an optional web info
 * view.
 */
package com.kwai.yoda.kernel.dev

import com.kwai.yoda.kernel.container.YodaWebView

abstract class BaseDevView(val webview: YodaWebView) {
    abstract fun init()

    abstract fun destroy()

    abstract fun resume()

    abstract fun pause()

    abstract fun getWebInfoView(): BaseWebInfoView?
}
