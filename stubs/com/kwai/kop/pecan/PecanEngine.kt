package com.kwai.kop.pecan

import com.kwai.kop.pecan.bizconfig.KskBizConfig
import com.kwai.kop.pecan.model.KskAsset

/**
 * Stand-in for the native asset engine (libpecan, loaded by KskManager), a device-level library
 * that the tree does not hold and no registry serves. It starts with nothing to do and holds no
 * downloaded assets, so every cache lookup is a miss and a preload has nothing to load.
 */
internal object PecanEngine {
  @Suppress("UNUSED_PARAMETER")
  fun initialize(bizConfigs: List<KskBizConfig>) {
  }

  @Suppress("UNUSED_PARAMETER")
  fun getCacheAsset(bizType: String, assetId: String): KskAsset? = null

  @Suppress("UNUSED_PARAMETER")
  fun preload(bizType: String, isSync: Boolean, preloadType: Int) {
  }
}
