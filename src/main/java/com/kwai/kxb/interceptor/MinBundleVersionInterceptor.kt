/*
 * Accepts a bundle only when its version code reaches a fixed minimum given at construction,
 * logging a warning when it falls short.
 */
package com.kwai.kxb.interceptor

import com.kwai.kxb.service.logService
import com.kwai.kxb.storage.BundleEntity

class MinBundleVersionInterceptor(private val mMinBundleVersion: Int) : BundleCheckInterceptor {
    override fun checkBundle(bundle: BundleEntity): Boolean {
        return (bundle.versionCode >= mMinBundleVersion).also {
            if (!it) logService().warn("min bundle version check failed: scheme is $mMinBundleVersion, bundle is ${bundle.versionCode}")
        }
    }
}
