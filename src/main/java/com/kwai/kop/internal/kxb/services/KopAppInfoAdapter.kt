/*
 * Exposes an AppInfoProvider through the AppSystemService interface; each property is read from
 * the provider on every access, not cached, so values follow the provider's current state.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.services.AppInfoProvider
import com.kwai.kxb.service.AppSystemService

class KopAppInfoAdapter(private val mKopAppService: AppInfoProvider) : AppSystemService {
    override val isForeground: Boolean
        get() = mKopAppService.isInitialized
    override val appCreateTime: Long
        get() = mKopAppService.appCreateTime
    override val appLaunchFinishTime: Long
        get() = mKopAppService.appLaunchFinishTime
    override val isReleaseMode: Boolean
        get() = mKopAppService.isReleaseMode
}
