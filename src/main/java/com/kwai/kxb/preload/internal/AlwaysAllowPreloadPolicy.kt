package com.kwai.kxb.preload.internal

import com.kwai.kxb.PlatformType
import com.kwai.kxb.preload.PreloadPolicy
import com.kwai.kxb.preload.PreloadSource

/**
 * The no-op policy: every platform and every source is allowed.
 */
internal class AlwaysAllowPreloadPolicy : PreloadPolicy {

  override fun allows(platformType: PlatformType?, preloadSource: PreloadSource): Boolean {
    return true
  }
}
