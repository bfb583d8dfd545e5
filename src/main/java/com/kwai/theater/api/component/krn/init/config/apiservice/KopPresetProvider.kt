/*
 * Supplies preset bundle data to KOP for one business type only. When bizType is exactly "rt", the
 * integer configs and bundle infos come from KrnPresetConfig, and any other type gets an empty map
 * or list.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice

import com.kwai.kop.model.PresetBundleInfo
import com.kwai.kop.services.BizConfigSource
import com.kwai.theater.api.component.krn.preset.KrnPresetConfig

class KopPresetProvider : BizConfigSource {
    override fun getIntConfigs(bizType: String): Map<String, Int> {
        return if (bizType == "rt") {
            KrnPresetConfig.getIntConfigs()
        } else {
            mapOf() // 其他bizType返回空Map
        }
    }
    override fun getBizItems(bizType: String): List<PresetBundleInfo> {
        return if (bizType == "rt") {
            KrnPresetConfig.getBundleInfos()
        } else {
            emptyList() // 其他bizType返回空List
        }
    }
}
