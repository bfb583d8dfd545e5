/*
 * Answers the KOP runtime's questions about the host app: release mode is the inverse of the
 * develop-build flag, debug is always off, no feature versions are reported, launch-finish time is
 * reported as 0, and creation time comes from ApiEnv.
 */
package com.kwai.theater.api.component.krn.init

import com.kwai.kop.services.AppInfo
import com.kwai.theater.api.component.krn.BuildConfig
import com.kwai.theater.api.core.constant.ApiEnv
import com.kwai.theater.api.service.ServiceLocator

class KopHostServices : AppInfo {
    override fun isReleaseMode(): Boolean {
        return !BuildConfig.isDevelopEnable
    }

    override fun isDebugEnabled(): Boolean {
        return false
    }

    /**
     * The version is only shown as a toast in develop builds; otherwise it is discarded.
     */
    override fun saveFeatsVersion(version: String): Unit {
        if (BuildConfig.isDevelopEnable) {
            // 开发环境展示 version
            ServiceLocator.getPluginDataService().showToast(version)
        }
    }

    override fun getFeatsVersion(): Map<String, String> {
        return emptyMap()
    }

    override fun getAppLaunchFinishTime(): Long {
        return 0
    }

    override fun getAppCreateTime(): Long {
        return ApiEnv.getAppCreateTime()
    }
}
