/*
 * Handles one package record at a time. It logs the record's hyId, then asks YodaCodeCacheManager
 * to generate the code cache from that package's offline folder, passed as an absolute path and
 * tagged with the record's version.
 */
package com.kwai.yoda.cache.codecache

import android.util.Log
import com.kwai.robust.PatchProxy
import com.kwai.yoda.offline.OfflinePackageHandler
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import io.reactivex.functions.Consumer

object YodaCodeCacheManagerCheckImportantCodeCacheClosure3 : Consumer<OfflinePackageMatchInfoDB> {
  override fun accept(t: OfflinePackageMatchInfoDB) {
    if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerCheckImportantCodeCacheClosure3::class.java, "1")) {
      return
    }
    val hyId = t.hyId

    Log.d("YodaCodeCache", "checkImportantCodeCache: generateCodeCache $hyId")

    YodaCodeCacheManager.apply {
      generateCodeCache(hyId, OfflinePackageHandler.getPackageFileFolder(hyId).absolutePath,
          t.version)
    }
  }
}
