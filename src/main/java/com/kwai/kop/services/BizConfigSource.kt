/*
 * Provides preset bundle entries and named integer settings for a business type.
 */
package com.kwai.kop.services

import com.kwai.kop.model.PresetBundleInfo

interface BizConfigSource {

    fun getBizItems(bizType: String): List<PresetBundleInfo>

    fun getIntConfigs(bizType: String): Map<String, Int>
}
