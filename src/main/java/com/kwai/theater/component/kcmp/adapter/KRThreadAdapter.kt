/*
 * Runs caller-supplied work on a lazily created fixed pool of two background threads, offering
 * each entry point to the patch proxy first.
 */
package com.kwai.theater.component.kcmp.adapter

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

// This file's facade class, used as the patch lookup key.
private val fileClass: Class<*> = object {}.javaClass.enclosingClass

private val subThreadPoolExecutorDelegate: Lazy<ExecutorService> = lazy {
    Executors.newFixedThreadPool(2)
}

/**
 * Returns a patched executor when the proxy yields anything other than the PatchProxyResult class
 * marker; otherwise the pool is created on first access and reused.
 */
private val subThreadPoolExecutor: ExecutorService
    get() {
        val result = PatchProxy.apply(null, fileClass, "1")
        if (result != PatchProxyResult::class.java) {
            return result as ExecutorService
        }
        return subThreadPoolExecutorDelegate.value
    }

fun execOnSubThread(runnable: () -> Unit) {
    if (PatchProxy.applyVoidOneRefs(
            runnable,
            null,
            fileClass,
            "2"
        )
    ) return
    subThreadPoolExecutor.execute {
        // This check runs on the pool thread, so a patch can replace the runnable there;
        // onMethodExit is reached only if the runnable returns without throwing.
        if (PatchProxy.applyVoidOneRefsWithListener(runnable, null, fileClass, "3")) {
            return@execute
        }
        runnable()
        PatchProxy.onMethodExit(fileClass, "3")
    }
}
