package com.kwai.kop.pecan.bizconfig

import com.kwai.kop.pecan.model.KskAsset

/**
 * Either side of a change may be null.
 */
interface AssetEventListener {
  /**
   * 当前资源生效版本发生变化时会回调
   *
   * @param oldAsset 旧资源版本
   * @param newAsset 新资源版本
   */
  fun onAssetChanged(oldAsset: KskAsset?, newAsset: KskAsset?)

  /**
   * 资源发生回滚时回调
   *
   * @param asset 回滚涉及的Asset
   */
  fun onAssetRollback(asset: KskAsset)
}
