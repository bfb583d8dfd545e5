/*
 * Callable that clears the preload files synchronously through
 * AppConfigHandler.clearPreloadFileSync, unless PatchProxy.applyVoid reports true first.
 */
package com.kwai.yoda.hybrid

import com.kwai.robust.PatchProxy

import java.util.concurrent.Callable

object AppConfigHandlerCompanionClearPreloadFileClosure : Callable<Unit> {
    override fun call() {
        if (PatchProxy.applyVoid(this, AppConfigHandlerCompanionClearPreloadFileClosure::class.java, "1")) {
            return
        }

        AppConfigHandler.clearPreloadFileSync()
    }
}
