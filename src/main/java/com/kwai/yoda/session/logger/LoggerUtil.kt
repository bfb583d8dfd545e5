/*
 * Static logging helpers: they build a URL package for a client event and name the WebView kind in
 * use.
 */
package com.kwai.yoda.session.logger

import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.middleware.azeroth.Azeroth2

import kotlin.jvm.JvmStatic

class LoggerUtil {
    companion object {
        private const val TAG = "LoggerUtil"

        @JvmStatic
        fun createUrlPackage(url : String?) : ClientEvent.UrlPackage? {
            // Null or empty URLs yield no package, so callers must handle null.
            if (url.isNullOrEmpty())
                return null

            return ClientEvent.UrlPackage().apply {
                // The identity is the device id taken from the Azeroth2 parameter extractor.
                this.identity = Azeroth2.paramExtractor.getDeviceId()
                this.pageType = 2
                this.page2 = url
            }
        }

        @JvmStatic
        fun getWebViewType(useKsWebView : Boolean) : String {
            return if (useKsWebView) "KSWebView" else "WebView"
        }
    }
}
