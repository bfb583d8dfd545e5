/*
 * Callback set for a reward ad's events: clicks, close, the reward grant, errors with code and
 * message, exposure and "see more".
 */
package com.kwai.kmp.sdk.business.ad.reward

interface IRewardAdInteractionListener {

    // 广告交互
    fun onAdClicked()

    // 广告交互关闭
    fun onAdClose()

    // 广告被奖励
    fun onAdReward(reward: Any)

    // 广告错误
    fun onAdError(errorCode: Int, errorMessage: String)

    // 广告曝光
    fun onAdShow()

    // 广告查看更多
    fun onAdSeeMore()
}
