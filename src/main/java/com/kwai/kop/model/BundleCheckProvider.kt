/*
 * Default hooks that accept every bundle and report no minimum version, returned as -1.
 */
package com.kwai.kop.model

open class BundleCheckProvider {

    open fun checkValid(bundleInfo: BundleInfo): Boolean {
        return true
    }

    open fun getMinBundleVersion(bundleId: String): Int {
        return -1
    }
}
