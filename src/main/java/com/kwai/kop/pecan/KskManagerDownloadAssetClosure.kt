/*
 * Wraps the native asset download in an RxJava Single. Subscribing calls
 * KskManager.nativeRequireAsset with a KskLoadCallback. That callback completes the emitter with
 * the returned asset, or fails it with the error converted by toKskException.
 */
package com.kwai.kop.pecan

import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskError
import com.kwai.kop.pecan.service.ILoadCallback
import com.kwai.kop.pecan.service.bridge.KskLoadCallback
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * 功能：下载资源Subscriber
 */
internal class KskManagerDownloadAssetClosure<T>(private val asset: KskAsset) : SingleOnSubscribe<KskAsset> {

  @Throws(Exception::class)
  override fun subscribe(emitter: SingleEmitter<KskAsset>) {
    // The request starts only on subscription, and each subscription sends a new native request.
    KskManager.nativeRequireAsset(asset, KskLoadCallback(object : ILoadCallback {
      override fun onSuccess(asset: KskAsset) {
        // Emits the asset handed back by the callback. This parameter shadows the requested asset
        // field.
        emitter.onSuccess(asset)
      }

      override fun onError(error: KskError) {
        emitter.onError(error.toKskException())
      }
    }))
  }
}
