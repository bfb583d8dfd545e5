/*
 * Wraps KskManager.nativeGetAllEmbedAssets for one bizType in a Callable, so the list of embedded
 * assets can be fetched by an executor or a callable-based source.
 */
package com.kwai.kop.pecan

import com.kwai.kop.pecan.model.KskAsset
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.Callable

class QueryEmbedAssetsCallable(val bizType: String) : Callable<List<KskAsset>> {
  /**
   * The suppression covers the unchecked cast of the patch hook's result to List<KskAsset>.
   */
  @Suppress("UNCHECKED_CAST")
  override fun call(): List<KskAsset> {
    val result = PatchProxy.apply(this, QueryEmbedAssetsCallable::class.java, "1")
    if (result !== PatchProxyResult::class.java) {
      return result as List<KskAsset>
    }
    return KskManager.nativeGetAllEmbedAssets(bizType)
  }
}
