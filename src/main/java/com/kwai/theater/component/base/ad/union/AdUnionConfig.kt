/*
 * Reports whether the ad union feature is enabled, read from the app-wide config singleton on
 * every call.
 */
package com.kwai.theater.component.base.ad.union

import com.kwai.theater.framework.config.config.AppConfig

import kotlin.jvm.JvmStatic

class AdUnionConfig {
    companion object {
        @JvmStatic
        fun isEnabled(): Boolean {
            return AppConfig.getInstance().getAdUnionConfig().isEnabled()
        }
    }
}
