/*
 * Returns, as a Callable, the embedded assets that KskManager.nativeGetAllEmbedAssets reports for
 * the given business type. The native query runs each time call is invoked.
 */
package com.kwai.kop.pecan

import com.kwai.kop.pecan.model.KskAsset
import java.util.concurrent.Callable

/**
 * 功能：查询内置资源
 */
internal class KskManagerQueryEmbedAssetsClosure<V>(private val bizType: String) : Callable<List<KskAsset>> {
  override fun call(): List<KskAsset> {
    return KskManager.nativeGetAllEmbedAssets(bizType)
  }
}
