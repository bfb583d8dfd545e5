/*
 * Reads the splash request strategy's init-optimization flag from the config singleton again on
 * every call.
 */
package com.kwai.theater.component.base.ad.union

import com.kwai.theater.framework.config.config.ConfigManagerSingle

class SplashAdUtils {
    companion object {
        @JvmStatic
        fun enableInitOptimization(): Boolean {
            return ConfigManagerSingle.getInstance().splashRequestStrategy.enableInitOptimization
        }
    }
}
