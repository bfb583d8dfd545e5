/*
 * Converts a preset bundle into a KskAsset tagged with the given business type.
 */
package com.kwai.kop.internal.ksk.services

import com.kwai.kop.model.KopPresetBundle
import com.kwai.kop.pecan.model.KskAsset

internal fun KopPresetBundle.toKsk(bizType: String): KskAsset {
  // A null extraInfo becomes an empty string, and the 7z flag is set after construction.
  val ksk = KskAsset(
    bizType,
    bundleId,
    versionCode,
    versionName,
    -1L,
    extraInfo = extraInfo ?: "",
    embedPath = presetFileName
  )
  ksk.isEmbedFile7zip = is7Zip
  return ksk
}
