/*
 * Reads the kxb_cache_multi_version_config JSON element from ExpConfig and maps it to
 * CacheMultiVersionBundleConfig with Kxb.gson.
 */
package com.kwai.kxb.service

import com.kwai.kxb.Kxb

internal object MultiVersionBundleConfig : () -> CacheMultiVersionBundleConfig? {
    override operator fun invoke(): CacheMultiVersionBundleConfig? {
        return try {
            // Returns null when the element is absent. Any parse failure is logged as a warning
            // and also yields null.
            ExpConfig.getJsonElement("kxb_cache_multi_version_config", null)?.run {
                Kxb.gson.fromJson(this, CacheMultiVersionBundleConfig::class.java)
            }
        } catch (t: Throwable) {
            kxbLog.w("getMultiVersionBundleConfig", t)
            null
        }
    }
}
