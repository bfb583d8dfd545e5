/*
 * Runs a registered setup Runnable for each popup type (toast, bubble or dialog) the first time it
 * is needed. inject stores the Runnable, and lazyInit runs it and marks the type initialized.
 * lazyInit first makes a quick check without a lock, then checks again while holding one.
 */
package com.kwai.library.widget.popup.common.config

import java.util.concurrent.ConcurrentHashMap

object PopupLazyInitInjector {

    const val TYPE_TOAST: Int = 0
    const val TYPE_BUBBLE = 1
    const val TYPE_DIALOG = 2

    private val mInjectStatusMap: ConcurrentHashMap<Int, Boolean>
    private val mInjectRunnableMap: ConcurrentHashMap<Int, Runnable>

    init {
        mInjectStatusMap = ConcurrentHashMap(3)
        mInjectRunnableMap = ConcurrentHashMap(3)
    }


    private fun getInjectRunnable(type: Int) = mInjectRunnableMap[type]

    private fun isInjected(type: Int) = mInjectStatusMap[type] ?: false


    private fun updateInjected(type: Int) {
        mInjectStatusMap[type] = true
    }


    @JvmStatic
    fun inject(type: Int, runnable: Runnable) {
        // Replaces any earlier Runnable for the type; once the type is marked initialized, a newly
        // injected Runnable is never run.
        mInjectRunnableMap[type] = runnable
    }

    @JvmStatic
    fun lazyInit(type: Int) {
        if (isInjected(type)) {
            return
        }
        // If no Runnable has been injected, the type is not marked, so a later inject followed by
        // lazyInit still runs it.
        getInjectRunnable(type)?.let {
            synchronized(type) {
                if (isInjected(type)) {
                    return
                }
                // The type is marked as initialized after the runnable runs. If the runnable
                // throws, the type still counts as initialized and is never retried.
                try {
                    it.run()
                } finally {
                    updateInjected(type)
                }
            }
        }
    }


}
