/*
 * Derives display values for a short-drama unit from an IDetailInfo, preferring tubeInfo fields
 * and falling back through PhotoInfoHelper on photoInfo. Strings default to "" and lists to empty,
 * while the URL getters may return null. The episode label is built from getEpisodeNumber by way
 * of isHighlightsEpisode.
 */
package com.kwai.kmp.sdk.helpers

import com.kwai.kmp.sdk.models.IDetailInfo

/**
 * 短剧聚合单元信息获取工具类
 */
object DetailInfoHelper {

    /**
     * 获取封面 URL
     *
     * @param detailInfo 详情信息
     * @return 封面 URL，获取失败返回 null
     */
    fun getCoverUrl(detailInfo: IDetailInfo): String? {
        // The Elvis fallback fires only when coverUrl is null, not when it is empty.
        return detailInfo.tubeInfo.coverUrl ?: PhotoInfoHelper.getCoverUrl(detailInfo.photoInfo)
    }

    /**
     * 获取首帧封面 URL
     *
     * @param detailInfo 详情信息
     * @return 封面 URL，获取失败返回 null
     */
    fun getFirstFrameUrl(detailInfo: IDetailInfo): String? {
        return PhotoInfoHelper.getFirstFrameUrl(detailInfo.photoInfo) ?: PhotoInfoHelper.getWebpCoverUrl(detailInfo.photoInfo)
    }

    /**
     * 获取剧集聚合名称
     */
    fun getTubeName(detailInfo: IDetailInfo): String {
        // Three-step fallback: tube name, then author name, then an empty string.
        return detailInfo.tubeInfo.name ?: PhotoInfoHelper.getAuthorName(detailInfo.photoInfo) ?: ""
    }

    /**
     * 获取简介
     */
    fun getDescription(detailInfo: IDetailInfo): String {
        // The episode caption is tried first, so whenever it is set this returns the same text as
        // getEpisodeCaption.
        return detailInfo.photoInfo.tubeEpisode.caption ?: PhotoInfoHelper.getPhotoDesc(detailInfo.photoInfo) ?: ""
    }

    /**
     * 获取是否横版视频
     */
    fun getIsHoriVideo(detailInfo: IDetailInfo): Boolean {
        // A ratio of exactly 1.0 returns false.
        return detailInfo.photoInfo.videoInfo.videoRatio > 1.0
    }

    /**
     * 获取总集数
     */
    fun getTotalEpisodeCount(detailInfo: IDetailInfo): Int {
        return detailInfo.tubeInfo.totalEpisodeCount
    }

    /**
     * 获取标签列表
     */
    fun getTagList(detailInfo: IDetailInfo): List<String> {
        return detailInfo.tubeInfo.tagList ?: emptyList()
    }

    /**
     * 获取演员列表
     */
    fun getActors(detailInfo: IDetailInfo): List<String> {
        return detailInfo.tubeInfo.actors ?: emptyList()
    }

    /**
     * 获取首个标签
     */
    fun getFirstTag(detailInfo: IDetailInfo): String? {
        val tagList = detailInfo.tubeInfo.tagList
        // The null-or-empty check smart-casts tagList, so first() cannot throw here.
        return if (tagList.isNullOrEmpty()) {
            null
        } else {
            tagList.first()
        }
    }

    /**
     * 获取manifest播放协议
     */
    fun getManifest(detailInfo: IDetailInfo): String? {
        return PhotoInfoHelper.getManifest(detailInfo.photoInfo)
    }

    /**
     * 获取分集标题
     */
    fun getEpisodeCaption(detailInfo: IDetailInfo): String {
        return detailInfo.photoInfo.tubeEpisode.caption ?: ""
    }

    /**
     * 获取分集描述
     */
    fun getEpisodeCaptionDesc(detailInfo: IDetailInfo): String {
        return detailInfo.photoInfo.tubeEpisode.episodeDesc ?: ""
    }

    /**
     * 获取是否精彩片段
     */
    fun isHighlightsEpisode(detailInfo: IDetailInfo): Boolean {
        // For example, 9999 or 10000 gives true and 12 gives false.
        return getEpisodeNumber(detailInfo) >= 9999
    }

    /**
     * 获取分集标签
     */
    fun getEpisodeCaptionPre(detailInfo: IDetailInfo): String {
        // For example, episode 12 yields 第12集, while 9999 yields 精彩片段.
        return if (isHighlightsEpisode(detailInfo))
            "精彩片段" else "第${getEpisodeNumber(detailInfo)}集"
    }

    /**
     * 获取分集集数
     */
    fun getEpisodeNumber(detailInfo: IDetailInfo): Int {
        // The number is returned unchecked, so 0 would produce the label 第0集.
        return detailInfo.photoInfo.tubeEpisode.episodeNumber
    }

}
