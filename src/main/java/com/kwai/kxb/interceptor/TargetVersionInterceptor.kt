/*
 * Filter with a fixed minimum set at construction: a bundle passes when its versionCode is at
 * least minVersion, and a warning is logged otherwise.
 */
package com.kwai.kxb.interceptor

import com.kwai.kxb.service.getLogger
import com.kwai.kxb.storage.BundleEntity

class TargetVersionInterceptor(
  val minVersion: Int
) : ResourceFilter {

  override fun shouldIntercept(bundle: BundleEntity): Boolean {
    val result = bundle.versionCode >= minVersion
    if (!result) {
      getLogger().w("min bundle version check failed: scheme is $minVersion, bundle is ${bundle.versionCode}")
    }
    return result
  }
}
