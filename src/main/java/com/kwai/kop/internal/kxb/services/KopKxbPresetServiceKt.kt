/*
 * Builds a KXB preset config from a KOP preset bundle by copying its fields through the
 * constructor, then setting the 7-zip flag with set7zip.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.model.KopPresetBundle
import com.kwai.kxb.update.preset.PresetBundleConfig

internal fun KopPresetBundle.toKxb(): PresetBundleConfig {
    return PresetBundleConfig(
        bundleId,
        versionCode,
        versionName,
        presetFileName,
        extraInfo
    ).apply { set7zip(is7Zip) }
}
