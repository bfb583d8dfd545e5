package com.kwai.kmp.sdk.business.ad.feed

/**
 * 信息流互动监听
 */
interface INativeAdInteractionListener {
    /**
     * 信息流广告展示监听回调
     */
    fun onAdShow()

    /**
     * 信息流广告错误回调
     */
    fun onAdError(errorCode: Int, msg: String?)

    /**
     * 信息流广告点击监听回调
     */
    fun onAdClicked()
}
