/*
 * Keeps an in-memory map from tube id to the last episode number recorded for it.
 * addOrUpdateRecord fills the map from detail entries, and getWatchedEpisode, getAllHistory and
 * toString read it. Every method is synchronized on this single object, so updates, clears and
 * reads never interleave.
 */
package com.kwai.theater.component.api.detail

import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.PhotoInfo
import com.kwai.theater.core.log.Logger

/**
 * 短剧观看历史记录管理器
 * 用于记录和获取每个短剧已观看到的集数
 */
internal object TubeWatchHistoryManager {
    private const val TAG = "TubeWatchHistoryManager"

    // 短剧ID -> 已观看的集数
    private val watchHistory = mutableMapOf<String, Int>()

    /**
     * 添加或更新短剧的观看记录
     *
     * @param adTemplate 包含集数信息的DetailInfo
     */
    @Synchronized
    fun addOrUpdateRecord(adTemplate: DetailInfo) {
        val photoInfo = DetailInfoHelper.getPhotoInfo(adTemplate);
        // 确保是短剧内容
        if (!CtPhotoInfoHelper.isTube(photoInfo)) {
            // Non-tube entries are skipped silently, and any existing record stays untouched.
            return
        }
        // 观看集数不能小于0
        val currentWatched = CtPhotoInfoHelper.getTubeEpisode(photoInfo).episodeNumber
        // Only negative numbers are rejected. Episode 0 is stored, and getWatchedEpisode then
        // returns 0 rather than the default 1.
        if (currentWatched < 0) {
            Logger.e(TAG, "观看集数不能小于0")
            return
        }
        val tubeId = DetailInfoHelper.getTubeId(adTemplate);
        // 更新记录
        watchHistory.remove(tubeId)
        // Removing the key first makes the LinkedHashMap re-insert it at the end. getAllHistory
        // and toString therefore list tubes from least to most recently updated: updating A, B,
        // then A again gives the order B, A.
        watchHistory[tubeId] = currentWatched
    }

    /**
     * 获取短剧已观看的集数
     *
     * @param dramaId 短剧ID
     * @return 已观看的集数，如果没有记录则返回1
     */
    @Synchronized
    fun getWatchedEpisode(dramaId: String): Int {
        // 如果没有观看记录，默认从第一集开始
        return watchHistory[dramaId] ?: 1
    }

    /**
     * 清除指定短剧的观看记录
     *
     * @param dramaId 短剧ID
     */
    @Synchronized
    fun clearHistory(dramaId: String) {
        watchHistory.remove(dramaId)
    }

    /**
     * 清除所有观看记录
     */
    @Synchronized
    fun clearAllHistory() {
        watchHistory.clear()
    }

    /**
     * 获取所有观看记录
     *
     * @return 所有短剧的观看记录
     */
    @Synchronized
    fun getAllHistory(): Map<String, Int> {
        // The copy is taken under the same lock as addOrUpdateRecord.
        return watchHistory.toMap() // 返回副本防止外部修改
    }

    /**
     * 打印所有观看记录
     */
    @Synchronized
    override fun toString(): String {
        return buildString {
            appendLine("短剧观看历史记录:")
            watchHistory.forEach { (id, episode) ->
                appendLine("短剧ID: $id, 已观看至: 第${episode}集")
            }
        }
    }
}
