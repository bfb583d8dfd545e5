/*
 * Enables KXB preloading for every platform type and preload source, whatever the input.
 */
package com.kwai.theater.api.component.krn

import com.kwai.kxb.PlatformType
import com.kwai.kxb.preload.PreloadConfig
import com.kwai.kxb.preload.PreloadSource

/**
 * 预加载配置
 */
class KxbPreloadConfig: PreloadConfig  {

    /**
     * Equals 1,800,000; loopInterval below is 1,800, one thousandth of this value.
     */
    fun freezeDuration(): Long = 30 * 60 * 1000L

    fun loopInterval(): Long = 30 * 60L

    override fun isEnabled(platformType: PlatformType?, preloadSource: PreloadSource): Boolean = true

}
