/*
 * Turns one native sub-asset load, identified by bizType, assetId, versionCode and subName, into
 * an RxJava Single. subscribe gives KskManager.nativeLoadSubAsset an ILoadSubCallback wrapped in
 * KskLoadSubCallback. Success becomes the emitted KskSubAsset, and a KskError is converted to its
 * exception form before it is signalled.
 */
package com.kwai.kop.pecan

import com.kwai.kop.pecan.model.KskError
import com.kwai.kop.pecan.model.KskSubAsset
import com.kwai.kop.pecan.service.ILoadSubCallback
import com.kwai.kop.pecan.service.bridge.KskLoadSubCallback
import com.kwai.robust.PatchProxy
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class LoadSubAssetOnSubscribe(
  val bizType: String,
  val assetId: String,
  val versionCode: Int,
  val subName: String
) : SingleOnSubscribe<KskSubAsset> {
  override fun subscribe(emitter: SingleEmitter<KskSubAsset>) {
    if (PatchProxy.applyVoidOneRefs(emitter, this, LoadSubAssetOnSubscribe::class.java, "1")) {
      return
    }
    KskManager.nativeLoadSubAsset(
        bizType, assetId, versionCode, subName,
        KskLoadSubCallback(object : ILoadSubCallback {
          override fun onSuccess(subAsset: KskSubAsset) {
            // The anonymous callback has its own patch hooks, keyed by its runtime class with "1"
            // for success and "2" for error. When a hook reports the call as handled, the emitter
            // is skipped.
            if (PatchProxy.applyVoidOneRefs(
                    subAsset,
                    this,
                    javaClass,
                    "1"
                )
            ) {
              return
            }
            emitter.onSuccess(subAsset)
          }

          override fun onError(error: KskError) {
            if (PatchProxy.applyVoidOneRefs(error, this, javaClass, "2")) {
              return
            }
            emitter.onError(error.toKskException())
          }
        })
    )
  }
}
