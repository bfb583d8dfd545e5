/*
 * Converts a kop preset bundle record into kxb's PresetBundleInfo.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.model.KopPresetBundleInfo
import com.kwai.kxb.update.preset.PresetBundleInfo

fun KopPresetBundleInfo.toKxbPreset(): PresetBundleInfo {
  val result = PresetBundleInfo(
    bundleId,
    versionCode,
    versionName,
    presetFileName,
    extraInfo,
  )
  // compressed is not a constructor parameter, so it is set afterwards.
  result.compressed = this.compressed
  return result
}
