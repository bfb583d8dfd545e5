/*
 * Runs preparation work for an XCache load. It loads the UA from the web, then pre-connects or
 * resolves DNS for the task only if no pre-connection happened earlier. When Blink is enabled, it
 * decides whether to inject a memory cache for the task.
 */
package com.kwai.yoda.cache

import com.kwai.robust.PatchProxy
import com.kwai.yoda.connect.pre.YodaPreConnectManager
import com.kwai.yoda.session.logger.webviewload.XCacheInfo
import com.kwai.yoda.kernel.debug.YodaLogcat
import kotlin.jvm.internal.Ref

class YodaXCachePrepareWebResourceResponse6(private val prepareTask: XCacheInfo,
                                            private val cacheConfig: Ref.ObjectRef<YodaXConfig.CacheConfig>) : Function0<Unit> {
    override fun invoke() {
        if (PatchProxy.applyVoid(this, YodaXCachePrepareWebResourceResponse6::class.java, "1")) return
        YodaXCache.run {
            loadUAFromWeb()
        }
        // 尚未预连接时执行预连接或DNS解析
        if (!YodaPreConnectManager.ksPreConnectBefore) {
            YodaPreConnectManager.ksPreConnectOrDNSResolve(prepareTask)
            YodaLogcat.d("YodaXCache", "[YodaXCache] ksPreConnectUrl on ui")
        }
        // cacheConfig is a Ref, so the config is read at invoke time rather than at construction;
        // a null enableBlink counts as off.
        if (cacheConfig.element.enableBlink == true) {
            YodaXCache.decideInjectMemoryCache(prepareTask)
        }
    }
}
