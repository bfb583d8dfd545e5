/*
 * Supplies the embedded assets for a business type. It reads the Kop preset config for that type
 * and converts each preset bundle into a KskAsset.
 */
package com.kwai.kop.internal.ksk.services

import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.service.IEmbedService
import com.kwai.kop.services.IKopPresetService

internal class KopKskPresetService(private val mKopPresetService: IKopPresetService) : IEmbedService {

  override fun getEmbedAssets(bizType: String): List<KskAsset> {
    val presetBundleIds = mKopPresetService.getPresetConfig(bizType)
    return presetBundleIds.map { it.toKsk(bizType) }
  }
}
