package com.kwai.kmp.sdk.models

/**
 * adLoadConfig
 */
interface IAdLoadConfig {
    // 是否自带广告
    val nextPositionHasAd: Boolean
    // 广告类型
    val nextPositionLoadAdType: Int
    // 下个广告 ID
    val nextPositionLoadAdPosId: Long
    // 拦截倒计时时长
    val blockCountdownTime: Int
}
