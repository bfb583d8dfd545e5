/*
 * Decides whether a preload type is allowed by converting it to a KopPreloadSource. It then asks
 * KopPreloadConfig whether the settings path is degraded for that source.
 */
package com.kwai.kop.internal.ksk.services

import com.kwai.kop.pecan.service.IPreloadService
import com.kwai.kop.services.KopPreloadConfig

internal class KopKskPreloadConfig(private val mKopPreloadConfig: KopPreloadConfig) : IPreloadService {

  override fun isPreloadEnabled(preloadType: Int): Boolean {
    val source = preloadType.toKopPreloadSource()
    val isDegraded = mKopPreloadConfig.isPreloadDegraded(source, "/rest/zt/appsupport/settings")
    return !isDegraded
  }
}
