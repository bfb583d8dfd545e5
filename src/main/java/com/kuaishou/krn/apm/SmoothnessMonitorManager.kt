/*
 * Keeps the process-wide set of smoothness monitors, gated by a debug storage flag. One UI monitor
 * watches the main thread for a single bundle at a time, and native-module monitors are kept one
 * per bundle id. JS frame detectors and their callbacks are matched by a bundle-and-component key.
 * A detector and its callback can be registered in either order, so each side is stored until the
 * other arrives, and collection starts on whichever call comes second. Stop calls remove entries,
 * so a later start creates fresh monitors.
 */
package com.kuaishou.krn.apm

import android.os.Looper
import com.facebook.react.modules.debug.JSJankCallback
import com.kuaishou.krn.apm.fps.FrameDetector
import com.kuaishou.krn.instance.KrnReactInstance
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.ConcurrentHashMap

object SmoothnessMonitorManager {
    private var mUiSmoothnessMonitor: SmoothnessMonitor? = null
    /**
     * Keyed by bundle id; the map is created on first access.
     */
    private val mNativeModuleMonitors: MutableMap<String, SmoothnessMonitor> by lazy { ConcurrentHashMap<String, SmoothnessMonitor>() }
    /**
     * Both JS maps are keyed by buildKey. A key may sit in only one of them while the matching
     * half has not yet arrived.
     */
    private val mJsSmoothnessMonitors = ConcurrentHashMap<String, FrameDetector>()
    private val mJsSmoothnessCallbacks = ConcurrentHashMap<String, JsSmoothnessCallback>()

    /**
     * For example, bundleId "app" and componentName "Home" give "app_Home".
     */
    private fun buildKey(bundleId: String, componentName: String): String {
        val result = PatchProxy.applyTwoRefs(bundleId, componentName, this, SmoothnessMonitorManager::class.java, "11")
        if (result != PatchProxyResult::class.java) {
            return result as String
        }
        return "${bundleId}_$componentName"
    }

    private val isEnabled: Boolean
        get() {
            val result = PatchProxy.apply(this, SmoothnessMonitorManager::class.java, "6")
            if (result != PatchProxyResult::class.java) {
                return result as Boolean
            }
            // Read afresh on each call, so a changed flag affects later starts.
            return KrnDebugStorage.get().isDebugSmoothnessProfilerEnabled()
        }

    internal fun startMonitor(bundleId: String, type: SmoothnessType, thread: Thread) {
        if (PatchProxy.applyVoidThreeRefs(bundleId, type, thread, this, SmoothnessMonitorManager::class.java, "2")) {
            return
        }
        if (!isEnabled) {
            return
        }
        // A UI monitor that is running for the same bundle is kept. One for another bundle, or one
        // that has stopped, is stopped and then replaced. A bundle that already has a
        // native-module monitor is left alone.
        when (type) {
            SmoothnessType.UI -> if (mUiSmoothnessMonitor != null) {
                if (mUiSmoothnessMonitor!!.bundleId == bundleId && mUiSmoothnessMonitor!!.hasStarted()) {
                    return
                } else {
                    mUiSmoothnessMonitor!!.stop()
                }
            }
            SmoothnessType.NATIVE_MODULE -> if (mNativeModuleMonitors.containsKey(bundleId)) {
                return
            }
        }
        // Each new monitor starts its own sampling thread, so the early returns above keep unused
        // monitors from being built.
        val monitor = SmoothnessMonitor(bundleId, type, thread)
        when (type) {
            SmoothnessType.UI -> mUiSmoothnessMonitor = monitor
            SmoothnessType.NATIVE_MODULE -> mNativeModuleMonitors[bundleId] = monitor
        }
        monitor.start()
    }

    fun addJsSmoothnessMonitor(bundleId: String, componentName: String, detector: FrameDetector) {
        if (PatchProxy.applyVoidThreeRefs(bundleId, componentName, detector, this, SmoothnessMonitorManager::class.java, "9")) {
            return
        }
        val key = buildKey(bundleId, componentName)
        // The callback stays in mJsSmoothnessCallbacks after collection starts here, until
        // stopJsSmoothnessMonitor removes it.
        if (mJsSmoothnessCallbacks.containsKey(key)) {
            mJsSmoothnessMonitors[key] = detector
            detector.startCollectJsStack(mJsSmoothnessCallbacks[key])
        } else {
            mJsSmoothnessMonitors[key] = detector
        }
    }

    fun removeJsSmoothnessMonitor(bundleId: String, componentName: String) {
        if (PatchProxy.applyVoidTwoRefs(bundleId, componentName, this, SmoothnessMonitorManager::class.java, "10")) {
            return
        }
        mJsSmoothnessMonitors.remove(buildKey(bundleId, componentName))
    }

    fun startJsSmoothnessMonitor(bundleId: String, componentName: String, callback: JsSmoothnessCallback) {
        if (PatchProxy.applyVoidThreeRefs(bundleId, componentName, callback, this, SmoothnessMonitorManager::class.java, "7")) {
            return
        }
        val key = buildKey(bundleId, componentName)
        // When the detector is already registered, the callback goes straight to it and is not
        // stored.
        if (mJsSmoothnessMonitors.containsKey(key)) {
            mJsSmoothnessMonitors[key]?.startCollectJsStack(callback)
        } else {
            mJsSmoothnessCallbacks[key] = callback
        }
    }

    fun startNativeModuleSmoothnessMonitor(bundleId: String?, instance: KrnReactInstance?) {
        if (PatchProxy.applyVoidTwoRefs(bundleId, instance, this, SmoothnessMonitorManager::class.java, "5")) {
            return
        }
        if (!isEnabled || bundleId == null || instance == null || instance.getCatalystInstance() == null) {
            return
        }
        // Start on the native modules queue thread so that thread's stack is sampled
        instance.getCatalystInstance()?.reactQueueConfiguration?.nativeModulesQueueThread?.runOnQueue(object : Runnable {
            override fun run() {
                if (PatchProxy.applyVoid(this, this::class.java, "1")) {
                    return
                }
                startMonitor(bundleId, SmoothnessType.NATIVE_MODULE, Thread.currentThread())
            }
        })
    }

    fun startUiSmoothnessMonitor(bundleId: String?) {
        if (PatchProxy.applyVoidOneRefs(bundleId, this, SmoothnessMonitorManager::class.java, "4")) {
            return
        }
        if (!isEnabled || bundleId == null) {
            return
        }
        // The UI monitor samples the main looper's thread.
        startMonitor(bundleId, SmoothnessType.UI, Looper.getMainLooper().thread)
    }

    fun stopJsSmoothnessMonitor(bundleId: String, componentName: String) {
        if (PatchProxy.applyVoidTwoRefs(bundleId, componentName, this, SmoothnessMonitorManager::class.java, "8")) {
            return
        }
        val key = buildKey(bundleId, componentName)
        val detector = mJsSmoothnessMonitors[key]
        detector?.stopCollectJsStack()
        // Both maps drop the key, so a later add or start begins a fresh pairing.
        mJsSmoothnessMonitors.remove(key)
        mJsSmoothnessCallbacks.remove(key)
    }

    fun stopMonitor(bundleId: String, type: SmoothnessType) {
        if (PatchProxy.applyVoidTwoRefs(bundleId, type, this, SmoothnessMonitorManager::class.java, "3")) {
            return
        }
        // When the profiler is disabled after monitors started, stop still stops and releases
        // them.
        if (!isEnabled && mUiSmoothnessMonitor == null && mNativeModuleMonitors.isEmpty()) {
            return
        }
        when (type) {
            // bundleId is not used for UI: whichever UI monitor is held is stopped.
            SmoothnessType.UI -> {
                mUiSmoothnessMonitor?.stop()
                mUiSmoothnessMonitor = null
            }
            SmoothnessType.NATIVE_MODULE -> {
                // Removed before stopping, so a later startMonitor for this bundle creates a new
                // monitor instead of returning early on a stopped one.
                val monitor = mNativeModuleMonitors.remove(bundleId)
                monitor?.stop()
            }
        }
    }

    /**
     * Handed to a FrameDetector through startCollectJsStack. onJankOver receives a JS jank type
     * together with its JsJankModel.
     */
    interface JsSmoothnessCallback {
        fun onJankOver(jankType: JSJankCallback.JSJankType, jankModel: JsJankModel)
    }
}
