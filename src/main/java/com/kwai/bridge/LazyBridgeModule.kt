/*
 * Gives a BridgeModule subclass a one-time, on-demand load. load returns the cached instance if
 * there is one; otherwise it calls the subclass's doLoad under the object's lock and stores a
 * non-null result for later callers. mInstance is volatile so that the unlocked first read sees a
 * value stored by syncSetInstance on another thread.
 */
package com.kwai.bridge

import com.kwai.robust.PatchProxy

/**
 * 懒加载的BridgeModule
 */
abstract class LazyBridgeModule<T : BridgeModule?> : BridgeModule {
    @Volatile
    private var mInstance: T? = null

    interface LoadCallback<T> {
        fun onLoadSuccess(t: T?)
        fun onLoadError()
    }

    private fun syncSetInstance(instance: T) {
        synchronized(this) { mInstance = instance }
    }

    fun load(callback: LoadCallback<T>) {
        if (PatchProxy.applyVoidOneRefs(callback, this, LazyBridgeModule::class.java, "1")) {
            return
        }
        if (mInstance != null) {
            callback.onLoadSuccess(mInstance)
            return
        }
        synchronized(this) {
            // Checked again under the lock because another caller may have stored an instance
            // between the unlocked check and entering synchronized.
            if (mInstance == null) {
                doLoad(object : LoadCallback<T> {
                    override fun onLoadSuccess(t: T?) {
                        if (PatchProxy.applyVoidOneRefsWithListener(t, this, javaClass, "1")) {
                            return
                        }
                        // A null result counts as a failure and is not cached, so a later load
                        // calls doLoad again.
                        if (t != null) {
                            syncSetInstance(t)
                            callback.onLoadSuccess(t)
                        } else {
                            callback.onLoadError()
                        }
                        PatchProxy.onMethodExit(javaClass, "1")
                    }

                    override fun onLoadError() {
                        if (PatchProxy.applyVoidWithListener(this, javaClass, "2")) {
                            return
                        }
                        callback.onLoadError()
                        PatchProxy.onMethodExit(javaClass, "2")
                    }
                })
            } else {
                callback.onLoadSuccess(mInstance)
            }
        }
    }

    abstract fun doLoad(callback: LoadCallback<T>)
    open fun getPluginName(): String {
        return ""
    }
}
