/*
 * Lets a bundle through only when its versionCode reaches the minimum that ExpConfig holds for its
 * name and platform, warning otherwise.
 */
package com.kwai.kxb.interceptor

import com.kwai.kxb.PlatformType
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.getLogger
import com.kwai.kxb.storage.BundleEntity

class DummyFallbackInterceptor(private val mPlatformType: PlatformType) : ResourceFilter {

  override fun shouldIntercept(bundle: BundleEntity): Boolean {
    val minVersion = ExpConfig.getReactNativeDummyMinVersion(bundle.name, mPlatformType)
    // Equal versions pass: minimum 5 and versionCode 5 give true.
    val result = bundle.versionCode >= minVersion
    if (!result) {
      getLogger().w("min bundle version check failed: kswitch is $minVersion, bundle is ${bundle.versionCode}")
    }
    return result
  }
}
