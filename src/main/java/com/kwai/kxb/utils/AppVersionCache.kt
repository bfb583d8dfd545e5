/*
 * Lazily reads the app's version name and code from the package manager of KxbManager.application
 * and caches each in a volatile field after the first successful read. A failure is logged and
 * leaves the cache null, so the next access queries again. Concurrent first calls may each run the
 * query.
 */
package com.kwai.kxb.utils

import com.kwai.kxb.KxbManager
import com.kwai.kxb.service.logger

object AppVersionCache {
    @Volatile
    var cachedVersionCode: Long? = null
    @Volatile
    var cachedVersionName: String? = null

    val versionName: String?
        get() {
            cachedVersionName?.let { return it }
            try {
                val packageInfo = KxbManager
                    .application
                    .packageManager
                    .getPackageInfo(KxbManager.application.packageName, 0)
                // A null package info or a null versionName leaves the cache empty, so later calls
                // retry.
                cachedVersionName = packageInfo?.versionName
            } catch (e: Exception) {
                logger().w("get package info failed", e)
            }
            return cachedVersionName
        }

    val versionCode: Long
        get() {
            cachedVersionCode?.let { return it }
            try {
                cachedVersionCode = KxbManager
                    .application
                    .packageManager
                    .getPackageInfo(KxbManager.application.packageName, 0)
                    .versionCode.toLong()
            } catch (e: Exception) {
                logger().w("get package info failed", e)
            }
            // If the lookup threw, this returns 0 and does not cache it.
            return cachedVersionCode ?: 0
        }
}
