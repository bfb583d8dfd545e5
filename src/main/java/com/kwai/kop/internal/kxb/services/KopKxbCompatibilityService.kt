/*
 * Plugs the split check into kxb as its bundle compatibility service; isCompatible returns exactly
 * what SplitHelper.isBundleCompatibleWithSplits decides.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.internal.kxb.compatibility.SplitHelper
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.service.IBundleCompatibilityService

internal class KopKxbCompatibilityService : IBundleCompatibilityService {
    override fun isCompatible(kxbBundleInfo: KxbBundleInfo): Boolean {
        return SplitHelper.isBundleCompatibleWithSplits(kxbBundleInfo)
    }
}
