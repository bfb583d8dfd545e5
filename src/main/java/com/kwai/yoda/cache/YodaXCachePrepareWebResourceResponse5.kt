/*
 * Prepares a resource request before it is sent. It forces the method to GET and asks the callback
 * to prepare the UA jar when no supplier is set yet. It then builds User-Agent from the global
 * WebView UA string and adds browser-style Accept, Accept-Language and Upgrade-Insecure-Requests
 * headers. The elapsed milliseconds are logged at the end.
 */
package com.kwai.yoda.cache

import android.os.SystemClock
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.robust.PatchProxy
import com.kwai.yoda.offline.model.YodaResourceRequest
import com.kwai.yoda.tool.Consumer
import com.kwai.yoda.kernel.debug.YodaLogcat
import kotlin.jvm.internal.Ref

class YodaXCachePrepareWebResourceResponse5<T>(
        private val xCacheCallBack: XCacheCallBack?,
        private val originUrl: String,
        private val cacheConfig: Ref.ObjectRef<YodaXConfig.CacheConfig>) : Consumer<YodaResourceRequest> {
    override fun accept(request: YodaResourceRequest) {
        if (PatchProxy.applyVoidOneRefs(request, this, YodaXCachePrepareWebResourceResponse5::class.java, "1")) return
        var start = SystemClock.elapsedRealtime()
        request.method = "get"
        YodaXCache.run {
            // 未找到jar包才获取，否则直接用
            if (uaJarSupplier == null) {
                YodaLogcat.i("YodaXCache", "--- prepareUaJar, before callback")
                xCacheCallBack?.prepareUaJar()
            }
        }

        val requestHeaders = request.requestHeaders
        // The UA jar appends onto this one builder in order (global, then runtime, then optional
        // title info), so the header keeps that segment order.
        val builder = StringBuilder(YodaXCache.globalWebViewUA)
        YodaXCache.webViewUAJar.appendGlobal(Azeroth2.appContext, builder)
        YodaXCache.webViewUAJar.appendRuntime(Azeroth2.appContext, null, builder, originUrl)
        // appTitleUa is nullable, so only an explicit true adds title info; null or false leaves
        // it out.
        if (cacheConfig.element.appTitleUa == true) {
            YodaXCache.webViewUAJar.appendTitleInfo(Azeroth2.appContext, null, builder, originUrl)
        }

        requestHeaders["User-Agent"] = builder.toString()
        requestHeaders["Upgrade-Insecure-Requests"] = "1"
        requestHeaders["Accept"] = "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9"
        requestHeaders["Accept-Language"] = AcceptLanguageUtil.acceptLanguage()
        // start is reused here to hold the elapsed duration instead of the starting timestamp.
        start = SystemClock.elapsedRealtime() - start
        YodaLogcat.d("YodaXCache", "[YodaXCache] prepare_header_cost:$start")
    }
}
