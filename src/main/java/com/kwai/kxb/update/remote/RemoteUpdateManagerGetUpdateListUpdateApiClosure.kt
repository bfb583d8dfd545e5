/*
 * Success callback for the update call: receiving an ApiPassport clears
 * KxbPreloadManager.lastUpdateInterfaceFailed.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.preload.KxbPreloadManager
import com.kwai.kxb.update.remote.api.ApiPassport
import com.kwai.robust.PatchProxy

import io.reactivex.functions.Consumer

object RemoteUpdateManagerGetUpdateListUpdateApiClosure : Consumer<ApiPassport> {
    override fun accept(passport: ApiPassport) {
        // When PatchProxy handles the call, the method returns without touching the flag.
        if (PatchProxy.applyVoidOneRefs(passport, this, RemoteUpdateManagerGetUpdateListUpdateApiClosure::class.java, "1")) {
          return
        }
        KxbPreloadManager.lastUpdateInterfaceFailed.set(false)
    }
}
