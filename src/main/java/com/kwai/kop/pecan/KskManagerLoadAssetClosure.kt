/*
 * Wraps asset loading in an RxJava Single whose source depends on the load mode. On subscription
 * it builds one load callback from the tracking listener and the emitter. It then passes that
 * callback to exactly one native KskManager loader, chosen by loadMode.
 */
package com.kwai.kop.pecan

import com.kwai.kop.pecan.load.createLoadCallback
import com.kwai.kop.pecan.model.KskAsset
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * 功能：按加载模式加载资源
 */
internal class KskManagerLoadAssetClosure<T>(
    private val loadTrackListener: KskLoadTrackListener,
    private val loadMode: KskLoadMode,
    private val bizType: String, private val assetId: String,
    private val minVersion: Int,
    private val minVersionFallbackType: Int
) : SingleOnSubscribe<KskAsset> {
  @Throws(Exception::class)
  override fun subscribe(emitter: SingleEmitter<KskAsset>) {
    // The callback links the tracking listener to the emitter, so every mode reports through the
    // same path.
    val callback = createLoadCallback(loadTrackListener, emitter)
    // 获取不同的加载模式
    when (loadMode) {
      // LOCAL_ONLY passes no version limit. Only LOCAL_FIRST uses minVersionFallbackType, and the
      // two AIR modes pass minVersion alone.
      KskLoadMode.LOCAL_ONLY -> KskManager.nativeLoadLocalAsset(bizType, assetId, callback)
      KskLoadMode.LOCAL_FIRST ->
        KskManager.nativeLoadLocalAssetFirst(bizType, assetId, minVersion, minVersionFallbackType, callback)

      KskLoadMode.AIR_ONLY -> KskManager.nativeLoadAirAsset(bizType, assetId, minVersion, callback)
      KskLoadMode.AIR_FIRST -> KskManager.nativeLoadAirAssetFirst(bizType, assetId, minVersion, callback)
    }
  }
}
