/*
 * Splash settings from JSON: a logo enter time that defaults to 1.0, plus the splash ad settings
 * under adConfig.
 */
package com.kwai.theater.framework.config.config.item.model.splash

import com.google.gson.annotations.SerializedName

class SplashInfoConfig {
    @SerializedName("splashLogoEnterTime")
    var splashLogoEnterTime = 1.0

    /**
     * 广告相关配置
     */
    @SerializedName("adConfig")
    var adConfig = SplashAdConfig()

    /**
     * Prints the nested ad config through its own toString.
     */
    override fun toString(): String {
        return "SplashInfoConfig(splashLogoEnterTime=$splashLogoEnterTime, adConfig=$adConfig)"
    }
}
