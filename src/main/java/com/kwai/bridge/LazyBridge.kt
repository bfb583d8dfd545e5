/*
 * Stands in for a bridge named by namespace and name, asking DynamicBridgeModule to load the real
 * bridge on the first invoke, caching it in mRealBridge and forwarding that call and later ones to
 * it. Each invoke brackets the load with Profiler start and end events, so a cached hit still
 * records a start followed by a successful end.
 */
package com.kwai.bridge

import com.kwai.bridge.context.BridgeContext
import com.kwai.bridge.context.InnerBridgeContext
import com.kwai.bridge.profiler.Profiler
import com.kwai.robust.PatchProxy

/**
 * 懒加载的代理
 */
class LazyBridge<T>(private val mNamespace: String, private val mName: String, private val mDynamicBridgeModule: DynamicBridgeModule)
    : Bridge<T> {
    /**
     * Stays null until a load succeeds; once set, invoke skips the loader entirely.
     */
    var mRealBridge: Bridge<T>? = null
    override fun invoke(context: BridgeContext, paramsStr: String, callback: Callback<T>?): Unit {
        if (PatchProxy.applyVoidThreeRefs(context, paramsStr, callback, this, LazyBridge::class.java, "1")) {
            return
        }
        Profiler.onBridgeLazyLoadStart(context as? InnerBridgeContext)
        if (mRealBridge != null) {
            Profiler.onBridgeLazyLoadEnd(context as? InnerBridgeContext, true)
            mRealBridge!!.invoke(context, paramsStr, callback)
            return
        }
        mDynamicBridgeModule.loadBridge(mNamespace, mName, object : LoadCallback {
            override fun onLoadSuccess(bridge: Bridge<*>) {
                if (PatchProxy.applyVoidOneRefs(bridge, this, javaClass, "1")) {
                    return
                }
                Profiler.onBridgeLazyLoadEnd(context as? InnerBridgeContext, true)
                // Unchecked cast: the loader returns Bridge<*>, and the cached bridge is assumed
                // to handle the same T as this proxy.
                mRealBridge = bridge as Bridge<T>?
                mRealBridge!!.invoke(context, paramsStr, callback)
            }

            override fun onLoadError(s: String?) {
                if (PatchProxy.applyVoidOneRefs(s, this, javaClass, "2")) {
                    return
                }
                Profiler.onBridgeLazyLoadEnd(context as? InnerBridgeContext, false)
                // A failed load leaves mRealBridge null, so the next invoke tries loading again;
                // the caller gets error code 302 with the loader's message.
                callback?.onError(302, s, null)
            }
        })
    }

    interface LoadCallback {
        fun onLoadSuccess(bridge: Bridge<*>)
        fun onLoadError(s: String?)
    }

}
