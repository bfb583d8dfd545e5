/*
 * Identity mapping: apply returns the same list instance it receives, neither filtered nor copied,
 * so downstream operators get the upstream list unchanged.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB

import io.reactivex.functions.Function

object ImportantCodeCacheMapper : Function<List<OfflinePackageMatchInfoDB>, List<OfflinePackageMatchInfoDB>> {

  @Throws(Exception::class)
  override fun apply(it: List<OfflinePackageMatchInfoDB>): List<OfflinePackageMatchInfoDB> {
    return it
  }
}
