/*
 * Contract for checking whether a KxbBundleInfo is compatible with the host.
 */
package com.kwai.kxb.service

import com.kwai.kxb.entity.KxbBundleInfo

interface IBundleCompatibilityService {
    /**
     * 判断与 Host 是否兼容
     */
    fun isCompatible(dataBundle: KxbBundleInfo): Boolean
}
