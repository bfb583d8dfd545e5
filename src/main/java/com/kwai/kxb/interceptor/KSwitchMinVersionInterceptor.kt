/*
 * Accepts a bundle only when its version code is at least the minimum ExpConfig gives for its name
 * and platform.
 */
package com.kwai.kxb.interceptor

import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.logService
import com.kwai.kxb.storage.BundleEntity

class KSwitchMinVersionInterceptor(private val mPlatformType: PlatformType) : BundleCheckInterceptor {
    override fun checkBundle(bundle: BundleEntity): Boolean {
        val minBundleVersion = ExpConfig.minVersion(bundle.name, mPlatformType)
        // Equal versions pass: with minimum 5, bundle 5 gives true, while bundle 4 gives false and
        // logs a warning.
        return (bundle.versionCode >= minBundleVersion).also {
            if (!it) logService().warn("min bundle version check failed: kswitch is $minBundleVersion, bundle is ${bundle.versionCode}")
        }
    }
}
