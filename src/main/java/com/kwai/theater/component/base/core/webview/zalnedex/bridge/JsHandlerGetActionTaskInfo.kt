/*
 * Answers the web page's "getActionTaskData" call with details of an action-task ad, reusing a
 * cached ad or loading a new one. handleJsCall moves the work to a background thread, where
 * getAdResultData decides whether the cached ad in the companion can be reused. If it cannot,
 * getAdResultData starts a load and blocks on a CountDownLatch until mLoadCallback releases it.
 * callback then builds an ActionTaskInfo on the UI thread, fills it from the ad's ext values and
 * returns it to the page. All state is held in the companion, so every instance shares the cached
 * ad, the task type and the session id.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge

import android.os.SystemClock
import android.text.TextUtils
import com.ksad.json.annotation.KsJson
import com.kwad.sdk.core.webview.jsbridge.JsCallback
import com.kwad.sdk.core.webview.jsbridge.JsHandler
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.ad.action.ActionAdKmpUtil
import com.kwai.theater.component.base.ad.action.ActionAdUtil
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.monitor.action.ThirdActionAdMonitor
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.banner.AdInternalCallback
import com.kwai.theater.framework.core.json.BaseJsonParse
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Async
import com.kwai.theater.utility.Utils
import java.util.UUID
import java.util.concurrent.CountDownLatch

class JsHandlerGetActionTaskInfo : JsHandler {
    companion object {
        const val EXPOSED_TIMESTAMP = "exposed"
        const val CLICK_TIMESTAMP = "click_timestamp"
        const val PACKAGE_UNQUALIFIED = "package_unqualified"
        const val DOWNLOAD_PROGRESS = "download_progress"
        const val LOADED_TIMESTAMP = "loaded"
        const val CURRENT_PAGE_HASH_CODE = "current_page_hashcode"
        /**
         * Volatile, so the lock-free first check in getAdResultData sees an ad stored by the load
         * callback on another thread.
         */
        @Volatile
        var sAdResultData: AdResultData? = null
        /**
         * A new latch is created for each load, and mLoadCallback counts it down.
         */
        var countDownLatch: CountDownLatch? = null
        /**
         * Starts at "0", which onComplete treats as a load with no usable task action.
         */
        var sTaskActionType: String? = "0"
        var sTitleText: String? = null
        var sSessionId: String? = null

        /**
         * Computed again on each read from the current sTaskActionType.
         */
        val buttonText: String
            get() = ActionAdUtil.getButtonText(sTaskActionType)
    }

    private val mLoadCallback: AdInternalCallback = object : AdInternalCallback {
        override fun onComplete(data: AdResultData?) {
            // Stores the new ad only when the cached ad is rewarded or package-unqualified, or has
            // no click within the reload window. Otherwise the cached ad is kept and only the
            // latch is released.
            if (rewardedOrPackageUnqualified() || !clickQualified()) {
                sAdResultData = data
                Logger.i(
                    "action_task",
                    "new ad loaded, type: " +
                        sAdResultData?.adType
                )
                if (ActionAdUtil.isThirdAd(data?.adType)) {
                    val thirdAdInfo = data?.thirdAdInfo
                    sTaskActionType =
                        thirdAdInfo?.adExt?.get("task_action")
                    // When the host API version is below 24, the value from the "gdt_task_action"
                    // ext key replaces the "task_action" value.
                    if (AppEnv.HOST_API_VERSION < 24) {
                        sTaskActionType =
                            thirdAdInfo?.adExt?.get("gdt_task_action")
                    }
                } else if (data != null && data.adType == AdType.UNION.type) {
                    val templateList = data.adTemplateList
                    val campaignType = templateList?.firstOrNull()
                        ?.adInfoList?.firstOrNull()?.adBaseInfo?.campaignType
                    // Only the first template's first ad info is read. Campaign type 2 maps to
                    // "4", type 7 maps to "3", and anything else, including null, maps to "0".
                    sTaskActionType =
                        if (campaignType != null && campaignType == 2) {
                            "4"
                        } else if (campaignType != null && campaignType == 7) {
                            "3"
                        } else {
                            "0"
                        }
                } else if (data != null && data.adType == AdType.KWAI.type) {
                    val campaignType = data.kwaiAdInfo?.adBaseInfo?.campaignType
                    sTaskActionType =
                        if (campaignType != null && campaignType == 2) {
                            "4"
                        } else if (campaignType != null && campaignType == 7) {
                            "3"
                        } else {
                            "0"
                        }
                }
                // A "0" task type is reported as a request failure. The latch is still released so
                // the waiting thread does not block forever.
                if (TextUtils.equals(sTaskActionType, "0")) {
                    val reportParams = AdThirdReportManager
                        .createReportParamsBuilder("UNKNOWN", "", 0)
                        .sessionId(sSessionId)
                        .build()
                    AdThirdReportManager.reportAdRequestFailTask(reportParams)
                    ThirdActionAdMonitor.reportActionAdLoadFailed(
                        sSessionId, -1,
                        "TaskActionType.NONE"
                    )
                    countDownLatch?.countDown()
                    return
                }
                ThirdActionAdMonitor.reportActionAdLoaded(
                    sSessionId,
                    data?.adType ?: AdType.UNKNOWN.type
                )
                if (sAdResultData != null) {
                    Logger.i(
                        "action_task",
                        "新广告加载完成，使用新广告，广告原始标题：" +
                            getOriginalTitle(data) +
                            ", 广告ecpm: " + ActionAdUtil.getEcpm(
                            data
                        ) + ", JsHandler hashCode：" + this@JsHandlerGetActionTaskInfo.hashCode()
                    )
                }
            } else {
                countDownLatch?.countDown()
                return
            }
            // Releases the thread waiting in getAdResultData after a successful load.
            countDownLatch?.countDown()
        }

        override fun onError(errorCode: Int, subErrorCode: Int, message: String?, adFeed: IHostGdtAdFeed?) {
            // Passes this overload to the interface's default implementation, unlike the
            // three-argument overload below.
            AdInternalCallback.DefaultImpls.onError(this, errorCode, subErrorCode, message, adFeed)
        }

        // Reports the failure under the current session id. It then releases the latch, so
        // getAdResultData returns whatever sAdResultData holds.
        override fun onError(errorCode: Int, subErrorCode: Int, message: String?) {
            val reportParams = AdThirdReportManager
                .createReportParamsBuilder("UNKNOWN", "", 0)
                .sessionId(sSessionId)
                .build()
            AdThirdReportManager.reportAdRequestFailTask(reportParams)
            ThirdActionAdMonitor.reportActionAdLoadFailed(
                sSessionId, subErrorCode,
                message
            )
            countDownLatch?.countDown()
        }
    }

    private fun callback(adResultData: AdResultData?, function: JsCallback) {
        // With no ad, the page's JsCallback is never invoked.
        if (adResultData == null) {
            return
        }
        // Runs on the UI thread, while handleJsCall runs getAdResultData on a background thread.
        Utils.runOnUiThread(object : SafeRunnable() {
            override fun doTask() {
                val actionTaskInfo = ActionAdUtil.createActionTaskInfo(adResultData)
                val downloadProgressString =
                    ActionAdUtil.getAdExt()?.get(DOWNLOAD_PROGRESS) ?: ""
                // A missing or empty progress value becomes 0. For example, "45" becomes 45.
                val downloadProgress =
                    if (TextUtils
                            .isEmpty(downloadProgressString)
                    ) {
                        0
                    } else {
                        downloadProgressString.toInt()
                    }
                actionTaskInfo?.downloadProgress =
                    downloadProgress
                // Any non-empty click timestamp counts as clicked, whether or not it is still
                // within the reload window.
                actionTaskInfo?.clicked =
                    !TextUtils.isEmpty(ActionAdUtil.getAdExt()?.get(CLICK_TIMESTAMP))
                Logger.i(
                    "action_task",
                    "actionTaskInfo callback, adType: " +
                        adResultData.adType + ", actionTaskInfo: " +
                        actionTaskInfo?.toJson()
                )
                // Keeps the title in the shared companion field.
                sTitleText = actionTaskInfo?.title
                function.onSuccess(actionTaskInfo)
            }
        })
    }

    /**
     * Returns true only if the stored click time is recent enough. The click time is compared
     * against SystemClock.elapsedRealtime, so it must have been recorded on that clock. For
     * example, a click at 10,000 with the current time at 25,000 and a configured length of 30,000
     * gives 15,000 < 30,000, which is true. A missing or unparsable value returns false.
     */
    private fun clickQualified(): Boolean {
        val clickTimestampString =
            ActionAdUtil.getAdExt()?.get(CLICK_TIMESTAMP)
        if (TextUtils.isEmpty(clickTimestampString) || clickTimestampString == null) {
            return false
        }
        try {
            val clickTimestamp = clickTimestampString.toLong()
            val duration =
                SdkConfigManager.getIntConfig(ConfigList.actionTaskReloadTimeLength)
            if (SystemClock.elapsedRealtime() - clickTimestamp < duration) {
                return true
            }
        } catch (e: NumberFormatException) {
            Logger.printStackTrace(e)
        }
        return false
    }

    /**
     * Reuses the cached ad only if it is neither rewarded nor package-unqualified. It must also
     * meet one of three conditions: never exposed, exposed less than 1000 ms ago, or clicked
     * within the configured window. For example, an exposure at 50,000 with the current time at
     * 50,600 gives 600 < 1000, so the cache is reused.
     */
    private fun currentResultDataQualified(): Boolean {
        if (sAdResultData != null) {
            val adExt = ActionAdUtil.getAdExt()
            val rewardedOrPackageUnqualified = rewardedOrPackageUnqualified()
            if (!rewardedOrPackageUnqualified) {
                val exposedTimeStampString = adExt?.get(EXPOSED_TIMESTAMP)
                if (TextUtils.isEmpty(exposedTimeStampString)) {
                    Logger.i(
                        "action_task",
                        "缓存广告未曝光过，使用缓存广告，广告标题：" +
                            getOriginalTitle(sAdResultData) +
                            ", 广告ecpm: " + ActionAdUtil.getEcpm(
                            sAdResultData
                        ) + ", JsHandler hashCode：" + hashCode()
                    )
                    return true
                }
                if (exposedTimeStampString != null) {
                    try {
                        val exposedTimeStamp = exposedTimeStampString.toLong()
                        val elapsedTime = SystemClock.elapsedRealtime() - exposedTimeStamp
                        if (elapsedTime < 1000) {
                            Logger.i(
                                "action_task",
                                "缓存广告曝光过，未满时长，使用缓存广告，广告标题：" +
                                    getOriginalTitle(sAdResultData) +
                                    ", 广告ecpm: " + ActionAdUtil.getEcpm(
                                    sAdResultData
                                ) +
                                    ", JsHandler hashCode：" + hashCode()
                            )
                            return true
                        }
                    } catch (e: NumberFormatException) {
                        Logger.printStackTrace(e)
                    }
                }
                if (clickQualified()) {
                    Logger.i(
                        "action_task",
                        "缓存广告点击过，未满时长，使用缓存广告，广告标题：" +
                            getOriginalTitle(sAdResultData) +
                            ", 广告ecpm: " +
                            ActionAdUtil.getEcpm(
                                sAdResultData
                            ) +
                            ", JsHandler hashCode：" + hashCode()
                    )
                    return true
                }
            }
        }
        return false
    }

    /**
     * Checks once without the lock and again inside it, so concurrent calls start at most one load
     * at a time. Callers that wait on the lock then reuse the ad that was just loaded, if it
     * qualifies.
     */
    private fun getAdResultData(): AdResultData? {
        if (currentResultDataQualified()) {
            return sAdResultData
        }
        synchronized(JsHandlerGetActionTaskInfo::class.java) {
            if (currentResultDataQualified()) {
                return sAdResultData
            }
            val context = ServiceProvider.getApplication()
            // Every load gets a fresh session id. Both callback paths use it for reporting.
            sSessionId = UUID.randomUUID().toString()
            // The latch must exist before the load starts, because the callback may count it down
            // right away.
            countDownLatch = CountDownLatch(1)

            val useNew = SdkConfigManager
                .getBooleanConfig(ConfigList.actionTaskWithNewAds)
            // A config flag chooses between the two loader utilities. Both receive the same
            // callback and session id.
            if (useNew) {
                ActionAdKmpUtil.loadActionAd(context, mLoadCallback, sSessionId.orEmpty())
            } else {
                ActionAdUtil.loadActionAd(context, mLoadCallback, sSessionId)
            }

            // Wait until the load callback releases the latch
            countDownLatch?.await()
            // Returns the newly stored ad, or the previous sAdResultData if the callback did not
            // replace it.
            return sAdResultData
        }
    }

    /**
     * Used only in log messages. Ad types that are not listed, and CSJ ads without a usable
     * source, give an empty string.
     */
    private fun getOriginalTitle(adResultData: AdResultData?): String? {
        var title: String? = ""
        when (adResultData?.adType) {
            AdType.CSJ.type -> {
                // The CSJ source is used only when the host API version is 24 or higher and the
                // source is not empty.
                if (AppEnv.HOST_API_VERSION >= 24 && !TextUtils.isEmpty(adResultData.thirdAdInfo.source)) {
                    title = adResultData.thirdAdInfo.source
                }
            }
            AdType.YLH.type -> {
                title = adResultData.thirdAdInfo.title
            }
            AdType.UNION.type -> {
                // Only the first template and first ad info are used; an empty list yields null.
                val authorName = adResultData.adTemplateList
                    ?.firstOrNull()?.adInfoList?.firstOrNull()?.let {
                        AdInfoHelper.getAuthorName(it)
                    }
                title = authorName ?: ""
            }
            AdType.KWAI.type -> {
                title = AdInfo2Helper.getAdTitle(adResultData.kwaiAdInfo)
            }

            else -> {
            }
        }
        return title
    }

    /**
     * True when the ad ext holds a non-empty "rewarded" or package_unqualified entry. Either one
     * blocks reuse of the cached ad.
     */
    private fun rewardedOrPackageUnqualified(): Boolean {
        val adExt = ActionAdUtil.getAdExt()
        return !TextUtils.isEmpty(adExt?.get("rewarded")) ||
            !TextUtils.isEmpty(adExt?.get(PACKAGE_UNQUALIFIED))
    }

    /**
     * Runs asynchronously because getAdResultData may block on the latch until a load finishes.
     */
    override fun handleJsCall(action: String?, function: JsCallback) {
        try {
            Async.execute(object : SafeRunnable() {
                override fun doTask() {
                    val adResultData = getAdResultData()
                    callback(adResultData, function)
                }
            })
        } catch (th: Throwable) {
            // Catches only exceptions thrown while scheduling the task, not those thrown inside
            // it.
            ServiceProvider.reportSdkCaughtException(th)
        }
    }

    /**
     * The name the web page uses to call this handler.
     */
    override fun getKey(): String {
        return "getActionTaskData"
    }

    override fun onDestroy() {
    }

    /**
     * Serialized through toJson and sent to the page. The fields are JvmField so they appear as
     * plain Java fields.
     */
    @KsJson
    class ActionTaskInfo : BaseJsonParse() {
        @JvmField
        var title: String? = null
        @JvmField
        var buttonText: String? = null
        @JvmField
        var downloadProgress: Int = 0
        @JvmField
        var taskLength: Int = 0
        @JvmField
        var actionType: String? = null
        @JvmField
        var clicked: Boolean = false
        @JvmField
        var actionSource: String? = "default"
    }
}
