package com.kwai.kmp.sdk.models

/**
 * Base fields of one video. likeCount, commentCount and viewCount are var, so the holder can
 * change them in place; the rest are read-only.
 */
interface IBaseInfo {
    // 视频ID
    val photoId: Long

    // 视频标题
    val title: String?

    // 描述内容
    val videoDesc: String?

    // 创建时间
    val createTime: Long

    // 播放次数
    val playTimes: Long

    // 点赞数
    var likeCount: Long

    // 评论数
    var commentCount: Long

    // 分享url
    val shareUrl: String?

    // 内容来源
    val contentSourceType: Int

    // 阅读数
    var viewCount: Long

    // 标题合理长度
    val photoTitleSize: Int

    // 描述合理长度
    val photoDescribeSize: Int

    // 视频地址缓存时间
    val videoUrlCacheTime: Long

    // 水印位置
    val waterMarkPosition: Int

    // 水印显示时间
    val waterMarkShowDuration: Long

    // sdk 内容扩展字段
    val sdkExtraData: String?

    // 透传打点
    val recoExt: String?
}
