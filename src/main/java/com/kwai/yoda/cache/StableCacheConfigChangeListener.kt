/*
 * Applies switch updates: a non-null list replaces YodaXConfig.stableCacheConfig, and both code
 * cache generate collections are cleared.
 */
package com.kwai.yoda.cache

import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener

internal class StableCacheConfigChangeListener : IKwaiSwitchValueChangeListener<List<YodaXConfig.CacheConfig>> {
    override fun onChanged(key: String, value: List<YodaXConfig.CacheConfig>?) {
        if (value != null) {
            YodaXConfig.stableCacheConfig = value
        }
        // Clearing happens even for a null value, so the old stable list stays but both
        // collections are emptied.
        YodaXConfig.codeCacheGenerateConfig.clear()
        YodaXConfig.codeCacheGenerateHighQualityConfig.clear()
    }
}
