/*
 * Picks the first bundle of an update response; first() throws NoSuchElementException when the
 * list is empty.
 */
package com.kwai.kxb

import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.model.UpdateBundleInfo
import io.reactivex.functions.Function

internal object KxbBundleManagerLoadSubBundleClosure1x1 : Function<UpdateBundleInfo, BundleEntity> {
  override fun apply(t: UpdateBundleInfo): BundleEntity {
    return t.bundles.first()
  }
}
