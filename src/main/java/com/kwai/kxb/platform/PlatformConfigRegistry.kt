/*
 * Looks up a platform type's config in the global KxbManager config map, giving null when the type
 * has no entry.
 */
package com.kwai.kxb.platform

import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType

object PlatformConfigRegistry {

  fun getConfig(type: PlatformType): PlatformConfig? {
    return KxbManager.kxbConfig.platformConfigs[type]
  }
}
