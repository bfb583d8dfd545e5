package com.kwai.kmp.sdk.business.slide.tools

import com.kwai.kmp.sdk.models.ITubeInfo

/**
 * TubeInfo 辅助工具类
 * 提供对 TubeInfo 中通用字段的访问方法
 */
object TubeInfoHelper {
    
    /**
     * 检查指定集数是否为精彩片段
     * @param episodeNumber 集数
     * @param tubeInfo ITubeInfo 对象
     * @return 是否为精彩片段
     */
    fun isExcitingEpisode(episodeNumber: Int, tubeInfo: ITubeInfo?): Boolean {
        // 集数大于等于 9999 时视为精彩片段
        if (episodeNumber >= 9999) {
            // Any episode number of 9999 or more counts as exciting, even when tubeInfo is null.
            return true
        }
        // 或者根据 excitingClipsList 判断
        return tubeInfo?.excitingClipsList?.any { 
            // With a null tubeInfo or null clip list, this returns false.
            it.episodeNumber == episodeNumber 
        } ?: false
    }
}
