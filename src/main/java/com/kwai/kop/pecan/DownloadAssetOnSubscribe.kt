/*
 * Turns one native asset request into an RxJava Single: subscribe passes the asset to
 * KskManager.nativeRequireAsset with a callback bridged through KskLoadCallback. That callback's
 * success or error becomes the emitter's single terminal signal. Each call of subscribe issues a
 * new request.
 */
package com.kwai.kop.pecan

import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskError
import com.kwai.kop.pecan.service.ILoadCallback
import com.kwai.kop.pecan.service.bridge.KskLoadCallback
import com.kwai.robust.PatchProxy
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class DownloadAssetOnSubscribe(val asset: KskAsset) : SingleOnSubscribe<KskAsset> {
    override fun subscribe(emitter: SingleEmitter<KskAsset>) {
        // If the patch hook reports that it handled the call, no request is made and the emitter
        // is never signalled here.
        if (PatchProxy.applyVoidOneRefs(emitter, this, DownloadAssetOnSubscribe::class.java, "1")) {
            return
        }
        KskManager.nativeRequireAsset(asset, KskLoadCallback(object : ILoadCallback {
            override fun onSuccess(asset: KskAsset) {
                if (PatchProxy.applyVoidOneRefs(asset, this, javaClass, "1")) {
                    return
                }
                emitter.onSuccess(asset)
            }

            override fun onError(error: KskError) {
                if (PatchProxy.applyVoidOneRefs(error, this, javaClass, "2")) {
                    return
                }
                // Subscribers receive the exception built by toKskException, not the raw KskError.
                emitter.onError(error.toKskException())
            }
        }))
    }
}
