/*
 * Answers the JavaScript bridge call "getActionTaskData" with data about an action-task ad, either
 * by reusing the last loaded ad or by loading a new one. handleJsCall reuses a cached ad that is
 * not rewarded if it was exposed less than 1000 ms ago or clicked within a configured window.
 * Otherwise AdActionManager loads a fresh ad under a new UUID request id. The cached ad, its
 * action type, the last action text and the request id live in the companion object, so all
 * handler instances share and overwrite them. sendCachedAd converts the cached ad into an
 * ActionTaskData through buildActionTaskData and hands delivery to the JS callback to
 * ThreadUtils.execute.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge

import android.os.SystemClock
import android.text.TextUtils
import com.ksad.json.annotation.KsJson
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener
import com.kwai.theater.api.host.ad.HostUnionFeedAdData
import com.kwai.theater.component.base.ad.action.AdActionManager
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger
import com.kwai.theater.component.base.ad.union.monitor.action.AdActionReporter
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.core.json.JsonModel
import com.kwai.theater.framework.core.lifecycle.LifecycleManager
import com.kwai.theater.framework.core.logging.SdkVersion
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.utility.ThreadUtils
import java.util.UUID
import kotlin.jvm.JvmField

class JsHandlerGetActionTaskData : JsBridgeHandler {
    override fun handleJsCall(paramsJson: String?, function: JsBridgeCallback) {
        try {
            // Without a top activity the call ends here and the JS callback is never invoked.
            val context = LifecycleManager.getInstance().getTopActivity() ?: return
            if (cachedAd != null) {
                // A non-empty "rewarded" entry skips both reuse checks below, so a rewarded cached
                // ad always leads to a new load.
                val rewarded = cachedAd?.adExt?.get("rewarded")
                val isRewarded = !TextUtils.isEmpty(rewarded)
                if (!isRewarded) {
                    val exposedTimeStamp = cachedAd?.adExt?.get("exposed")
                    val hasExposed = !TextUtils.isEmpty(exposedTimeStamp)
                    if (hasExposed) {
                        try {
                            // The stored value is subtracted from SystemClock.elapsedRealtime(),
                            // so it is read as milliseconds on that clock; for example, exposed
                            // 5000 and now 5600 gives 600, which is under 1000, so the cached ad
                            // is sent again.
                            val preExposureTimestamp = exposedTimeStamp!!.toLong()
                            if (SystemClock.elapsedRealtime() - preExposureTimestamp < 1000) {
                                sendCachedAd(function)
                                if (cachedAd != null) {
                                    Logger2.d(
                                        "action_task",
                                        "缓存广告曝光过，未满时长，使用缓存广告，广告标题：" + (cachedAd!!.title ?: "") + ", 广告ecpm: " + cachedAd!!.ecpm + ", JsHandler hashCode：" + hashCode()
                                    )
                                }
                                return
                            }
                        } catch (e: NumberFormatException) {
                            Logger2.e(e)
                        }
                    }

                    val preClickTs = cachedAd?.adExt?.get("click_timestamp")
                    val hasClick = !TextUtils.isEmpty(preClickTs)
                    if (hasClick) {
                        try {
                            val preClickTimestamp = preClickTs!!.toLong()
                            // This is the same reuse test as the exposure one, but the window
                            // comes from ACTION_AD_CLICK_CACHE_DURATION; if neither test passes, a
                            // new ad is loaded below.
                            if (SystemClock.elapsedRealtime() - preClickTimestamp < SdkConfigManager.getIntConfig(
                                    ConfigList.ACTION_AD_CLICK_CACHE_DURATION
                                )
                            ) {
                                sendCachedAd(function)
                                if (cachedAd != null) {
                                    Logger2.d(
                                        "action_task",
                                        "缓存广告点击过，未满时长，使用缓存广告，广告标题：" + (cachedAd!!.title ?: "") + ", 广告ecpm: " + cachedAd!!.ecpm + ", JsHandler hashCode：" + hashCode()
                                    )
                                }
                                return
                            }
                        } catch (e: NumberFormatException) {
                            Logger2.e(e)
                        }
                    }
                }
            }

            // The new id is stored in the shared companion field, and the listener below reads
            // that field when it fires, not a copy taken here.
            requestId = UUID.randomUUID().toString()
            AdActionManager.loadActionAd(
                context,
                object : HostFeedAdLoadListener {
                    override fun onAdLoad(hostUnionFeedAdData: HostUnionFeedAdData) {
                        // The ad is cached before its action type is checked, so even an ad
                        // rejected below becomes the cached ad for later calls.
                        setCachedAd(hostUnionFeedAdData)
                        setActionType(hostUnionFeedAdData.adExt?.get("task_action"))
                        // Below version code 24 the "gdt_task_action" entry replaces the
                        // "task_action" value; if that entry is missing, the action type becomes
                        // null.
                        if (SdkVersion.versionCode < 24) {
                            setActionType(hostUnionFeedAdData.adExt?.get("gdt_task_action"))
                        }
                        // An action type of "0" ends the load as a failure reported with code -1,
                        // and the JS callback receives nothing.
                        if (TextUtils.equals(getActionType(), "0")) {
                            // 任务广告：无行为动作，当做非任务广告处理
                            UnionAdLogger.reportAdFail(
                                UnionAdLogger.createBasicAdInfo(
                                    "UNKNOWN",
                                    "YOUR_POS_ID",
                                    0L, getRequestId(), null, null
                                )
                            )
                            AdActionReporter.reportFailed(
                                getRequestId(),
                                -1,
                                "TaskActionType.NONE"
                            )
                            return
                        }
                        // Success is reported before the data is handed to JS.
                        AdActionReporter.reportEnd(getRequestId(), hostUnionFeedAdData.adType)
                        sendCachedAd(function)
                        val cachedAd = getCachedAd()
                        if (cachedAd != null) {
                            Logger2.d(
                                "action_task",
                                "新广告加载完成，使用新广告，广告标题：" + (cachedAd.title ?: "") + ", 广告ecpm: " + cachedAd.ecpm + ", JsHandler hashCode：" + this@JsHandlerGetActionTaskData.hashCode()
                            )
                        }
                    }

                    // On a load error only failures are reported, and the JS call gets no reply.
                    override fun onAdError(code: Int, msg: String?) {
                        UnionAdLogger.reportAdFail(
                            UnionAdLogger.createBasicAdInfo(
                                "UNKNOWN",
                                "YOUR_POS_ID",
                                0L, getRequestId(), null, null
                            )
                        )
                        AdActionReporter.reportFailed(getRequestId(), code, msg)
                    }
                },
                requestId
            )
        } catch (throwable: Throwable) {
            // Any exception thrown in this method is reported here instead of propagating to the
            // bridge.
            ServiceProvider.reportException(throwable)
        }
    }

    /**
     * The cached ad is read once, so the task builds from that ad even if the cache is replaced
     * before it runs; with no cached ad, nothing is sent.
     */
    private fun sendCachedAd(callback: JsBridgeCallback) {
        val ad = cachedAd
        if (ad != null) {
            ThreadUtils.execute(object : TaskRunnable() {
                override fun doTask() {
                    callback.call(buildActionTaskData(ad))
                }
            })
        }
    }

    /**
     * The text depends on ad type: types 4 and 0 use an action name plus the title, type 5 on
     * version code 24 or later uses the source, and any other type leaves the text empty.
     */
    private fun buildActionTaskData(feedAd: HostUnionFeedAdData): ActionTaskData {
        var actionText = ""
        if (feedAd.adType == 4 || feedAd.adType == 0) {
            var actionName = feedAd.adExt["gdt_task_action_name"]
            // A configured name of "浏览" is shown as "打开".
            if (TextUtils.equals("浏览", actionName)) {
                actionName = "打开"
            }
            // For example, with action type "1" and no name configured, the name becomes "下载" and
            // the text is "下载" followed by the title.
            if (TextUtils.isEmpty(actionName)) {
                // 未配置action_name时，通过action_type来决定
                actionName = getActionNameByType()
            }
            actionText = actionName + feedAd.title
        } else if (feedAd.adType == 5 && SdkVersion.versionCode >= 24) {
            // A missing or empty source falls back to "应用".
            val source = if (TextUtils.isEmpty(feedAd.source)) "应用" else feedAd.source
            actionText = "浏览$source"
        }
        val actionTaskData = ActionTaskData()
        actionTaskData.actionText = actionText
        actionTaskData.actionName = getActionName()
        if (feedAd.adType == 5) {
            // Action type and minimum duration are filled only for type 5 ads; types "3" and "4"
            // read separate config entries, and any other type gets 0.
            actionTaskData.actionType = actionType
            // 给出最小展示时长
            actionTaskData.minDuration =
                if (TextUtils.equals(
                        actionTaskData.actionType,
                        "3"
                    )
                ) SdkConfigManager.getIntConfig(
                    ConfigList.ACTION_TASK_TYPE_3_MIN_DURATION
                ) else if (TextUtils.equals(
                        actionType,
                        "4"
                    )
                ) SdkConfigManager.getIntConfig(ConfigList.ACTION_TASK_TYPE_4_MIN_DURATION) else 0
        }
        // A missing or empty progress entry gives 0; otherwise the string is parsed as an Int.
        val progress = feedAd.adExt["download_progress"] ?: ""
        actionTaskData.progress = if (!TextUtils.isEmpty(progress)) progress.toInt() else 0
        // The last built text is kept in the shared field that getActionText reads.
        JsHandlerGetActionTaskData.actionText = actionText

        return actionTaskData
    }

    // 根据action_type获取动作名称
    private fun getActionNameByType(): String {
        // Any type other than "1", "2" or "3", including null, gives an empty name.
        when (actionType) {
            "1" -> return "下载"
            "2" -> return "安装"
            "3" -> return "打开"
            else -> return ""
        }
    }

    override fun onDestroy() {
    }

    override fun getKey(): String {
        return "getActionTaskData"
    }

    @KsJson
    class ActionTaskData : JsonModel() {
        @JvmField
        var actionText: String? = null

        @JvmField
        var actionName: String? = null

        @JvmField
        var progress: Int = 0

        @JvmField
        var actionType: String? = null

        @JvmField
        var minDuration: Int = 0
    }

    /**
     * This state is static, so it is shared by every handler instance and by any caller of these
     * accessors.
     */
    companion object {
        /**
         * It starts at "0", the value that handleJsCall treats as an ad with no task action.
         */
        private var actionType: String? = "0"

        private var cachedAd: HostUnionFeedAdData? = null
        private var actionText: String? = null

        private var requestId: String? = null

        fun getRequestId(): String? {
            return requestId
        }

        fun setCachedAd(ad: HostUnionFeedAdData?) {
            cachedAd = ad
        }

        fun getCachedAd(): HostUnionFeedAdData? {
            return cachedAd
        }

        fun setActionType(actionType: String?) {
            JsHandlerGetActionTaskData.actionType = actionType
        }

        fun getActionType(): String? {
            return actionType
        }

        fun getActionText(): String? {
            return actionText
        }

        /**
         * The shared action type is mapped through AdActionManager, not through
         * getActionNameByType.
         */
        fun getActionName(): String {
            return AdActionManager.getActionNameOfType(actionType)
        }
    }
}
