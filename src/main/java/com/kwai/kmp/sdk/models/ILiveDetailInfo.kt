package com.kwai.kmp.sdk.models

/**
 * Live-room data. rewardInfo is non-null, unlike the string fields.
 */
interface ILiveDetailInfo {
    //广告跳转深链
    val deeplink: String?

    //直播结构体
    val playInfo: String?

    //直播ID
    val liveStreamId: String?

    //主播ID
    val authorId: String?

    //快手用户id
    val kwaiUserId: String?

    //短剧一起看页面left_top区域的数据
    val pageDataKey: String?

    //直播奖励信息
    val rewardInfo: ILiveRewardInfo

    // 短剧 -> 广告直播间下单用于透传
    val shopItemId: String?
}
