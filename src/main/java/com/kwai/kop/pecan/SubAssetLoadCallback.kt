/*
 * Adapts an ILoadSubCallback to an RxJava Single: a success completes the emitter with the loaded
 * sub-asset, and an error fails it with the converted exception.
 */
package com.kwai.kop.pecan

import com.kwai.kop.pecan.model.KskError
import com.kwai.kop.pecan.model.KskSubAsset
import com.kwai.kop.pecan.service.ILoadSubCallback
import io.reactivex.SingleEmitter

class SubAssetLoadCallback(private val emitter: SingleEmitter<KskSubAsset>) : ILoadSubCallback {
    override fun onError(error: KskError) {
        emitter.onError(error.toKskException())
    }

    override fun onSuccess(subAsset: KskSubAsset) {
        emitter.onSuccess(subAsset)
    }
}
