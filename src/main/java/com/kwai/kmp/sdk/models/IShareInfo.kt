package com.kwai.kmp.sdk.models

/**
 * Channels are Int codes; shareId and shareUrl may be null.
 */
interface IShareInfo {
    //支持的分享渠道
    val supportChannels: List<Int>

    //分享video id
    val shareId: String?

    //分享链接
    val shareUrl: String?

    //分享数
    val shareCount: Long
}
