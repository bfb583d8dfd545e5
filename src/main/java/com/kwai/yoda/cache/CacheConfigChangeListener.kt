/*
 * Applies switch updates: a non-null list replaces YodaXConfig.cacheConfig, and both code cache
 * generate collections are cleared.
 */
package com.kwai.yoda.cache

import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener

internal class CacheConfigChangeListener : IKwaiSwitchValueChangeListener<List<YodaXConfig.CacheConfig>> {
    override fun onChanged(key: String, value: List<YodaXConfig.CacheConfig>?) {
        if (value != null) {
            YodaXConfig.cacheConfig = value
        }
        // Clearing happens even for a null value, which keeps the previous list.
        YodaXConfig.codeCacheGenerateConfig.clear()
        YodaXConfig.codeCacheGenerateHighQualityConfig.clear()
    }
}
