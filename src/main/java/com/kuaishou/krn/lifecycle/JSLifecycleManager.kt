/*
 * Sends the "krnAppStateDidChange" event to JS and then mirrors it to native JSLifecycleObservers.
 * Per-view show and hide go through notifyAppStateChange, which sends a map describing the root
 * view and its KrnContext. Process-wide active and background go through
 * notifyAppStateChangeForProcess, which sends only the state. After the JS event, the matching
 * observer callback runs; any other state string reaches JS only. Observers live in one lazily
 * created list shared by registration and dispatch.
 */
package com.kuaishou.krn.lifecycle

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.notifyEventToJs
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.jvm.JvmStatic
import rootview.KrnRootView

/**
 * 通知 JS 侧显示或隐藏
 * 支持监听各个 Js 业务的显示和隐藏
 */
object JSLifecycleManager {
    /**
     * Both notify methods use this one event name; JS can tell per-view events apart by their
     * extra rootTag and bundle fields.
     */
    private const val EVENT_NAME = "krnAppStateDidChange"

    /**
     * 应用在显示
     */
    const val STATE_ACTIVE = "active"

    /**
     * 应用在后台
     */
    const val STATE_BACKGROUND = "background"

    /**
     * 应用在显示
     */
    const val STATE_SHOW = "show"

    /**
     * 应用在隐藏
     */
    const val STATE_HIDE = "hide"
    /**
     * The default lazy mode is synchronized, so the list is created exactly once on first access
     * from any thread.
     */
    private val mLifecycleObserversLazy: Lazy<ArrayList<JSLifecycleObserver>> = lazy { ArrayList() }

    private val mLifecycleObservers: ArrayList<JSLifecycleObserver>
        get() {
            // If PatchProxy returns a list, dispatch and registration use that list instead of the
            // lazy one.
            val result = PatchProxy.apply(this, JSLifecycleManager::class.java, "1")
            if (result != PatchProxyResult::class.java) {
                @Suppress("UNCHECKED_CAST")
                return result as ArrayList<JSLifecycleObserver>
            }
            return mLifecycleObserversLazy.value
        }

    /**
     * 通知状态改变
     */
    @JvmStatic
    fun notifyAppStateChange(rootView: KrnRootView?, context: KrnContext?, state: String) {
        if (PatchProxy.applyVoidThreeRefs(rootView, context, state, null, JSLifecycleManager::class.java, "4")) {
            return
        }
        // A missing view or context, or a tag of zero or below, sends nothing to JS and notifies
        // no observer.
        if (rootView == null || rootView.rootViewTag <= 0 || context == null) {
            return
        }
        // Example: state "hide" on a view with tag 11 sends rootTag 11 and appState "hide", plus
        // the context's bundleId, componentName, container source and canInterceptPvReport.
        val writableMap: WritableMap = Arguments.createMap()
        writableMap.putInt("rootTag", rootView.rootViewTag)
        writableMap.putString("appState", state)
        writableMap.putString("bundleId", context.bundleId)
        writableMap.putString("componentName", context.componentName)
        writableMap.putString("container", context.containerSource)
        //  直接将是否自动上报 PV 也通过 JS 通道传递
        val canInterceptPvReport = context.canInterceptPvReport
        writableMap.putBoolean("canInterceptPvReport", canInterceptPvReport)
        notifyEventToJs(rootView, EVENT_NAME, writableMap)
        // Only show and hide reach observers here; passing "active" or "background" to this method
        // informs JS but no observer.
        when (state) {
            STATE_HIDE -> {
                onHide(rootView, context)
            }
            STATE_SHOW -> {
                onShow(rootView, context)
            }
        }
    }

    @JvmStatic
    fun notifyAppStateChangeForProcess(reactApplicationContext: ReactApplicationContext, state: String) {
        if (PatchProxy.applyVoidTwoRefs(reactApplicationContext, state, null, JSLifecycleManager::class.java, "5")) {
            return
        }
        val event: WritableMap = Arguments.createMap()
        event.putString("appState", state)
        notifyEventToJs(reactApplicationContext, EVENT_NAME, event)
        // Only active and background reach observers here; "show" or "hide" passed to this method
        // goes to JS alone.
        when (state) {
            STATE_ACTIVE -> {
                onAppActive(reactApplicationContext)
            }
            STATE_BACKGROUND -> {
                onAppBackground(reactApplicationContext)
            }
        }
    }

    @JvmStatic
    fun onAppActive(reactApplicationContext: ReactApplicationContext) {
        if (PatchProxy.applyVoidOneRefs(reactApplicationContext, null, JSLifecycleManager::class.java, "8")) {
            return
        }
        // Observers are called in registration order on the caller's thread.
        for (observer in mLifecycleObservers) {
            observer.onAppActive(reactApplicationContext)
        }
    }

    @JvmStatic
    fun onAppBackground(reactApplicationContext: ReactApplicationContext) {
        if (PatchProxy.applyVoidOneRefs(reactApplicationContext, null, JSLifecycleManager::class.java, "9")) {
            return
        }
        for (observer in mLifecycleObservers) {
            observer.onAppBackground(reactApplicationContext)
        }
    }

    @JvmStatic
    fun onHide(rootView: KrnRootView, context: KrnContext) {
        if (PatchProxy.applyVoidTwoRefs(rootView, context, null, JSLifecycleManager::class.java, "7")) {
            return
        }
        for (observer in mLifecycleObservers) {
            observer.onHide(rootView, context)
        }
    }

    @JvmStatic
    fun onShow(rootView: KrnRootView, context: KrnContext) {
        if (PatchProxy.applyVoidTwoRefs(rootView, context, null, JSLifecycleManager::class.java, "6")) {
            return
        }
        for (observer in mLifecycleObservers) {
            observer.onShow(rootView, context)
        }
    }

    @JvmStatic
    fun registerJSLifecycleObserver(lifecycleObserver: JSLifecycleObserver) {
        if (PatchProxy.applyVoidOneRefs(lifecycleObserver, null, JSLifecycleManager::class.java, "2")) {
            return
        }
        // There is no duplicate check, so an observer registered twice is called twice per event.
        // Unregistering removes only the first matching entry.
        mLifecycleObservers.add(lifecycleObserver)
    }

    @JvmStatic
    fun unRegisterJSLifecycleObserver(lifecycleObserver: JSLifecycleObserver) {
        if (PatchProxy.applyVoidOneRefs(lifecycleObserver, null, JSLifecycleManager::class.java, "3")) {
            return
        }
        mLifecycleObservers.remove(lifecycleObserver)
    }
}
