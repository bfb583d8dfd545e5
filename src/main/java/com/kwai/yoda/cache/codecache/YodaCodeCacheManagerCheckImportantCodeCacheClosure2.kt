/*
 * Identity mapping step that returns the incoming list of package records unchanged. If PatchProxy
 * handles the call first, its result is cast to the list type and returned instead.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import io.reactivex.functions.Function

object YodaCodeCacheManagerCheckImportantCodeCacheClosure2 :
    Function<List<OfflinePackageMatchInfoDB>, List<OfflinePackageMatchInfoDB>> {
  override fun apply(t: List<OfflinePackageMatchInfoDB>): List<OfflinePackageMatchInfoDB> {
    val patchResult = PatchProxy.applyOneRefs(t, this, YodaCodeCacheManagerCheckImportantCodeCacheClosure2::class.java, "1")
    if (patchResult !== PatchProxyResult::class.java) {
      return patchResult as List<OfflinePackageMatchInfoDB>
    }
    return t
  }
}
