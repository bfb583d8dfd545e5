/*
 * Uses remote config to set reminder delays and decide whether a reminder may show.
 * getConfigTimeLength maps REMIND_TYPE to milliseconds, with one table for favorited and another
 * for unfavorited content. matchLimit checks either a caller count or daily counts in KvUtils,
 * depending on REMIND_LIMIT.
 */
package com.kwai.theater.component.slide.home

import com.kwai.theater.component.base.config.AppConfig
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.utils.KvUtils

object CollectionHintHelper {
    /**
     * Read once on first use, so later config changes are not seen here.
     */
    private val configLimitType: Int by lazy {
        SdkConfigManager.getIntConfig(ConfigList.REMIND_LIMIT)
    }

    fun getConfigTimeLength(isFavorite: Boolean): Long {
        val result: Long
        if (isFavorite) {
            result =
                when (SdkConfigManager.getIntConfig(ConfigList.REMIND_TYPE)) {
                    0 -> AppConfig.getFavoriteDialogAppearanceTime()
                    // For favorited content, 4, 5 and 6 give one, two and five minutes, and values
                    // other than 0 give Long.MAX_VALUE.
                    4 -> 60 * 1000L
                    5 -> 2 * 60 * 1000L
                    6 -> 5 * 60 * 1000L
                    else -> {
                        Long.MAX_VALUE
                    }
                }
        } else {
            result =
                when (SdkConfigManager.getIntConfig(ConfigList.REMIND_TYPE)) {
                    1 -> 60 * 1000L
                    2 -> 2 * 60 * 1000L
                    3 -> 5 * 60 * 1000L
                    else -> 0L
                }
        }
        return result
    }

    fun matchLimit(
        isOperate: Int,
        operateLimit: Int,
        limitTimeName: String?,
        limitCountName: String?,
    ): Boolean {
        return if (configLimitType == 0) {
            isOperate < operateLimit
        } else {
            matchLimit(limitTimeName, limitCountName)
        }
    }

    fun matchLimit(
        limitCountName: String?,
        limitTimeName: String?,
    ): Boolean {
        if (configLimitType == 0) {
            return true
        }
        // With limit type 2, limitTime is 3, so a stored count of 3 returns false. A count below
        // that returns true only if no click is stored.
        val limitTime = 2 * configLimitType - 1
        val todayPlayTemplateCount = KvUtils.getInt("th_sp_play_page", limitCountName, 0)
        val todayClickCount = KvUtils.getInt("th_sp_play_page_control", limitTimeName, 0)
        return if (todayPlayTemplateCount >= limitTime) {
            false
        } else {
            todayClickCount < 1
        }
    }
}
