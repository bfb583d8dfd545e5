/*
 * Contract that decides whether a given bundle entity counts as valid.
 */
package com.kwai.kxb.platform

import com.kwai.kxb.entity.KxbBundleInfo

interface BundleCheckProvider {
    fun checkValid(bundleEntity: KxbBundleInfo): Boolean
}
