/*
 * Tracks per-ad reward pendant state and per-day display counters for feed ads. Per-ad values live
 * on the DetailInfo itself: played time, its save stamp, and the claimed and full-screen flags.
 * Played time and the unclaimed-task mark expire EXPIRE_DURATION_MS after the last save, and this
 * is checked only when they are read. The one unclaimed ad is held weakly. Daily counters persist
 * through KvUtils as a "day:count" string that reads as zero once the stored day differs from
 * today.
 */
package com.kwai.theater.component.feedAd.util

import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.utility.DateUtils
import java.lang.ref.WeakReference

object FeedAdRewardPendantManager {

    // 已完成任务且未领取的广告，只保留最近一个
    private var unclaimedTaskAdRef: WeakReference<DetailInfo>? = null

    // 广告挂件生命周期：3分钟（180秒）
    const val EXPIRE_DURATION_MS = 3L * 60 * 1000

    // 是否有已完成任务但未领取的广告（过期则清除）
    fun getHasUnclaimedCompletedTask(): Boolean {
        // A cleared or collected reference reads as no unclaimed task.
        val info = unclaimedTaskAdRef?.get() ?: return false
        val saveTime = info.mElapsedSaveTimeMs
        // Expiry uses the ad's played-time save stamp, so a mark on an ad whose stamp is 0 never
        // expires; e.g. saved at T, a read at T+180001 ms clears the mark and the ad's played
        // time.
        if (saveTime > 0 && System.currentTimeMillis() - saveTime > EXPIRE_DURATION_MS) {
            Logger.d(TAG, "ad ${DetailInfoHelper.getContextTitle(info)} hasUnclaimedCompletedTask expired")
            clearElapsed(info)
            unclaimedTaskAdRef = null
            return false
        }
        return true
    }

    // 标记已完成任务但未领取
    fun markUnclaimedCompletedTask(detailInfo: DetailInfo) {
        // Replaces any earlier mark, and expiry still counts from the ad's last saveElapsedMs.
        unclaimedTaskAdRef = WeakReference(detailInfo)
    }

    // 清除已完成但未领取的标记；传入广告时仅在与记录一致时清除
    fun clearUnclaimedCompletedTask(adInfo: DetailInfo? = null) {
        if (adInfo != null) {
            // Identity comparison, so an equal but different DetailInfo leaves the mark in place.
            if (unclaimedTaskAdRef?.get() === adInfo) {
                unclaimedTaskAdRef = null
            }
        } else {
            unclaimedTaskAdRef = null
        }
    }

    // 保存已播放时长，同时更新保存时间戳
    fun saveElapsedMs(detailInfo: DetailInfo, elapsedMs: Long) {
        detailInfo.mElapsedPlayMs = elapsedMs
        // Each save restarts the window that getElapsedMs and getHasUnclaimedCompletedTask measure
        // from.
        detailInfo.mElapsedSaveTimeMs = System.currentTimeMillis()
    }

    // 获取已播放时长（每次读取自动检查是否过期）
    fun getElapsedMs(detailInfo: DetailInfo): Long {
        val saveTime = detailInfo.mElapsedSaveTimeMs
        // Reading past the window wipes time, stamp and claimed flag, so later reads return 0
        // without re-checking.
        if (saveTime > 0 && System.currentTimeMillis() - saveTime > EXPIRE_DURATION_MS) {
            Logger.d(TAG, "ad ${DetailInfoHelper.getContextTitle(detailInfo)} getElapsedMs expired")
            clearElapsed(detailInfo)
            return 0L
        }
        return detailInfo.mElapsedPlayMs
    }

    // 清除已播放时长
    fun clearElapsed(detailInfo: DetailInfo) {
        detailInfo.mElapsedPlayMs = 0L
        detailInfo.mElapsedSaveTimeMs = 0L
        // Resetting the claimed flag lets an expired ad be claimed again; the full-screen Lottie
        // flag is left unchanged.
        detailInfo.mPendantClaimed = false
    }

    // 是否已弹过全屏 Lottie
    fun hasShownFullScreen(detailInfo: DetailInfo): Boolean {
        return detailInfo.mHasShownFullScreenLottie
    }

    // 标记已弹过全屏 Lottie
    fun markFullScreenShown(detailInfo: DetailInfo) {
        detailInfo.mHasShownFullScreenLottie = true
    }

    // 当前广告是否已领取奖励
    fun isClaimed(detailInfo: DetailInfo): Boolean {
        return detailInfo.mPendantClaimed
    }

    // 标记已领取奖励
    fun markClaimed(detailInfo: DetailInfo) {
        detailInfo.mPendantClaimed = true
    }

    // 获取当天首次引导弹窗已展示次数
    fun getTodayGuideCount(): Int {
        val saved = KvUtils.getString(SP_NAME, KEY_GUIDE_COUNT, "")
        // Empty, not exactly two ':'-separated parts, non-numeric, or another day all read as 0;
        // e.g. "D:2" with D equal to today gives 2.
        if (saved.isEmpty()) return 0
        val parts = saved.split(":")
        if (parts.size != 2) return 0
        val savedTime = parts[0]
        val currentTime = DateUtils.getCurrentYearMonthDay()
        return if (savedTime == currentTime) parts[1].toIntOrNull() ?: 0 else 0
    }

    // 是否还有展示次数
    fun canShowGuide(): Boolean {
        // A configured limit of 0 or less means the guide never shows.
        return getTodayGuideCount() < SdkConfigManager.getIntConfig(ConfigList.adPendantDailyShowTimes)
    }

    // 标记引导弹窗已展示
    fun markGuideShown() {
        val currentTime = DateUtils.getCurrentYearMonthDay()
        // A count from an earlier day reads as 0, so the first mark of a new day stores today:1.
        val todayCount = getTodayGuideCount()
        KvUtils.putString(SP_NAME, KEY_GUIDE_COUNT, "$currentTime:${todayCount + 1}")
    }

    // 获取当天广告挂件已展示次数
    fun getDailyShowTimes(): Int {
        val saved = KvUtils.getString(SP_NAME, KEY_DAILY_SHOW_TIMES, "")
        if (saved.isEmpty()) return 0
        val parts = saved.split(":")
        if (parts.size != 2) return 0
        val savedTime = parts[0]
        val currentTime = DateUtils.getCurrentYearMonthDay()
        // Same day-keyed format as the guide counter, under its own key.
        return if (savedTime == currentTime) parts[1].toIntOrNull() ?: 0 else 0
    }

    // 标记广告挂件已展示一次
    fun markDailyShowTime() {
        val currentTime = DateUtils.getCurrentYearMonthDay()
        val todayCount = getDailyShowTimes()
        KvUtils.putString(SP_NAME, KEY_DAILY_SHOW_TIMES, "$currentTime:${todayCount + 1}")
    }

    private const val SP_NAME = "th_sp_feed_ad_reward"
    private const val KEY_GUIDE_COUNT = "sp_key_guide_shown"
    private const val KEY_DAILY_SHOW_TIMES = "sp_key_daily_show_times"
    private const val TAG = "FeedAdRewardPendantManager"
}
