/*
 * Mutable record of one bundle's identity, versions, origin, cache tier and sub-bundles, where
 * every field starts with a default, such as -1 for an unset update time.
 */
package com.kwai.kop.model

import org.json.JSONObject

class BundleInfo {
    var bundleId: String = ""
    var versionCode: Int = 0
    var bundleName: String = ""
    var versionName: String = ""
    var customKey: String? = null
    var lastUpdateTime: Long = -1
    var installedVersion: Int = 0
    var targetVersion: Int = 0
    var extraInfo: String? = null
    var extraJson: JSONObject? = null
    /**
     * Stays REMOTE until a caller sets another source.
     */
    var source: KopBundleSource = KopBundleSource.REMOTE
    var cacheType: KopBundleCacheType = KopBundleCacheType.UNKNOWN
    var subBundles: List<SubBundleInfo> = listOf()
}
