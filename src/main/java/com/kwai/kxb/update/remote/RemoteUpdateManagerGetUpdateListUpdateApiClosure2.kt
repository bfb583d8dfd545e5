/*
 * Error counterpart of the success consumer: any Throwable from the update call sets
 * lastUpdateInterfaceFailed to true, and the error itself is dropped.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.preload.KxbPreloadManager
import com.kwai.robust.PatchProxy

import io.reactivex.functions.Consumer

object RemoteUpdateManagerGetUpdateListUpdateApiClosure2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, RemoteUpdateManagerGetUpdateListUpdateApiClosure2::class.java, "1")) {
          return
        }
        KxbPreloadManager.lastUpdateInterfaceFailed.set(true)
    }
}
