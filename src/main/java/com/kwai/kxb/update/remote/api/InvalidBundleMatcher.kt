/*
 * Predicate that is true when the remote bundle info matches any of the given bundles by name
 * equal to bundle id and by equal version code, logging each match.
 */
package com.kwai.kxb.update.remote.api

import com.kwai.kxb.network.model.RemoteBundleInfo
import com.kwai.kxb.service.logger
import com.kwai.kxb.storage.BundleEntity

/**
 * 匹配无效Bundle
 */
class InvalidBundleMatcher(private val invalidBundles: List<BundleEntity>) :
        (RemoteBundleInfo) -> Boolean {

    override fun invoke(bundleInfo: RemoteBundleInfo): Boolean =
        invalidBundles.any {
            (it.name == bundleInfo.bundleId && it.versionCode == bundleInfo.versionCode).apply {
                if (this) {
                    logger().info("$bundleInfo was removed from response cache.")
                }
            }
        }
}
