/*
 * Lets the kop PreloadChecker decide whether kxb may preload.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.services.PreloadChecker
import com.kwai.kxb.PlatformType
import com.kwai.kxb.preload.PreloadPolicy
import com.kwai.kxb.preload.PreloadSource

internal class KopPreloadAdapter(private val mKopPreloadConfig: PreloadChecker) : PreloadPolicy {

  override fun allows(platformType: PlatformType?, preloadSource: PreloadSource): Boolean {
    // The platform type is ignored; only the mapped preload source and the fixed bundles endpoint
    // path are passed to the check.
    return mKopPreloadConfig.shouldPreload(preloadSource.toKopPreloadSource(), "/rest/zt/appsupport/bundles")
  }
}
