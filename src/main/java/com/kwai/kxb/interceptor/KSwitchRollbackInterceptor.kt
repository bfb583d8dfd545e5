/*
 * Checks a bundle against a remote rollback list. The lookup key is a per-platform prefix plus the
 * bundle id, and ExpConfig returns the version codes to roll back. A listed version fails the
 * check and starts an asynchronous delete, after which the platform's rollback listener is
 * notified. An empty list lets every bundle pass.
 */
package com.kwai.kxb.interceptor

import android.annotation.SuppressLint
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.platform.PlatformConfigManager
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.kxbLog

class KSwitchRollbackInterceptor(private val mPlatformType: PlatformType)
    : IKxbBundleCheckInterceptor {
    override val name: String = "kswitch rollback"

    private fun getRollbackVersionArray(bundle: BundleEntity, platformType: PlatformType): List<Int> {
        val key = when (platformType) {
            PlatformType.KDS_REACT -> "KdsReactRollback"
            PlatformType.KDS_VUE -> "KdsVueRollback"
            PlatformType.KDS_NATIVE -> "KdsNativeRollback"
        }.plus(bundle.bundleId)
        return ExpConfig.getList(key)
    }

    @SuppressLint("CheckResult")
    override fun onCheckBundle(bundle: BundleEntity): Boolean {
        val versionCodeArray = getRollbackVersionArray(bundle, mPlatformType)

        if (versionCodeArray.isEmpty()) {
            return true
        }

        val isRollback = versionCodeArray.contains(bundle.versionCode)
        if (isRollback) {
            val array = listOf(bundle)
            // The delete is not awaited and onCheckBundle returns false at once. The listener is
            // called only if the deletion succeeds; a failure is just logged.
            KxbManager.of(mPlatformType).deleteBundleByInfo(array).subscribe({
                val platformConfig = PlatformConfigManager.get(mPlatformType)
                platformConfig?.rollbackListener?.onRollback(array)
                kxbLog.i("rollback interceptor, delete success $bundle")
            },
                    { throwable -> kxbLog.i("rollback interceptor, delete fail $bundle", throwable) })
        }
        return !isRollback
    }
}
