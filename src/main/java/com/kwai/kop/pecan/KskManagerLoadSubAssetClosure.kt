/*
 * Wraps native sub-asset loading in an RxJava Single of KskSubAsset. Subscribing builds an
 * ILoadSubCallback tied to the emitter and wraps it in KskLoadSubCallback. It then asks
 * KskManager.nativeLoadSubAsset for the named sub-asset of the given asset and version.
 */
package com.kwai.kop.pecan

import com.kwai.kop.pecan.model.KskError
import com.kwai.kop.pecan.model.KskSubAsset
import com.kwai.kop.pecan.service.ILoadSubCallback
import com.kwai.kop.pecan.service.bridge.KskLoadSubCallback
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * 功能：加载子包
 */
internal class KskManagerLoadSubAssetClosure<T>(
    private val bizType: String,
    private val assetId: String,
    private val versionCode: Int,
    private val subName: String
) : SingleOnSubscribe<KskSubAsset> {
  @Throws(Exception::class)
  override fun subscribe(emitter: SingleEmitter<KskSubAsset>) {
    val callback = object : ILoadSubCallback {
      override fun onSuccess(subAsset: KskSubAsset) {
        emitter.onSuccess(subAsset)
      }

      override fun onError(error: KskError) {
        // Subscribers receive the exception built by toKskException, not the KskError itself.
        emitter.onError(error.toKskException())
      }
    }
    KskManager.nativeLoadSubAsset(bizType, assetId, versionCode, subName, KskLoadSubCallback(callback))
  }
}
