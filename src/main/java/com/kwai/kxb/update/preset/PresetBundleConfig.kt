package com.kwai.kxb.update.preset

import com.kwai.kxb.update.model.BundleConfig

/** A bundle shipped in the app's assets ([assetFileName], a zip or a 7z archive), installed from there. */
class PresetBundleConfig(
  bundleId: String,
  versionCode: Int,
  versionName: String,
  val assetFileName: String,
  val extraInfo: String? = null
) : BundleConfig(bundleId, versionCode, versionName) {
  private var m7zip = false

  fun set7zip(is7zip: Boolean) {
    m7zip = is7zip
  }

  fun is7zip(): Boolean = m7zip
}
