/*
 * Maps a local bundle entity to bundle info tagged DISK, the same label the database loader uses.
 */
package com.kwai.kxb

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.storage.BundleEntity
import io.reactivex.functions.Function

internal object KxbBundleManagerTryToFallbackToLocalClosure3 : Function<BundleEntity, KxbBundleInfo> {
  override fun apply(t: BundleEntity): KxbBundleInfo {
    return KxbBundleInfo(t, "DISK")
  }
}
