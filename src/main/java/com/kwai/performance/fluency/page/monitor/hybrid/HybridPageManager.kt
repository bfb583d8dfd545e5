/*
 * Resolves hybrid-page configuration from an in-memory map and forwards page-monitoring events to
 * PageMonitorDelegate. Config lookups index hybridViewConfig by a key derived from the uri or page
 * object, while the H5 lookup uses a fixed key. Tracking calls come in two shapes. Those given a
 * page object derive its final key with getFinalPageKey, and those given an H5 uniqueId pass it
 * straight through. Either kind does nothing when its key or id is null.
 */
package com.kwai.performance.fluency.page.monitor.hybrid

import com.kwai.performance.fluency.page.monitor.hybrid.model.H5Config
import com.kwai.performance.fluency.page.monitor.hybrid.model.HybridConfig
import com.kwai.performance.fluency.page.monitor.hybrid.model.KwConfig
import com.kwai.performance.fluency.page.monitor.hybrid.nativepage.NativePageEventListener
import com.kwai.performance.fluency.page.monitor.hybrid.nativepage.PageMonitorDelegate
import com.kwai.performance.fluency.page.monitor.hybrid.uitls.getFinalPageKey
import com.kwai.performance.fluency.page.monitor.hybrid.uitls.getPageKey
import java.util.concurrent.ConcurrentHashMap

object HybridPageManager {

    /**
     * vcode -> HybridConfig
     */
    internal var hybridViewConfig: MutableMap<String, HybridConfig> = LinkedHashMap()

    /**
     * 页面实例对应的key
     */
    internal var pageAndKeyMap: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    fun getH5Config(): List<H5Config>? {
        val config = hybridViewConfig["YodaContainerPage"]
        return config?.h5Config
    }

    /**
     * Looks up by getPageKey, whereas getPageConfig uses getFinalPageKey; a null key yields null.
     */
    fun getKwAppConfig(uri: Any?): List<KwConfig>? {
        val kwConfig = getPageKey(uri)?.let { key ->
            hybridViewConfig[key]
        }
        return kwConfig?.kwAppConfig
    }

    fun getPageConfig(uri: Any?): HybridConfig? {
        val finalKey = getFinalPageKey(uri)
        return if (finalKey != null) {
            hybridViewConfig[finalKey]
        } else {
            null
        }
    }

    fun trackCancelFromH5(uniqueId: String?, msg: String?) {
        uniqueId ?: return

        PageMonitorDelegate.trackCancelFromH5(uniqueId, msg)
    }

    fun trackFailFromH5(uniqueId: String?, msg: String?) {
        uniqueId ?: return

        PageMonitorDelegate.trackFailFromH5(uniqueId, msg)
    }

    fun trackTimeoutFromH5(uniqueId: String?) {
        uniqueId ?: return

        // A timeout is reported through the fail path with the fixed message "timeout".
        PageMonitorDelegate.trackFailFromH5(uniqueId, "timeout")
    }

    fun trackFinishDraw(page: Any?) {
        getFinalPageKey(page)?.let {
            PageMonitorDelegate.trackFinishDrawFromHybridPage(it)
        }
    }

    fun trackFinishDrawFromH5(uniqueId: String?) {
        uniqueId ?: return

        PageMonitorDelegate.trackFinishDrawFromH5(uniqueId)
    }

    fun trackRequestFinish(page: Any?) {
        getFinalPageKey(page)?.let {
            PageMonitorDelegate.trackRequestFinishFromHybridPage(it)
        }
    }

    fun trackRequestFail(page: Any?, msg: String?) {
        getFinalPageKey(page)?.let {
            PageMonitorDelegate.trackRequestFailFromHybridPage(it, msg)
        }
    }

    fun stopTrack(page: Any?) {
        getFinalPageKey(page)?.let {
            PageMonitorDelegate.stopTrack(it)
        }
    }

    /**
     * A String argument selects this overload over stopTrack(page: Any?), so an H5 id is passed
     * through as is and never goes through getFinalPageKey.
     */
    fun stopTrack(uniqueId: String?) {
        uniqueId ?: return
        PageMonitorDelegate.stopTrackFromH5(uniqueId)
    }

    fun registerNativeEventListener(page: Any?, listener: NativePageEventListener) {
        getFinalPageKey(page)?.let {
            PageMonitorDelegate.registerNativePageEventListener(it, listener)
        }
    }

    /**
     * The listener is removed under the key derived from the page, so pass the same page that was
     * used when registering.
     */
    fun unrRegisterNativeEventListener(page: Any?, listener: NativePageEventListener) {
        getFinalPageKey(page)?.let {
            PageMonitorDelegate.unRegisterNativePageEventListener(it, listener)
        }
    }
}
