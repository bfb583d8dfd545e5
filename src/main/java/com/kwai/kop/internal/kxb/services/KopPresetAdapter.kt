/*
 * Supplies kxb preset data from a kop BizConfigSource, keyed by the kop platform name. Versions
 * come straight from the integer configs, and bundles are converted item by item.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.internal.kxb.toKopPlatformName
import com.kwai.kop.services.BizConfigSource
import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.PresetService
import com.kwai.kxb.update.preset.PresetBundleInfo

internal class KopPresetAdapter(private val mKopPresetService: BizConfigSource) : PresetService {

  /**
   * Returns the map of keys to versions exactly as getIntConfigs gives it.
   */
  override fun getPresetVersions(platformType: PlatformType): Map<String, Int> {
    return mKopPresetService.getIntConfigs(platformType.toKopPlatformName())
  }

  override fun getPresetBundles(platformType: PlatformType): List<PresetBundleInfo> {
    return mKopPresetService.getBizItems(platformType.toKopPlatformName()).map {
      it.toKxbPreset()
    }
  }
}
