package com.kwai.kxb.interceptor

import com.kwai.kxb.storage.BundleEntity

/**
 * A check a bundle must pass; name labels the check.
 */
interface IKxbBundleCheckInterceptor {
    /**
     * return false： 检查不通过
     * return true： 检查通过
     */
    fun onCheckBundle(bundle: BundleEntity): Boolean

    val name: String
}
