/*
 * Models one episode of a tube: its identifiers, counts, like and lock state, and several display
 * strings. Like and lock state are read-only properties, so callers can change them only through
 * doLikeAdd, doLikeRemove and updateLockedStatus.
 */
package com.kwai.kmp.sdk.models

interface ITubeEpisode {
    val episodeId: String?

    val tubeId: String?

    val episodeNumber: Int

    val caption: String?

    val likeCount: Long

    val playCount: Long

    val isLike: Boolean

    fun doLikeAdd()

    fun doLikeRemove()

    val episodePhotoId: String?

    // 用于网剧化业务场景
    val episodeIdOrigin: String?

    // 用于网剧化业务场景，是否锁定
    val locked: Boolean
    /**
     * The only setter this interface exposes for the locked state.
     */
    fun updateLockedStatus(locked: Boolean)

    // 用于网剧化业务场景，分集锁定点的文案
    val episodeDesc: String?

    // 用于网剧化业务场景，画面识别的 Caption
    val aiCaption: String

    // 用于网剧化业务场景，分集 name
    val episodeName: String?

    // 用于网剧化业务场景，是否为免广剧集
    val free: Int

    // Feed 默认不插入广告属性
    val blockFeedAd: Boolean

    // 展示标识，透传给上屏期需要
    val panelCaption: String?

    val forbidRecordScreen:Boolean

    val pcursor: Int
}
