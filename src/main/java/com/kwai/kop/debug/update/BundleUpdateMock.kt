/*
 * Holds one mock bundle update: the business type, a KopMockBundle built from a BundlePack, and an
 * optional navigation uri. fromBundlePack chooses between a main/sub conversion and a
 * single-package conversion. It derives the navigation uri from the scan's original scheme.
 */
package com.kwai.kop.debug.update

import com.kwai.kop.debug.KopDebug
import com.kwai.kop.debug.update.api.BundlePack
import com.kwai.kop.model.KopMockBundle
import com.kwai.kop.model.KopMockSubBundle
import com.kwai.kop.model.KopSubDownloadMode

class BundleUpdateMock(
    val bizType: String, // 业务类型
    val bundleInfoMock: KopMockBundle, // 支持主从包的Bundle结构
    val navigationUriString: String? // 跳转 uri
) {

    companion object {
        /**
         * Needs a pack named main, otherwise the !! below throws. If several packs are named main,
         * findLast takes the last one. Every pack with another name becomes a sub bundle.
         */
        private fun convertMainSub(bundlePack: BundlePack): KopMockBundle {
            val mainPackage = bundlePack.mainSubPack.findLast { it.name == "main" }
            val subPackages = bundlePack.mainSubPack.filter { it.name != "main" }
            val kopMockBundle = KopMockBundle(
                    bundleId = bundlePack.bundleId,
                    versionCode = bundlePack.versionCode,
                    versionName = bundlePack.versionName,
                    url = mainPackage!!.cdnUrl,
                    md5 = mainPackage.md5,
                    extraInfo = bundlePack.extraInfo
            )
            val subBundles = subPackages.map {
                KopMockSubBundle().apply {
                    name = it.name
                    urls = listOf(it.cdnUrl)
                    md5 = it.md5
                    // downloadMode is used as an ordinal. A value outside 0 until values().size
                    // throws ArrayIndexOutOfBoundsException.
                    downloadMode = KopSubDownloadMode.values()[it.downloadMode]
                }
            }
            kopMockBundle.mockSubBundles = subBundles
            return kopMockBundle
        }

        private fun convertNormal(bundlePack: BundlePack): KopMockBundle {
            return KopMockBundle(
                    bundleId = bundlePack.bundleId,
                    versionCode = bundlePack.versionCode,
                    versionName = bundlePack.versionName,
                    url = bundlePack.downloadUrl,
                    md5 = bundlePack.md5,
                    extraInfo = bundlePack.extraInfo,
            )
        }

        fun fromBundlePack(bundlePack: BundlePack, originScheme: String?): BundleUpdateMock {
            // The main/sub conversion needs both the debug switch and at least one entry.
            // Otherwise the flat downloadUrl and md5 are used.
            val kopMockBundle = if (KopDebug.isMainSubEnabled() && bundlePack.mainSubPack.isNotEmpty()) {
                convertMainSub(bundlePack)
            } else {
                convertNormal(bundlePack)
            }
            val uriString = if (originScheme.isNullOrEmpty()) {
                null
            } else if (bundlePack.navigationUriPath != null && bundlePack.navigationUriPath!!.isNotEmpty()) {
                originScheme + "://" + bundlePack.navigationUriPath
            } else {
                null
            }
            return BundleUpdateMock(
                    bizType = bundlePack.kopBizType,
                    bundleInfoMock = kopMockBundle,
                    navigationUriString = uriString
            )
        }
    }


}
