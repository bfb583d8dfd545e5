/*
 * Fallback preference that reads the main/sub delivery flag from the switch service, off by
 * default.
 */
package com.kwai.kop.pecan.debug

import com.kwai.kop.pecan.KskManager

class DefaultDebugPreference : KskDebugPreference {
    // 当前是否开启主子包下发
    private val mIsMainSubEnabled by lazy {
        // Read once on first access and cached, so later switch changes go unseen.
        KskManager.kskConfig.switchService.getBool("KDSSub", false)
    }

    override fun setEnablePreload(enable: Boolean) {
    }

    override fun isMainSubEnabled(): Boolean {
        return mIsMainSubEnabled
    }
}
