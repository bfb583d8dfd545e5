/*
 * Supplies app facts to the KOP services. Release mode and toasts follow the build's develop flag,
 * and create time comes from ApiEnv. Feature versions, launch finish time and low disk mode return
 * fixed empty, zero and false values.
 */
package com.kwai.theater.api.component.krn.init

import com.kwai.kop.services.IKopAppService
import com.kwai.theater.api.component.krn.BuildConfig
import com.kwai.theater.api.core.constant.ApiEnv
import com.kwai.theater.api.service.HostServerProvider

class KRNKopAppService: IKopAppService {
    override fun getFeatsVersion(): Map<String, String> {
        return emptyMap()
    }

    override fun isReleaseMode(): Boolean {
        return !BuildConfig.isDevelopEnable
    }

    override fun getAppLaunchFinishTime(): Long {
        return 0L
    }

    override fun getAppCreateTime(): Long {
        return ApiEnv.getAppCreateTime()
    }

    override fun isInAppLowDiskMode(): Boolean {
        return false
    }

    override fun toast(text: String) {
        if (BuildConfig.isDevelopEnable) {
            HostServerProvider.getPluginDataService().showToast(text)
        }
    }
}
