/*
 * Turns each bundle of an update response into bundle info tagged UNKNOWN, keeping their order; an
 * empty response yields an empty list.
 */
package com.kwai.kxb

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.update.model.UpdateBundleInfo
import io.reactivex.functions.Function

internal object KxbBundleManagerDownloadBundleByConfigClosure2 : Function<UpdateBundleInfo, List<KxbBundleInfo>> {
  override fun apply(t: UpdateBundleInfo): List<KxbBundleInfo> {
    return t.bundles.map {
      KxbBundleInfo(it, "UNKNOWN")
    }
  }
}
