/*
 * Runs bundle checks in order; a bundle passes only when every check passes.
 */
package com.kwai.kxb.interceptor

import com.kwai.kxb.storage.BundleEntity

object BundleCheckChain {
    fun checkAll(bundle: BundleEntity, bundleCheckInterceptors: List<BundleCheckInterceptor>?): Boolean {
        if (bundleCheckInterceptors.isNullOrEmpty()) {
            //默认认证成功
            return true
        }

        // Returns at the first failure, so later checks are skipped.
        bundleCheckInterceptors.forEach {
            if (!it.checkBundle(bundle)) {
                return false
            }
        }
        return true
    }
}
