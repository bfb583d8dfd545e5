/*
 * Preset source that reports nothing: no preset bundle configs and no minimum-version entries for
 * any platform type. PatchProxy can still supply real values.
 */
package com.kwai.kxb.service

import com.kwai.kxb.PlatformType
import com.kwai.kxb.update.preset.PresetBundleConfig
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class DefaultPresetService : IPresetService {
    override fun getPresetBundleConfig(platformType: PlatformType): List<PresetBundleConfig> {
        val proxyResult = PatchProxy.applyOneRefs(platformType, this, DefaultPresetService::class.java, "1")
        if (proxyResult != PatchProxyResult::class.java) return proxyResult as List<PresetBundleConfig>
        // Empty list, so no bundle is treated as preset.
        return emptyList()
    }

    override fun getMinBundleVersionConfig(platformType: PlatformType): Map<String, Int> {
        val proxyResult = PatchProxy.applyOneRefs(platformType, this, DefaultPresetService::class.java, "2")
        if (proxyResult != PatchProxyResult::class.java) return proxyResult as Map<String, Int>
        // Empty map, so no minimum version applies to any key.
        return emptyMap()
    }
}
