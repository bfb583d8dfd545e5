/*
 * Adapts a KOP preset service to KXB's IPresetService. Each call converts the KXB platform type to
 * its KOP form and delegates. Bundle configs come back as KOP bundles and are converted to KXB
 * objects.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.internal.kxb.toKop
import com.kwai.kop.services.IKopPresetService
import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.IPresetService
import com.kwai.kxb.update.preset.PresetBundleConfig

internal class KopKxbPresetService(
    private val mKopPresetService: IKopPresetService
) : IPresetService {
    override fun getMinBundleVersionConfig(platformType: PlatformType): Map<String, Int> {
        return mKopPresetService.getMinBundleVersionConfig(platformType.toKop())
    }

    override fun getPresetBundleConfig(platformType: PlatformType): List<PresetBundleConfig> {
        // List order is kept, giving one PresetBundleConfig per KopPresetBundle through toKxb.
        return mKopPresetService.getPresetConfig(platformType.toKop()).map { it.toKxb() }
    }
}
