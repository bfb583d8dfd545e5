/*
 * Answers kxb's preload switch from Kop's preload config.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.services.KopPreloadConfig
import com.kwai.kxb.PlatformType
import com.kwai.kxb.preload.PreloadConfig
import com.kwai.kxb.preload.PreloadSource

internal class KopKxbPreloadConfig(private val mKopPreloadConfig: KopPreloadConfig) : PreloadConfig {

    /**
     * Enabled only when Kop does not report preloading as degraded for this source on the fixed
     * bundles path; platformType is ignored.
     */
    override fun isEnabled(platformType: PlatformType?, preloadSource: PreloadSource) =
        !mKopPreloadConfig.isPreloadDegraded(preloadSource.toKop(), "/rest/zt/appsupport/bundles")
}
