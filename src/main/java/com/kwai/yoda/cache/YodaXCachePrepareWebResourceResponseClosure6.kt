/*
 * Runs the prepare step for one XCacheInfo task: it loads the UA from the web, pre-connects or
 * resolves DNS, and optionally injects a memory cache.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.connect.pre.YodaPreConnectManager
import com.kwai.yoda.session.logger.webviewload.XCacheInfo
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.util.concurrent.atomic.AtomicReference

/**
 * 在UIThread中执行预加载
 */
class YodaXCachePrepareWebResourceResponseClosure6(
    private val prepareTask: XCacheInfo,
    private val cacheConfig: AtomicReference<YodaXConfig.CacheConfig?>
) : () -> Unit {
    override fun invoke() {
        YodaXCache.loadUAFromWeb()
        // The pre-connect runs only while ksPreConnectBefore is false.
        if (!YodaPreConnectManager.ksPreConnectBefore) {
            YodaPreConnectManager.ksPreConnectOrDNSResolve(prepareTask)
            YodaLogcat.d("YodaXCache","[YodaXCache] ksPreConnectUrl on ui")
        }
        // The !! throws on an empty config; a null enableBlink counts as false.
        if (cacheConfig.get()!!.enableBlink == true) {
            YodaXCache.decideInjectMemoryCache(prepareTask)
        }
    }
}
