package com.kwai.kxb.service

import com.kwai.kxb.PlatformType
import com.kwai.kxb.update.preset.PresetBundle

/**
 * 默认的预置 bundle 配置 service，不提供任何预置 bundle
 */
class DefaultBundleService : BundleService {

  /**
   * 获取 bundleId 和 versionCode 的 key-value 键值对
   */
  override fun getPresetVersions(platformType: PlatformType): Map<String, Int> {
    // An empty map means no preset versions for any platform type.
    return mapOf()
  }

  /**
   * 获取预置的 bundle 列表
   */
  override fun getPresetBundles(platformType: PlatformType): List<PresetBundle> {
    // An empty list means no preset bundles, so only downloaded bundles exist.
    return listOf()
  }
}
