/*
 * Adapts the Kop app service to kxb's IAppSystemService by forwarding each query (low-disk mode,
 * create time, launch-finish time, release mode) unchanged to the wrapped instance.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.services.IKopAppService
import com.kwai.kxb.service.IAppSystemService

internal class KopKxbAppService(private val mKopAppService: IKopAppService) : IAppSystemService {
    override fun isInAppLowDiskMode(): Boolean {
        return mKopAppService.isInAppLowDiskMode()
    }

    override fun getAppCreateTime(): Long {
        return mKopAppService.getAppCreateTime()
    }

    override fun getAppLaunchFinishTime(): Long {
        return mKopAppService.getAppLaunchFinishTime()
    }

    override fun isReleaseMode(): Boolean {
        return mKopAppService.isReleaseMode()
    }
}
