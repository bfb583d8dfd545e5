/*
 * Per-platform settings: a bundle validity check and an optional event listener. By default, a
 * bundle is valid only when its install directory exists and contains at least one entry.
 */
package com.kwai.kxb.platform

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.File

class PlatformConfig internal constructor(
    val bundleCheckProvider: BundleCheckProvider = object :
        BundleCheckProvider {
        override fun checkValid(bundleInfo: KxbBundleInfo): Boolean {
            // When the proxy returns anything other than the PatchProxyResult class marker, that
            // value replaces the directory check. The same guard appears in every method below.
            val proxyResult = PatchProxy.applyOneRefs(bundleInfo, this, javaClass, "1")
            if (proxyResult !== PatchProxyResult::class.java) {
                return proxyResult as Boolean
            }
            val bundleDir = File(bundleInfo.bundle.installDirPath ?: "")
            // listFiles can return null, for example when the path is not a directory, so both
            // null and empty count as invalid.
            val files = if (bundleDir.exists()) bundleDir.listFiles() else null
            return files != null && files.isNotEmpty()
        }
    },
    val bundleInfoEventListener: BundleInfoEventListener? = null
)
