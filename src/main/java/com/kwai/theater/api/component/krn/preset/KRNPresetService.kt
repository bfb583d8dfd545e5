/*
 * Exposes the preset tables in KrnPresetConfig to KXB, but only for PlatformType.KDS_REACT. Any
 * other platform type gets an empty map or an empty list.
 */
package com.kwai.theater.api.component.krn.preset

import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.IPresetService
import com.kwai.kxb.update.preset.PresetBundleConfig

class KRNPresetService : IPresetService {
    //bundleId,minVersion
    override fun getMinBundleVersionConfig(platformType: PlatformType): Map<String, Int> {
        // Returns the shared companion map itself rather than a copy.
        return if (platformType == PlatformType.KDS_REACT) {
            KrnPresetConfig.minBundleVersionConfigs
        } else {
            emptyMap()
        }
    }

    override fun getPresetBundleConfig(platformType: PlatformType): List<PresetBundleConfig> {
        // Returns the shared companion list itself, so every caller sees the same fourteen
        // entries.
        return if (platformType == PlatformType.KDS_REACT) {
            KrnPresetConfig.presetConfigs
        } else {
            emptyList()
        }
    }
}
