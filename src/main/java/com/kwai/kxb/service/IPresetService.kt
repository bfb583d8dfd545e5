/*
 * Supplies, per PlatformType, the preset bundle configs and a map from string keys to integer
 * minimum versions.
 */
package com.kwai.kxb.service

import com.kwai.kxb.PlatformType
import com.kwai.kxb.update.preset.PresetBundleConfig

interface IPresetService {
    fun getPresetBundleConfig(platformType: PlatformType): List<PresetBundleConfig>
    fun getMinBundleVersionConfig(platformType: PlatformType): Map<String, Int>
}
