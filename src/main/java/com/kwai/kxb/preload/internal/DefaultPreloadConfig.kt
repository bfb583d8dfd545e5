/*
 * Preload configuration that enables preloading for every platform type and every preload source,
 * unconditionally.
 */
package com.kwai.kxb.preload.internal

import com.kwai.kxb.PlatformType
import com.kwai.kxb.preload.PreloadConfig
import com.kwai.kxb.preload.PreloadSource

class DefaultPreloadConfig : PreloadConfig {

    override fun isEnabled(platformType: PlatformType?, preloadSource: PreloadSource): Boolean {
        return true
    }
}
