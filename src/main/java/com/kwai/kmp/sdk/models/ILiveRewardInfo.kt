package com.kwai.kmp.sdk.models

/**
 * Reward details; adFreeLength holds the ad-free or free-watch length for the reward type.
 */
interface ILiveRewardInfo {
    //奖励类型
    val rewardType: Int

    //奖励类型下的免广告或免费观看时长
    val adFreeLength: Int

    //奖励展示信息
    val rewardStyle: Int

    //奖励内容
    val rewardAmount: Long

    //奖励时间
    val rewardTimeSecond: Long

    //解锁数量
    val unlockCount: Int
}
