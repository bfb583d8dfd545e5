/*
 * Adapts a Yoda web view to the bridge framework's context. Construction registers a native event
 * poster that does nothing and the web view bridge module. The overrides then answer the page
 * source, context and a fixed business id from the wrapped view.
 */
package com.kwai.theater.api.component.web.service

import android.app.Activity
import android.content.Context
import com.kwai.bridge.context.AbsBridgeContext
import com.kwai.bridge.service.extend.NativeEventPoster
import com.kwai.theater.api.component.web.api.XFKwaiWebApi
import com.kwai.theater.api.component.web.bridge.bridgeModule.webview.WebViewBridgeModule
import com.kwai.theater.api.component.web.bridge.bridgeModule.webview.WebViewBridgeModuleImpl
import com.kwai.theater.api.component.web.webView.KwaiYodaWebView
import com.kwai.yoda.bridge.YodaBaseWebView

class H5BridgeContext(private val baseWebView: YodaBaseWebView) : AbsBridgeContext() {

    init {
        // Events posted through this service are dropped, because postEvent has an empty body.
        registerService(
            NativeEventPoster::class.java,
            object : NativeEventPoster {
                override fun postEvent(eventName: String?, data: Any?) {
                }
            })
        registerBridgeModule(WebViewBridgeModule::class.java, WebViewBridgeModuleImpl())
    }

    /**
     * Strings pass through unchanged and null becomes an empty string. Any other object is
     * serialized with the shared Gson instance.
     */
    private fun objToStr(obj: Any?): String {
        return when (obj) {
            is String -> {
                obj
            }
            null -> {
                ""
            }
            else -> {
                XFKwaiWebApi.getGson().toJson(obj)
            }
        }
    }

    /**
     * Reads currentUrl, whereas the url property below reads the view's url.
     */
    override fun getPageSource(): String? {
        return baseWebView.currentUrl
    }

    override fun getContext(): Context {
        return XFKwaiWebApi.getActivityFromContext(baseWebView.context)
    }

    override fun getBizId(): String {
        return "h5"
    }

    val activity: Activity?
        get() {
            return XFKwaiWebApi.getActivityFromContext(baseWebView.context)
        }

    val url: String?
        get() {
            return baseWebView.url
        }

    /**
     * This is null when the wrapped view is not a KwaiYodaWebView, and it is fixed at
     * construction.
     */
    val webView = baseWebView as? KwaiYodaWebView
}
