package com.kwai.kmp.sdk.business.ad.feed

/**
 * 信息流加载监听器
 */
interface INativeAdLoadListener {
    /**
     * 加载成功
     */
    fun onAdLoad()

    /**
     * 加载失败
     */
    fun onAdError(errorCode: Int, errorMsg: String?)
}
