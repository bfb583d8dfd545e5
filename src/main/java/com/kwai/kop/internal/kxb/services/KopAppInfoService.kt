/*
 * Implements kxb's AppInfoService by forwarding each of its four queries unchanged to the wrapped
 * AppInfo, with no caching or conversion.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.services.AppInfo
import com.kwai.kxb.service.AppInfoService

internal class KopAppInfoService(private val mKopAppService: AppInfo) : AppInfoService {

  override fun isDebugEnabled(): Boolean = mKopAppService.isDebugEnabled()

  override fun getAppCreateTime(): Long = mKopAppService.getAppCreateTime()

  override fun getAppLaunchFinishTime(): Long = mKopAppService.getAppLaunchFinishTime()

  override fun isReleaseMode(): Boolean = mKopAppService.isReleaseMode()
}
