/*
 * Wraps AppConfigHandler.clearPreloadFileSync as a Callable so a scheduler can run it; call and
 * clearPreloadFile do the same work.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy

import java.util.concurrent.Callable

object ClearPreloadFileTask : Callable<Unit> {

    override fun call() {
        clearPreloadFile()
    }

    fun clearPreloadFile() {
        if (PatchProxy.applyVoid(this, ClearPreloadFileTask::class.java, "1")) {
            return
        }
        AppConfigHandler.clearPreloadFileSync()
    }

}
