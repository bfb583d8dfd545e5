/*
 * Lets the host decide whether a bundle is available by passing each check to
 * SplitHelper.isBundleAllowed and returning its result unchanged.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.internal.kxb.compatibility.SplitHelper
import com.kwai.kxb.entity.BundleInfo
import com.kwai.kxb.service.HostService

class SplitFilterService : HostService {
    override fun isBundleAvailable(kxbBundleInfo: BundleInfo): Boolean {
        return SplitHelper.isBundleAllowed(kxbBundleInfo)
    }
}
