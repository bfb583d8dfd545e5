/*
 * Adapts the Kop app service to the IAppService interface that ksk calls. Each method forwards to
 * the wrapped service and returns its answer unchanged.
 */
package com.kwai.kop.internal.ksk.services

import com.kwai.kop.pecan.service.IAppService
import com.kwai.kop.services.IKopAppService

internal class KopKskAppService(private val mKopAppService: IKopAppService) : IAppService {

  override fun debugToast(msg: String) {
    mKopAppService.toast(msg)
  }

  override fun getAppCreateTime(): Long {
    return mKopAppService.getAppCreateTime()
  }

  override fun getAppLaunchFinishTime(): Long {
    return mKopAppService.getAppLaunchFinishTime()
  }

  override fun getFeatsVersion(): Map<String, String> {
    return mKopAppService.getFeatsVersion()
  }

  /**
   * The interface's isAppLowDiskMode maps onto isInAppLowDiskMode here.
   */
  override fun isAppLowDiskMode(): Boolean {
    return mKopAppService.isInAppLowDiskMode()
  }

}
