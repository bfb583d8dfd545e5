/*
 * Fills in the method and browser-style headers of a resource request before it is fetched. On
 * accept it forces the method to get and builds the User-Agent from the shared YodaXCache state.
 * It then sets the upgrade, accept and language headers. The cacheConfig reference must already
 * hold a config when accept runs.
 */
package com.kwai.yoda.cache

import android.os.SystemClock
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.yoda.offline.model.YodaResourceRequest
import com.kwai.yoda.tool.Consumer
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.util.concurrent.atomic.AtomicReference

class YodaXCachePrepareWebResourceResponseClosure5(
    private val xCacheCallBack: XCacheCallBack?,
    private val originUrl: String,
    private val cacheConfig: AtomicReference<YodaXConfig.CacheConfig?>
) : Consumer<YodaResourceRequest> {
    override fun accept(yodaRet: YodaResourceRequest) {
        val startTime = SystemClock.elapsedRealtime()
        yodaRet.method = "get"
        val yodaXCache = YodaXCache
        // The callback is asked to prepare the jar only when no supplier is registered, and this
        // happens before any jar fragment is appended.
        if (yodaXCache.uaJarSupplier == null) {
            YodaLogcat.i("YodaXCache","--- prepareUaJar, before callback")
            xCacheCallBack?.prepareUaJar()
        }
        // Fragments are appended in a fixed order: the global UA, then global jar data, then
        // runtime data, then optional title info.
        val strBuilder = StringBuilder(yodaXCache.globalWebViewUA)
        yodaXCache.webViewUAJar.appendGlobal(Azeroth2.appContext, strBuilder)
        yodaXCache.webViewUAJar.appendRuntime(Azeroth2.appContext, null, strBuilder, originUrl)
        // The !! throws if the reference is empty; a null appTitleUa counts as false.
        if (cacheConfig.get()!!.appTitleUa == true) {
            yodaXCache.webViewUAJar.appendTitleInfo(Azeroth2.appContext, null, strBuilder, originUrl)
        }
        // Assignments overwrite any header values the request already carried.
        yodaRet.requestHeaders[USER_AGENT] = strBuilder.toString()
        yodaRet.requestHeaders[UPRADE_INSECURE_REQUESTS] = "1"
        yodaRet.requestHeaders[ACCEPT] = "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9"
        yodaRet.requestHeaders[ACCEPT_LANGUAGE] = AcceptLanguageProvider.getAcceptLanguage()
        YodaLogcat.d("YodaXCache","[YodaXCache] prepare_header_cost:${SystemClock.elapsedRealtime() - startTime}")
    }
}


private const val USER_AGENT = "User-Agent"

private const val UPRADE_INSECURE_REQUESTS = "Upgrade-Insecure-Requests"

private const val ACCEPT = "Accept"

private const val ACCEPT_LANGUAGE = "Accept-Language"
