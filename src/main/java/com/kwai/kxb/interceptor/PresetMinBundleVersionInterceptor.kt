/*
 * Rejects bundles below a per-bundle minimum built from the preset service: its minimum-version
 * config for the platform, raised to each preset bundle's own version. The map is merged once, on
 * the first check, and reused afterwards.
 */
package com.kwai.kxb.interceptor

import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.BundleEntity

class PresetMinBundleVersionInterceptor(private val mPlatformType: PlatformType) :
    IKxbBundleCheckInterceptor {

    override val name: String
        get() = "preset min bundle version"

    /**
     * lazy's default synchronized mode builds the map at most once, even when first checks run
     * concurrently.
     */
    private val mMinBundleVersionConfigLazy: Lazy<Map<String, Int>> = lazy {
        mergePresetBundleConfig()
    }

    private val mMinBundleVersionConfig: Map<String, Int>
        get() {
            return mMinBundleVersionConfigLazy.value
        }

    // Raises each configured minimum to at least the preset bundle's version
    private fun mergePresetBundleConfig(): Map<String, Int> {
        val kxbManager = KxbManager
        // toMutableMap gives a new map, so the merge writes into a copy rather than the service's
        // map.
        val rawConfig = kxbManager.kxbConfig.presetService.getMinBundleVersionConfig(mPlatformType)
            .toMutableMap()
        for (config in kxbManager.kxbConfig.presetService.getPresetBundleConfig(mPlatformType)) {
            val min = rawConfig[config.bundleId]
            // A config minimum of 3 with a preset at version 5 stores 5, and a preset id with no
            // config entry stores its own version.
            if (min == null || min < config.versionCode) {
                rawConfig[config.bundleId] = config.versionCode
            }
        }
        return rawConfig
    }

    override fun onCheckBundle(bundle: BundleEntity): Boolean {
        // Ids missing from the map get -1, so they pass unless versionCode is below -1.
        val minBundleVersion = mMinBundleVersionConfig[bundle.bundleId] ?: -1
        val passed = bundle.versionCode >= minBundleVersion
        if (!passed) {
            kxbLog.i(
                "min bundle version check failed: " +
                        "preset is $minBundleVersion, bundle is ${bundle.versionCode}"
            )
        }
        return passed
    }
}
