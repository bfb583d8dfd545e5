/*
 * Maps a stored bundle entity to bundle info tagged with the origin label DISK, for loads from the
 * database.
 */
package com.kwai.kxb

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.storage.BundleEntity
import io.reactivex.functions.Function

internal object KxbBundleManagerBuildDatabaseLoadObservableClosure3 : Function<BundleEntity, KxbBundleInfo> {
  override fun apply(t: BundleEntity): KxbBundleInfo {
    return KxbBundleInfo(t, "DISK")
  }
}
