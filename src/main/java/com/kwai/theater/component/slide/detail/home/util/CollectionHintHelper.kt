/*
 * Works out, from remote int configs, how long a user must stay before a reminder and whether play
 * counts still allow it. getConfigTimeLength maps REMIND_TYPE to milliseconds, with separate value
 * sets for video and non-video. Both matchLimit overloads depend on REMIND_LIMIT, which is read
 * only once.
 */
package com.kwai.theater.component.slide.detail.home.util

import com.kwai.theater.component.base.config.AppConfig
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.utils.KvUtils

object CollectionHintHelper {

    /**
     * Lazy, so REMIND_LIMIT is read on first use and later config changes are not seen by this
     * object.
     */
    private val configLimitType: Int by lazy {
        SdkConfigManager.getIntConfig(ConfigList.REMIND_LIMIT)
    }

    /**
     * For video, types 0 and 4 to 6 give a time and any other type gives Long.MAX_VALUE; for
     * non-video, only types 1 to 3 give a time and any other type gives 0.
     */
    fun getConfigTimeLength(isVideo: Boolean): Long {
        if (isVideo) {
            // Unlike the limit, REMIND_TYPE is read again on every call.
            when (SdkConfigManager.getIntConfig(ConfigList.REMIND_TYPE)) {
                0 -> {
                    return AppConfig.getFavoriteDialogAppearanceTime()
                }
                4 -> { // 停留1分钟
                    return 60 * 1000L;
                }
                5 -> { //停留2分钟
                    return 120 * 1000L;
                }
                6 -> { // 停留5分钟
                    return 300 * 1000L;
                }
                else -> { // 关闭
                    return Long.MAX_VALUE
                }
            }
        } else {
            when (SdkConfigManager.getIntConfig(ConfigList.REMIND_TYPE)) {
                1 -> { // 停留1分钟
                    return 60 * 1000L;
                }
                2 -> {  // 2分钟
                    return 120 * 1000L;
                }
                3 -> { // 停留5分钟
                    return 300 * 1000L;
                }
                else -> return 0L
            }
        }
    }


    /**
     * Limit type 0 compares the caller's counts; any other type ignores playCount and maxPlay and
     * uses the stored counts.
     */
    fun matchLimit(playCount: Int, maxPlay: Int, pageId: String?, controlId: String?): Boolean {
        return if (configLimitType == 0) {
            playCount < maxPlay
        } else {
            matchLimit(pageId, controlId)
        }
    }

    fun matchLimit(
        pageId: String?,
        controlId: String?,
    ): Boolean {
        // Type 0 applies no stored limit, so the check always passes.
        if (configLimitType == 0) return true
        // Example: limit type 2 gives maxPlay 3, so a page with 3 or more stored plays fails.
        val maxPlay = configLimitType * 2 - 1
        val playCount = KvUtils.getInt("th_sp_play_page", pageId, 0)
        // A single stored count for the control id is enough to fail the check.
        val controlCount = KvUtils.getInt("th_sp_play_page_control", controlId, 0)
        var limit = true
        if (playCount >= maxPlay) {
            limit = false
        } else if (controlCount >= 1) {
            limit = false
        }
        return limit
    }
}
