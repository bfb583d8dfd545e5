/*
 * Lazily builds one notice configuration from the SDK's JSON string config and exposes its text,
 * popup image, conversion link, close-button flag and due date. It also keeps a per-day close flag
 * in key-value storage. The value stored is the date the user closed the notice, not a boolean.
 * shouldShowNotice combines these: once per process it clears a close flag left from an earlier
 * day, then shows the notice only when it is not expired, has text, and was not closed today.
 * tryOpenDialogOrDpJump either posts a sticky popup event or opens the conversion link directly.
 */
package com.kwai.theater.component.recfeed.novel.utils

import com.kwai.theater.component.base.popup.AppPopupEvent
import com.kwai.theater.component.model.home.HomeCommonDialogInfo
import com.kwai.theater.component.recfeed.novel.model.NovelNoticeConfig
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.download.helper.DeepLinkUtil
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.utility.DateUtils
import com.velbeno.utility.TextUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 小说文字装饰文案辅助类
 */
object NovelNoticeHelper {

    /**
     * Set to true on the first shouldShowNotice call and never reset here, so the stale-flag
     * cleanup runs only once while this object lives.
     */
    private var hasCheckedToday = false

    /**
     * 从配置中解析公告配置，配置为空或解析失败时使用默认配置
     */
    private val novelNoticeConfig: NovelNoticeConfig by lazy {
        NovelNoticeConfig().also {
            try {
                val configContent = SdkConfigManager.getJsonStringConfigFromSp(
                    "novelNoticeConfig",
                    "{}",
                )
                // An empty string or the "{}" default skips parsing, which leaves every field at
                // its NovelNoticeConfig default.
                if (configContent.isNotEmpty() && configContent != "{}") {
                    val jsonObject = JSONObject(configContent)
                    it.parseJson(jsonObject)
                }
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }
    }

    /**
     *  获取弹框图片链接
     */
    @JvmStatic
    fun getPopupPicUrl(): String {
        return novelNoticeConfig.popupPicUrl ?: ""
    }

    /**
     *  获取跳转链接
     */
    @JvmStatic
    fun getConversionUrl(): String {
        return novelNoticeConfig.conversionUrl ?: ""
    }

    /**
     *  获取公告文字
     */
    @JvmStatic
    fun getNoticeText(): String {
        return novelNoticeConfig.noticeText ?: ""
    }

    /**
     *  是否应该展示公告
     */
    @JvmStatic
    fun shouldShowNotice(): Boolean {
        // The cleanup runs before the comparison below so that a close flag from a past day cannot
        // hide today's notice.
        if (!hasCheckedToday) {
            clearNoticeCloseTimeIfNeeded()
            hasCheckedToday = true
        }
        // The close flag is compared with today's date string. A notice closed earlier today
        // therefore stays hidden until the date changes.
        return !isExpired() && getNoticeText().isNotEmpty() &&
            getNoticeCloseTime() != DateUtils.getCurrentYearMonthDay()
    }

    /**
     * 是否应该展示弹框的关闭按钮
     */
    @JvmStatic
    fun shouldShowCloseBtn(): Boolean {
        return novelNoticeConfig.showCloseBtn
    }

    /**
     * 是否已过期
     */
    @JvmStatic
    fun isExpired(): Boolean {
        // A missing or empty due date counts as expired, so such a notice is never shown.
        val dueDate = novelNoticeConfig.dueDate ?: return true
        if (dueDate.isEmpty()) return true
        try {
            val dueTime = DateUtils.parseTime(dueDate)
            // Expiry is strict: at exactly the due time the notice is still valid.
            return System.currentTimeMillis() > dueTime
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        // Reached only when parseTime throws, so an unparseable due date is treated as not
        // expired.
        return false
    }

    /**
     * 设置关闭标志
     */
    @JvmStatic
    fun setNoticeCloseTime() {
        // Storing today's date rather than a boolean lets clearNoticeCloseTimeIfNeeded detect on a
        // later day that the flag is stale.
        KvUtils.putString(
            "th_sp_common",
            "sp_key_last_novel_notice_close_time",
            DateUtils.getCurrentYearMonthDay(),
        )
    }

    /**
     * 获取关闭标志
     */
    @JvmStatic
    fun getNoticeCloseTime(): String {
        return KvUtils.getString(
            "th_sp_common",
            "sp_key_last_novel_notice_close_time",
            "",
        )
    }

    /**
     * 如果当前日期和SP中保存的日期不一样，则清除关闭标志
     */
    @JvmStatic
    fun clearNoticeCloseTimeIfNeeded() {
        val lastCloseTime = getNoticeCloseTime()
        // An empty value means never closed and is left alone. A value matching today is kept so
        // the notice stays hidden for the rest of the day.
        if (lastCloseTime.isNotEmpty() && lastCloseTime != DateUtils.getCurrentYearMonthDay()) {
            KvUtils.putString("th_sp_common", "sp_key_last_novel_notice_close_time", "")
        }
    }

    /**
     * 获取需要展示的弹框数据
     */
    @JvmStatic
    fun getPopupData(): String {
        // The JSON built here becomes the popupData of the AppPopupEvent posted by
        // tryOpenDialogOrDpJump.
        val homeCommonDialogInfo = HomeCommonDialogInfo()
        homeCommonDialogInfo.popupPicUrl = getPopupPicUrl()
        homeCommonDialogInfo.conversionUrl = getConversionUrl()
        homeCommonDialogInfo.showCloseBtn = shouldShowCloseBtn()
        return homeCommonDialogInfo.toJson().toString()
    }

    /**
     * 尝试展示弹框或者直接跳转，弹框或者跳转链接的内容从公告的配置中获取
     */
    @JvmStatic
    fun tryOpenDialogOrDpJump() {
        try {
            // With a popup image configured, a sticky popup event is posted so a subscriber
            // registered later still receives it; otherwise the deep link opens directly.
            if (!TextUtils.isEmpty(getPopupPicUrl())) {
                val appPopupEvent = AppPopupEvent()
                appPopupEvent.popupId = "homeCommon"
                appPopupEvent.popupData = getPopupData()
                EventBus.getDefault().postSticky(appPopupEvent)
            } else {
                DeepLinkUtil.handleDeepLink(
                    ActivityContext.getInstance().currentOptimizeActivity,
                    getConversionUrl(),
                )
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }
}
