/*
 * Rejects bundles whose versionCode is below a minimum fetched from ExpConfig for the bundle id
 * and the platform given at construction.
 */
package com.kwai.kxb.interceptor

import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.BundleEntity

class KSwitchMinBundleVersionInterceptor(private val mPlatformType: PlatformType) :
    IKxbBundleCheckInterceptor {

    override val name: String
        get() = "kswitch min bundle version"

    override fun onCheckBundle(bundle: BundleEntity): Boolean {
        // Fetched on every check, since nothing is cached in this class.
        val minBundleVersion =
            ExpConfig.getMinBundleVersion(bundle.bundleId, mPlatformType)
        val passed = bundle.versionCode >= minBundleVersion
        // Only failures are logged, with both versions.
        if (!passed) {
            kxbLog.i(
                "min bundle version check failed: " +
                        "kswitch is $minBundleVersion, bundle is ${bundle.versionCode}"
            )
        }
        return passed
    }
}
