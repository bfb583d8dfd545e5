package com.kwai.kmp.sdk.models

/**
 * Show-level data. tubeId is the only non-null string; lists may be null.
 */
interface ITubeInfo {
    // 剧ID
    val tubeId: String
    // 剧名
    val name: String?
    // 内容
    val summary: String?
    // 封面
    val coverUrl: String?
    // 拥有内容总播放量数, 数值不一定准确
    val viewCount: Int
    // 点赞数
    val favoriteCount: Long
    // 主页banner 、功能页封面
    val thumbnailUrl: String?
    // 拥有集数总数
    val totalEpisodeCount: Int
    // 已解锁的集数总数
    val unlockEpisodeCount: Int
    // 是否完成
    val isFinished: Boolean
    // 跑马灯文案
    val trendingDesc: String?
    // 跑马灯格式
    val trending: Int
    // 演员 ID
    val actors: List<String>?
    // 风格标签
    val tagList: List<String>?
    // 创建者ID
    val authorId: Long
    // 创建者名字
    val authorName: String?
    // 描述 icon
    val descIcon: String?
    // 热门榜overlayText,
    val trendingId: String?
    // 是否是广告
    val isAd: Boolean
    //短剧内容类型
    val tubeContentType: Int
    // 推荐原因
    @Deprecated("使用 comprehensiveTagSceneInfos 代替")
    val comprehensiveTagText: String?
    // 更新至第n集
    val lastEpisodeNum: Int
    // 剧集时长
    val duration: Int
    // 短剧分值
    val tubeScore: Double
    /**
     * Also carried on IDetailInfo and IDramaListInfo.
     */
    val llsid: Long
    // 短剧类型
    val genreType: Int
    //总观看次数描述
    val viewCountDesc: String?
    //是否被加入过追剧列表
    val isFavorite: Boolean
    // 参与演员信息
    val leadingActors: List<IActorProfileInfo>?
    //用户已看过的剧集数,不实时更新
    val watchEpisodeNum: Int
    //下一个待解锁的episodeNumber
    val nextLockedEpisodeNum: Int
    //短剧精彩看点集数
    val excitingClipsList: List<ITubeExcitingClipsModel>?
    
     ///多场景展示标签列表，如果为空则不展示，目前一个scence 仅对应一个tag
     ///动态字段，由多场景下发，客户端完全展示即可
    val comprehensiveTagSceneInfos: List<IComprehensiveTagInfo>?
}
