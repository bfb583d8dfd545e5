/*
 * Reads the host app's version code and name from the package manager through KxbManager.context
 * and caches them in volatile fields after the first successful read. A failed read is logged and
 * not cached, so the next access queries the package manager again.
 */
package com.kwai.kxb.utils

import com.kwai.kxb.KxbManager
import com.kwai.kxb.service.kxbLog
import com.kwai.robust.PatchProxy

internal object AppUtils {
  /**
   * cache the version code so we don't need to access package manager all the time.
   */
  @Volatile
  private var mAppVersionCode: Long? = null

  @Volatile
  private var mAppVersionName: String? = null

  val appVersionCode: Long
    get() {
      if (PatchProxy.isSupport(
          AppUtils::class.java
        )
      ) {
        val proxyResult =
          PatchProxy.proxy<Long>(arrayOfNulls<Any>(0), this, AppUtils::class.java, "1")
        if (proxyResult.isSupported) {
          return proxyResult.result as Long
        }
      }
      // A cached value skips the package manager; on an exception nothing is stored, so the getter
      // returns 0 and retries on a later call.
      val appVersionCode = mAppVersionCode ?: try {
        mAppVersionCode =
          KxbManager.context.packageManager.getPackageInfo(KxbManager.context.packageName, 0).versionCode.toLong()
        mAppVersionCode
      } catch (e: Exception) {
        kxbLog.w("get package info failed", e)
        null
      }
      return appVersionCode ?: 0.toLong()
    }

  val appVersionName: String?
    get() {
      if (PatchProxy.isSupport(
          AppUtils::class.java
        )
      ) {
        val proxyResult =
          PatchProxy.proxy<String?>(arrayOfNulls<Any>(0), this, AppUtils::class.java, "2")
        if (proxyResult.isSupported) {
          return proxyResult.result
        }
      }
      // A null versionName leaves the cache empty, so each later call looks it up again and may
      // return null.
      return mAppVersionName ?: try {
        mAppVersionName =
          KxbManager.context.packageManager.getPackageInfo(KxbManager.context.packageName, 0)?.versionName
        mAppVersionName
      } catch (e: Exception) {
        kxbLog.w("get package info failed", e)
        null
      }
    }
}
