/*
 * Rejects bundles whose versionCode is below a minimum given at construction, and logs the failing
 * pair.
 */
package com.kwai.kxb.interceptor

import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.BundleEntity

/**
 * JvmOverloads adds a no-argument constructor for Java, and the default -1 lets any versionCode of
 * -1 or more pass.
 */
class BusinessMinBundleVersionInterceptor @JvmOverloads constructor(minBundleVersion: Int = -1) :
    IKxbBundleCheckInterceptor {
    private var mMinBundleVersion: Int

    override val name: String
        get() = "business min bundle version"

    init {
        mMinBundleVersion = minBundleVersion
    }

    override fun onCheckBundle(bundle: BundleEntity): Boolean {
        // With minimum 5, versionCode 4 fails and is logged, while 5 passes.
        val passed = bundle.versionCode >= mMinBundleVersion
        if (!passed) {
            kxbLog.i(
                "min bundle version check failed: " +
                        "scheme is $mMinBundleVersion, bundle is ${bundle.versionCode}"
            )
        }
        return passed
    }
}
