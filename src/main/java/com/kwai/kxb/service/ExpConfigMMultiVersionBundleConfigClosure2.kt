/*
 * Looks up the kxb_cache_multi_version_config JSON element and parses it with Kxb.gson into a
 * CacheMultiVersionBundleConfig, returning null when no element comes back.
 */
package com.kwai.kxb.service

import com.kwai.kxb.Kxb

object ExpConfigMMultiVersionBundleConfigClosure2 : () -> CacheMultiVersionBundleConfig? {

    override operator fun invoke(): CacheMultiVersionBundleConfig? {
        var config: CacheMultiVersionBundleConfig? = null
        // A failed lookup or parse is logged as a warning, and null is returned instead of the
        // exception.
        try {
            val json = ExpConfig.getJsonElement("kxb_cache_multi_version_config", null)
            if (json != null) {
                config = Kxb.gson.fromJson(json, CacheMultiVersionBundleConfig::class.java)
            }
        } catch (t: Throwable) {
            kxbLog.w("getMultiVersionBundleConfig", t)
        }
        return config
    }
}
