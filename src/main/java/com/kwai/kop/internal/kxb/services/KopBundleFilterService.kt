/*
 * Plugs the split rules into kxb as a BundleCompatChecker, so SplitHelper alone decides whether
 * each bundle is accepted.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.internal.kxb.compatibility.SplitHelper
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.service.BundleCompatChecker

/**
 * 支持动态下发分包过滤规则。
 */
internal class KopBundleFilterService : BundleCompatChecker {
  override fun isCompatible(kxbBundleInfo: KxbBundleInfo): Boolean {
    return SplitHelper.isBundleAllowed(kxbBundleInfo)
  }
}
