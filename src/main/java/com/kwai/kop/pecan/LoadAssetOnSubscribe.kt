/*
 * Wraps one asset load in an RxJava Single. subscribe builds a load callback from the optional
 * track listener and the emitter. It then starts the KskManager native load that matches loadMode,
 * and the constructor fields supply that call's arguments.
 */
package com.kwai.kop.pecan

import com.kwai.kop.pecan.load.createLoadCallback
import com.kwai.kop.pecan.model.KskAsset
import com.kwai.robust.PatchProxy
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class LoadAssetOnSubscribe(
  val loadTrackListener: KskLoadTrackListener?,
  val loadMode: KskLoadMode,
  val bizType: String,
  val assetId: String,
  val minVersion: Int,
  val minVersionFallbackType: Int
) : SingleOnSubscribe<KskAsset> {
  override fun subscribe(emitter: SingleEmitter<KskAsset>) {
    if (PatchProxy.applyVoidOneRefs(emitter, this, LoadAssetOnSubscribe::class.java, "1")) {
      return
    }
    val callback = createLoadCallback(loadTrackListener, emitter)
    // Each mode passes a different subset of the fields. LOCAL_ONLY uses only bizType and assetId.
    // The two AIR modes add minVersion. Only LOCAL_FIRST also passes minVersionFallbackType.
    when (loadMode) {
      KskLoadMode.LOCAL_ONLY -> KskManager.nativeLoadLocalAsset(bizType, assetId, callback)
      KskLoadMode.LOCAL_FIRST -> KskManager.nativeLoadLocalAssetFirst(
          bizType,
          assetId,
          minVersion,
          minVersionFallbackType,
          callback
      )
      KskLoadMode.AIR_ONLY -> KskManager.nativeLoadAirAsset(bizType, assetId, minVersion, callback)
      KskLoadMode.AIR_FIRST -> KskManager.nativeLoadAirAssetFirst(bizType, assetId, minVersion, callback)
    }
  }
}
