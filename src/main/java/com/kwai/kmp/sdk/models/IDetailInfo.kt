/*
 * Aggregates one feed entry's photo, tube, relate, share, drama-list and ad-load data, plus
 * reporting flags, behind read-only properties. IDetailInfo nests inside itself through
 * nextEpisodes here and drawDetailList in IDramaListInfo, so one entry can carry whole chains of
 * further entries.
 */
package com.kwai.kmp.sdk.models

/**
 * 条目详情信息
 */
interface IDetailInfo {
    val uniqueId: String
    val photoInfo: IPhotoInfo
    val tubeInfo: ITubeInfo
    val relateInfo: IRelateInfo
    val shareInfo: IShareInfo
    val slideLocalScene: ISlideLocalScene?
    val dramaListInfo: IDramaListInfo
    val adLoadConfig: IAdLoadConfig
    /**
     * Each element is itself an IDetailInfo, so it can hold its own nextEpisodes.
     */
    val nextEpisodes: List<IDetailInfo>

    // 仅用于普通信息流广告裸播、三方联运、短转短广告的展示或点击上报
    val sessionId: String?
    val playletExtParams: String?

    val llsid: Long
    val originContentType: Int
    val contentType: Int
    val mediaPlayerType: Int
    val liveDetailInfo: ILiveDetailInfo?
    val adLikeCount: Int
    val iaaPclTime: Int
    val isLiked: Boolean
    val isLeftSlipStatus: Int
    val positionShow: Int
    /**
     * These report flags are vals, so this interface gives callers no way to set them.
     */
    val hasReportLogShow: Boolean
    val hasReportLogRealShow: Boolean
    val hasThirdUnionReportLogShow: Boolean
    val hasSelected: Boolean
    val isFromRealTimeRequest: Boolean
    val isClientInsertAd: Boolean
    val curPlayTime: Long
}
