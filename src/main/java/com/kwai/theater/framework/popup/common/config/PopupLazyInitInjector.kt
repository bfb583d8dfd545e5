/*
 * Runs a registered setup task for each popup type at most once, on first use. Callers register a
 * task with inject and trigger it with lazyInit, and both maps are keyed by the type constant.
 */
package com.kwai.theater.framework.popup.common.config

import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

/**
 * 对一些延迟依赖进行注入
 */
object PopupLazyInitInjector {

    /**
     * 定义类型
     */
    const val TYPE_TOAST = 0
    const val TYPE_BUBBLE = 1
    const val TYPE_DIALOG = 2

    private val mInjectStatusMap: ConcurrentHashMap<Int, Boolean>
    private val mInjectRunnableMap: ConcurrentHashMap<Int, Runnable>

    private fun getInjectRunnable(type: Int): Runnable? {
        return mInjectRunnableMap[Integer.valueOf(type)]
    }

    private fun isInjected(type: Int): Boolean {
        return mInjectStatusMap[Integer.valueOf(type)] ?: false
    }

    private fun updateInjected(type: Int) {
        mInjectStatusMap[Integer.valueOf(type)] = java.lang.Boolean.valueOf(true)
    }

    @JvmStatic
    fun inject(type: Int, runnable: Runnable) {
        // Registering again replaces the task, but a type already marked as injected will not run
        // the new one.
        mInjectRunnableMap[Integer.valueOf(type)] = runnable
    }

    /**
     * 执行注入
     */
    @JvmStatic
    fun lazyInit(type: Int) {
        if (isInjected(type)) return
        // If no task is registered, the type stays unmarked, so a task injected later still runs
        // on the next call.
        val runnable = getInjectRunnable(type) ?: return
        synchronized(type) {
            // The second check under the lock makes sure that concurrent first callers run the
            // task only once.
            if (!isInjected(type)) {
                // The flag is set after run, even if the runnable throws, so it is not retried.
                try {
                    runnable.run()
                } finally {
                    updateInjected(type)
                }
            }
        }
    }

    init {
        mInjectStatusMap = ConcurrentHashMap(3)
        mInjectRunnableMap = ConcurrentHashMap(3)
    }
}
