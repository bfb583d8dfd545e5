/*
 * Runs a bundle through a list of check interceptors and passes it only if every one passes.
 */
package com.kwai.kxb.interceptor

import com.kwai.kxb.storage.BundleEntity

object BundleCheckInterceptor {

    /**
     * return false： 检查不通过
     * return true： 检查通过
     */
    fun check(
        bundle: BundleEntity,
        bundleCheckInterceptors: List<IKxbBundleCheckInterceptor>?
    ): Boolean {
        if (bundleCheckInterceptors.isNullOrEmpty()) {
            return true
        }
        // Checks go in list order and stop at the first failure, so later interceptors are not
        // called.
        for (interceptor in bundleCheckInterceptors) {
            if (!interceptor.onCheckBundle(bundle)) {
                return false
            }
        }
        return true
    }

}
