/*
 * Gives one process-wide entry point that fans native page events out to listeners registered per
 * page key, and forwards every stage-tracking call to one installed PageStageHandler.
 * registerNativePageStageHandler installs that handler and registers this object as its listener,
 * so the handler can report page events back through onConfigReceive, onPageCreate and the other
 * callbacks. onConfigReceive also records hybrid configs in HybridPageManager.hybridViewConfig,
 * and onPageDestroy and stopTrack remove them. Until a handler is installed, every forwarded call
 * does nothing because the handler reference is null.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.nativepage

import com.kwai.performance.fluency.page.monitor.hybrid.HybridPageManager
import com.kwai.performance.fluency.page.monitor.hybrid.RequestFinishInterceptor
import com.kwai.performance.fluency.page.monitor.hybrid.model.HybridConfig
import com.kwai.performance.fluency.page.monitor.hybrid.model.ThreadStage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Delegate to register NativePageEventListener
 */
object PageMonitorDelegate : PageStageHandler, NativePageEventListener {
    /**
     * Maps a page key to its listeners; CopyOnWriteArrayList lets forEach walk a snapshot while
     * listeners register or unregister on other threads.
     */
    private var mNativePageEventBus: ConcurrentHashMap<String, CopyOnWriteArrayList<NativePageEventListener>> =
        ConcurrentHashMap()

    /**
     * Only one handler is held; a later registration replaces the earlier one.
     */
    private var mPageStageHandler: PageStageHandler? = null

    override fun onConfigReceive(nativePageKey: String, hybridConfig: HybridConfig) {
        // Listeners get the config before it is stored, so while they run hybridViewConfig still
        // holds any earlier config for this key.
        mNativePageEventBus[nativePageKey]?.forEach {
            it.onConfigReceive(nativePageKey, hybridConfig)
        }
        // A config is stored only if it carries krnConfig, h5Config or kwAppConfig. For example, a
        // config with both krnConfig and h5Config is stored twice: under the page key and under
        // the fixed key YodaContainerPage.
        if (hybridConfig.krnConfig != null) {
            HybridPageManager.hybridViewConfig[nativePageKey] = hybridConfig
        }
        if (hybridConfig.h5Config != null) {
            // H5 configs share one fixed key instead of the page key, so a later H5 config
            // replaces the earlier one, whatever page sent it.
            HybridPageManager.hybridViewConfig["YodaContainerPage"] = hybridConfig
        }
        if (hybridConfig.kwAppConfig != null) {
            HybridPageManager.hybridViewConfig[nativePageKey] = hybridConfig
        }
    }

    override fun onPageCreate(nativePageKey: String) {
        mNativePageEventBus[nativePageKey]?.forEach {
            it.onPageCreate(nativePageKey)
        }
    }

    override fun onPageDestroy(nativePageKey: String) {
        // The config is removed before listeners are told, so onPageDestroy listeners cannot read
        // it from hybridViewConfig. Only the entry under nativePageKey is removed.
        HybridPageManager.hybridViewConfig.remove(nativePageKey)
        mNativePageEventBus[nativePageKey]?.forEach {
            it.onPageDestroy(nativePageKey)
        }
        // Listeners are dropped after the destroy event, so a page that reuses this key must
        // register its listeners again.
        mNativePageEventBus[nativePageKey]?.clear()
        mNativePageEventBus.remove(nativePageKey)
    }

    override fun onPageFinishDraw(nativePageKey: String) {
        mNativePageEventBus[nativePageKey]?.forEach {
            it.onPageFinishDraw(nativePageKey)
        }
    }

    /**
     * The containsKey check and the put are separate steps, so two threads registering the first
     * listener for one key at once can each create a list; putIfAbsent keeps only the first list
     * and the other listener is added to that kept list.
     */
    fun registerNativePageEventListener(
        pageKey: String,
        listener: NativePageEventListener
    ) {
        // Duplicates are not checked, so a listener registered twice for one key gets each event
        // twice.
        if (mNativePageEventBus.containsKey(pageKey)) {
            mNativePageEventBus[pageKey]?.add(listener)
        } else {
            val listeners = CopyOnWriteArrayList<NativePageEventListener>()
            listeners.add(listener)
            mNativePageEventBus.putIfAbsent(pageKey, listeners)?.add(listener)
        }
    }

    fun unRegisterNativePageEventListener(
        pageKey: String,
        listener: NativePageEventListener
    ) {
        // Unknown keys and listeners not in the list are ignored. remove takes out one occurrence
        // only, and an emptied list stays in the map until onPageDestroy.
        if (mNativePageEventBus.containsKey(pageKey)) {
            mNativePageEventBus[pageKey]?.remove(listener)
        }
    }


    fun registerNativePageStageHandler(handler: PageStageHandler) {
        mPageStageHandler = handler
        // Registering this object with the handler lets events the handler reports reach the
        // per-key listeners.
        handler?.registerNativePageEventListener(this)
    }

    override fun registerPageInfoManually(target:Any?, pageKey:String?, extra:String?) {
        mPageStageHandler?.registerPageInfoManually(target, pageKey, extra)
    }

    override fun registerRequestFinishInterceptor(pageKey: String, requestFinishInterceptor: RequestFinishInterceptor) {
        mPageStageHandler?.registerRequestFinishInterceptor(pageKey, requestFinishInterceptor)
    }

    override fun setThreadStageInvokerManually(target: Any?, invoker: (() -> MutableList<ThreadStage>)?) {
        mPageStageHandler?.setThreadStageInvokerManually(target, invoker)
    }

    /**
     * This goes straight to the handler; such listeners are not added to the per-key map and are
     * not called by this object's fan-out.
     */
    override fun registerNativePageEventListener(nativePageEventListener: NativePageEventListener) {
        mPageStageHandler?.registerNativePageEventListener(nativePageEventListener)
    }


    /**
     * The stored config for pageKey is dropped after the handler stops tracking; the
     * YodaContainerPage entry is not touched.
     */
    override fun stopTrack(pageKey: String) {
        mPageStageHandler?.stopTrack(pageKey)
        HybridPageManager.hybridViewConfig.remove(pageKey)
    }

    /**
     * H5 calls identify pages by patternUrl and pass through with no local bookkeeping.
     */
    override fun stopTrackFromH5(patternUrl: String) {
        mPageStageHandler?.stopTrackFromH5(patternUrl)
    }

    /**
     * This and each method below forward their arguments unchanged to the installed handler.
     */
    override fun stopTrackManually(target:Any?) {
        mPageStageHandler?.stopTrackManually(target)
    }

    override fun trackCancelFromH5(patternUrl: String, reason: String?) {
        mPageStageHandler?.trackCancelFromH5(patternUrl, reason)
    }

    override fun trackFailFromH5(patternUrl: String, reason: String?) {
        mPageStageHandler?.trackFailFromH5(patternUrl, reason)
    }

    override fun trackFinishDrawFromH5(patternUrl: String) {
        mPageStageHandler?.trackFinishDrawFromH5(patternUrl)
    }

    override fun trackFinishDrawFromHybridPage(pageKey: String) {
        mPageStageHandler?.trackFinishDrawFromHybridPage(pageKey)
    }

    override fun trackFinishDrawManually(target: Any?, time: Long) {
        mPageStageHandler?.trackFinishDrawManually(target, time)
    }

    override fun trackFirstFrameManually(target: Any?) {
        mPageStageHandler?.trackFirstFrameManually(target)
    }

    override fun trackInitManually(target: Any?, time: Long) {
        mPageStageHandler?.trackInitManually(target, time)
    }

    override fun trackOnCreateManually(target: Any?) {
        mPageStageHandler?.trackOnCreateManually(target)
    }

    override fun trackOnViewCreatedManually(target: Any?) {
        mPageStageHandler?.trackOnViewCreatedManually(target)
    }

    override fun trackRequestFailFromHybridPage(pageKey: String, reason: String?) {
        mPageStageHandler?.trackRequestFailFromHybridPage(pageKey, reason)
    }

    override fun trackRequestFailManually(target: Any?, reason: String?) {
        mPageStageHandler?.trackRequestFailManually(target, reason)
    }

    override fun trackRequestFinishFromHybridPage(pageKey: String) {
        mPageStageHandler?.trackRequestFinishFromHybridPage(pageKey)
    }

    override fun trackRequestFinishManually(target: Any?, success: Boolean) {
        mPageStageHandler?.trackRequestFinishManually(target, success)
    }
}
