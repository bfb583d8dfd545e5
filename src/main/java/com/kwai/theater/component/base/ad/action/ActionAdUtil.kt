/*
 * Builds the data for an action-task card (title, button text, source tag, action type, required
 * duration) from a loaded ad of any of four types, and loads third-party action ads into a shared
 * list. createActionTaskInfo picks one of three builders by adType. Each builder reads the static
 * JsHandlerGetActionTaskInfo.sTaskActionType, so that value must be set before building.
 * loadActionAd starts a YLH load and, when config and host allow, a CSJ load, and hands both the
 * same latch. The YLH callback stamps each result's adExt with "loaded" and appends it to
 * mAdDataList; isValidAd later reads those adExt keys to reject exposed, rewarded or stale ads.
 */
package com.kwai.theater.component.base.ad.action

import android.content.Context
import android.text.TextUtils
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.BuildConfig
import com.kwai.theater.component.base.ad.union.by.action.CsjActionAdLoadUtil
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.widget.PositionId
import com.kwai.theater.component.base.ad.union.ylh.action.YlhActionAdLoadUtil
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetActionTaskInfo
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetActionTaskInfo.ActionTaskInfo
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.banner.AdInternalCallback
import com.kwai.theater.framework.core.components.DevelopHelper
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdInfo
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.Async
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object ActionAdUtil {

    /**
     * Loaded ad results. The append in loadActionAd holds the lock on ActionAdUtil itself.
     */
    internal val mAdDataList = arrayListOf<AdResultData>()

    /**
     * YLH and CSJ share the third-party builder. Any adType outside the four known ones returns
     * null.
     */
    fun createActionTaskInfo(data: AdResultData): JsHandlerGetActionTaskInfo.ActionTaskInfo? {
        return when {
            data.adType == AdType.YLH.type || data.adType == AdType.CSJ.type -> {
                createActionTaskInfoByThirdAd(data.thirdAdInfo)
            }

            data.adType == AdType.UNION.type -> {
                // Only the first ad of the first template is used; a null or empty list gives null.
                data.adTemplateList?.firstOrNull()?.adInfoList?.firstOrNull()?.run { createActionTaskInfoByUnionAd(this) }
            }

            data.adType == AdType.KWAI.type -> {
                createActionTaskInfoByKwaiAd(data.kwaiAdInfo)
            }

            else -> null
        }
    }

    /**
     * Below host API 24, every type maps to "TENCENT": a CSJ ad on API 23 reports "TENCENT". On
     * API 24 or higher, a null or unknown type gives "UNKNOWN".
     */
    fun getActionTaskAdSource(adType: Int?): String {
        return when {
            AppEnv.HOST_API_VERSION >= 24 -> when (adType) {
                AdType.YLH.type -> "TENCENT"
                AdType.CSJ.type -> "BYTEDANCE"
                AdType.UNION.type -> "UNION"
                AdType.KWAI.type -> "KWAI"
                else -> "UNKNOWN"
            }
            else -> "TENCENT"
        }
    }

    /**
     * Follows the same branches as getActionTaskAdSource, so source and position id stay paired.
     * Unknown types give an empty id, and UNION formats its PositionId constant as a string.
     */
    fun getActionTaskAdPosId(adType: Int?): String {
        return when {
            AppEnv.HOST_API_VERSION >= 24 -> when (adType) {
                AdType.YLH.type -> "YOUR_YLH_POS_ID"
                AdType.CSJ.type -> "YOUR_CSJ_POS_ID"
                AdType.UNION.type -> "${PositionId.KWAI_UNION_ACTION_TASK_POS_ID}"
                AdType.KWAI.type -> "YOUR_KWAI_POS_ID"
                else -> ""
            }
            else -> "YOUR_YLH_POS_ID"
        }
    }

    /**
     * For YLH or UNKNOWN ads, the title is the adExt action name with "浏览" replaced by "打开",
     * followed by the ad title. When that name is empty, getActionText() is used instead, so
     * action type "1" and title "X" give "下载X". For CSJ on API 24 or higher, "应用" stands in for an
     * empty source. taskLength is assigned only for CSJ; other types keep ActionTaskInfo's
     * default.
     */
    fun createActionTaskInfoByThirdAd(adData: ThirdAdInfo): ActionTaskInfo {
        val title = if (adData.adType == AdType.YLH.type || adData.adType == AdType.UNKNOWN.type) {
            var actionName = adData.adExt["gdt_task_action_name"]
            if (TextUtils.equals("浏览", actionName)) {
                actionName = "打开"
            }
            "${if (TextUtils.isEmpty(actionName)) getActionText() else actionName}${adData.title}"
        } else if (adData.adType == AdType.CSJ.type && AppEnv.HOST_API_VERSION >= 24) {
            "浏览${if (TextUtils.isEmpty(adData.source)) "应用" else adData.source}"
        } else ""

        return ActionTaskInfo().apply {
            this.title = title
            buttonText = getButtonText(JsHandlerGetActionTaskInfo.sTaskActionType)
            actionSource = when (adData.adType) {
                AdType.YLH.type -> {
                    "ylh"
                }

                AdType.CSJ.type -> {
                    "csj"
                }

                else -> {
                    "default"
                }
            }
            actionType = JsHandlerGetActionTaskInfo.sTaskActionType

            if (adData.adType == AdType.CSJ.type) {
                // Type "3" takes the view-length config and "4" the download-and-open config. Any
                // other type gives 0.
                taskLength = if (TextUtils.equals(JsHandlerGetActionTaskInfo.sTaskActionType, "3")) {
                    SdkConfigManager.getIntConfig(ConfigList.actionTaskViewLength)
                } else if (TextUtils.equals(JsHandlerGetActionTaskInfo.sTaskActionType, "4")) {
                    SdkConfigManager.getIntConfig(ConfigList.actionTaskDownloadAndOpenLength)
                } else 0
            }
        }
    }

    /**
     * Unlike the third-party builder, taskLength is always assigned here, so types other than "3"
     * and "4" get 0.
     */
    fun createActionTaskInfoByKwaiAd(adInfo: KwaiAdInfo): ActionTaskInfo {
        val title = "浏览" + AdInfo2Helper.getAdTitle(adInfo)
        return ActionTaskInfo().apply {
            this.title = title
            buttonText = getButtonText(JsHandlerGetActionTaskInfo.sTaskActionType)
            actionType = JsHandlerGetActionTaskInfo.sTaskActionType
            actionSource = "kuaishou"

            taskLength = if (TextUtils.equals(JsHandlerGetActionTaskInfo.sTaskActionType, "3")) {
                SdkConfigManager.getIntConfig(ConfigList.actionTaskViewLength)
            } else if (TextUtils.equals(JsHandlerGetActionTaskInfo.sTaskActionType, "4")) {
                SdkConfigManager.getIntConfig(ConfigList.actionTaskDownloadAndOpenLength)
            } else 0
        }
    }

    /**
     * The title uses the author name instead of an ad title. Duration follows the same "3"/"4"
     * rule as the Kwai builder.
     */
    fun createActionTaskInfoByUnionAd(adInfo: AdInfo): ActionTaskInfo {
        val title = "浏览" + AdInfoHelper.getAuthorName(adInfo)
        return ActionTaskInfo().apply {
            this.title = title
            buttonText = getButtonText(JsHandlerGetActionTaskInfo.sTaskActionType)
            actionType = JsHandlerGetActionTaskInfo.sTaskActionType
            actionSource = "union"

            taskLength = if (TextUtils.equals(JsHandlerGetActionTaskInfo.sTaskActionType, "3")) {
                SdkConfigManager.getIntConfig(ConfigList.actionTaskViewLength)
            } else if (TextUtils.equals(JsHandlerGetActionTaskInfo.sTaskActionType, "4")) {
                SdkConfigManager.getIntConfig(ConfigList.actionTaskDownloadAndOpenLength)
            } else 0
        }
    }

    /**
     * Only exceptions thrown while starting the loads are caught and reported here. Exceptions
     * thrown later in the callbacks are not caught by this try.
     */
    fun loadActionAd(ctx: Context?, callback: AdInternalCallback?, sessionId: String?) = try {
        val supportCsj = SdkConfigManager.getBooleanConfig(ConfigList.actionTaskWithCsj) &&
                CsjActionAdLoadUtil.hostApiSupported()

        // One count per source: 2 when CSJ also loads, otherwise 1. The YLH callback counts down
        // once per completion or error; the CSJ closure receives the same latch.
        val latch = CountDownLatch(if (supportCsj) 2 else 1)

        YlhActionAdLoadUtil.loadActionAd(
            ctx,
            object : AdInternalCallback {
                // A null result is neither stored nor reported, but it still counts the latch down
                // so the YLH load does not hold it.
                override fun onComplete(data: AdResultData?) {
                    data?.let {
                        val thirdAdInfo = it.thirdAdInfo
                        // isValidAd compares this timestamp with the current time to expire the
                        // ad.
                        thirdAdInfo?.adExt?.put(
                            "loaded",
                            System.currentTimeMillis().toString()
                        )

                        // Results can arrive from separate load callbacks, so the append is done
                        // under the object's lock.
                        synchronized(this@ActionAdUtil) {
                            mAdDataList.add(it)
                        }

                        Logger.i("action_task", "YLH ad loaded， ecpm: ${thirdAdInfo?.ecpm}")

                        reportAdRequestFillTask(thirdAdInfo, sessionId)
                    }

                    if (latch.count > 0) {
                        latch.countDown()
                    }
                }

                // A failed load counts down before it logs and reports. The failure is always
                // reported with the "TENCENT" source and the YLH position id, whatever adType is
                // passed.
                override fun onError(adType: Int, errCode: Int, errMsg: String?) {
                    if (latch.count > 0) {
                        latch.countDown()
                    }

                    Logger.i("action_task", "YLH ad error, errorCode: $errCode, errorMsg: $errMsg")

                    reportAdRequestFail("TENCENT", "YOUR_YLH_POS_ID", sessionId)
                }

                // The overload that also receives a feed is not handled here; it forwards to
                // AdInternalCallback's default implementation.
                override fun onError(adType: Int, errCode: Int, errMsg: String?, adFeed: IHostGdtAdFeed?) {
                    AdInternalCallback.DefaultImpls.onError(this, adType, errCode, errMsg, adFeed)
                }
            },
            ""
        )

        if (supportCsj) {
            // A null session id becomes an empty string for the CSJ closure, matching the ""
            // fallback used in the reports.
            CsjActionAdLoadUtil.loadActionAd(ctx, ActionAdUtilLoadActionAdClosure2(sessionId.orEmpty(), latch), "")
        }

        // releases the latch if the loads take longer than 1.5 seconds
        Async.schedule(ActionAdUtilLoadActionAdClosure3(latch), 1500L, TimeUnit.MILLISECONDS)

        // The caller's callback and the shared latch are handed to a closure run through Async;
        // this method itself does not wait on the latch.
        Async.execute(ActionAdUtilLoadActionAdClosure4(latch, callback))

        Unit
    } catch (e: Exception) {
        ServiceProvider.reportSdkCaughtException(e)
    }

    /**
     * Reads from the static sAdResultData and uses the same per-type selection as
     * createActionTaskInfo, including the first ad of the first template for UNION. A null result
     * or unknown type gives null.
     */
    fun getAdExt(): Map<String, String>? {
        val adResultData = JsHandlerGetActionTaskInfo.sAdResultData
        val adType = adResultData?.adType
        return when {
            adType == AdType.YLH.type || adType == AdType.CSJ.type -> JsHandlerGetActionTaskInfo.sAdResultData?.thirdAdInfo?.adExt
            adType == AdType.UNION.type -> JsHandlerGetActionTaskInfo.sAdResultData?.adTemplateList?.firstOrNull()?.adInfoList?.firstOrNull()?.adExt
            adType == AdType.KWAI.type -> JsHandlerGetActionTaskInfo.sAdResultData?.kwaiAdInfo?.adExt
            else -> null
        }
    }

    /**
     * Only "1" to "3" have their own label; "4", null and any other value get the generic label.
     */
    fun getButtonText(taskActionType: String?): String {
        return when (taskActionType) {
            "1" -> "去下载"
            "2" -> "去安装"
            "3" -> "去打开"
            else -> "去完成"
        }
    }

    /**
     * Reads the action type from the ad's own "task_action" extra instead of the shared static
     * value.
     */
    private fun getButtonText(adInfo: ThirdAdInfo?): String {
        return getButtonText(adInfo?.adExt?.get("task_action"))
    }

    fun isThirdAd(adType: Int?): Boolean {
        return adType == AdType.YLH.type || adType == AdType.CSJ.type
    }

    /**
     * A null adData gives a null adType and falls to 0, so the !! branches run only with a
     * non-null adData. A Kwai ad without base info also gives 0.
     */
    fun getEcpm(adData: AdResultData?): Long {
        val adType = adData?.adType
        return when {
            adType == AdType.YLH.type || adType == AdType.CSJ.type -> adData!!.thirdAdInfo.ecpm

            adType == AdType.UNION.type -> AdInfoHelper.getECPM(
                AdTemplateHelper.getAdInfo(
                    adData!!.firstAdTemplate
                )
            )

            adType == AdType.KWAI.type -> adData?.kwaiAdInfo?.adBaseInfo?.ecpm ?: 0
            else -> 0
        }
    }

    /**
     * Returns an empty string, not a generic verb, for unknown types. With an empty action name,
     * the third-party title then begins with "" followed by the ad title.
     */
    fun getActionText(): String {
        return when (JsHandlerGetActionTaskInfo.sTaskActionType) {
            "1" -> "下载"
            "2" -> "安装"
            "3" -> "打开"
            else -> ""
        }
    }

    /**
     * All checks are combined with the non-short-circuit `and`, so every check runs. A null adInfo
     * ends up invalid, because the last check needs a non-null load object.
     */
    internal fun isValidAd(adInfo: ThirdAdInfo?): Boolean {
        var isValid = true
        val onlyCsjAd =
            if (BuildConfig.isDevelopEnable && DevelopHelper.getDevelopConfig("actionTaskOnlyCSJAd")) {
                adInfo == null || adInfo.csjLoadAdClass == null
            } else false

        isValid = isValid and !onlyCsjAd

        val exposed = adInfo?.adExt?.get("exposed")
        // The "exposed" and "rewarded" extras must both be absent or empty.
        isValid = isValid and TextUtils.isEmpty(exposed)

        // 是否已经使用过，用过的创意再次跳过
        val rewarded = adInfo?.adExt?.get("rewarded")
        isValid = isValid and TextUtils.isEmpty(rewarded)

        val isLoaded = adInfo?.adExt?.get("loaded")
        // A missing or non-numeric "loaded" value becomes 0. The age is then the full current
        // time, so the ad counts as expired.
        val loadedTime = isLoaded?.toLongOrNull() ?: 0

        // CSJ responses expire after one hour, others after half an hour
        isValid = isValid and if (adInfo?.adType == AdType.CSJ.type) {
            val loadAdInfo = adInfo.csjLoadAdClass
            loadAdInfo is IHostCsjAdFeed && loadAdInfo.isValid() &&
                    System.currentTimeMillis() - loadedTime <= 3600000L
        } else {
            val loadAdInfo = adInfo?.ylhLoadAdClass
            loadAdInfo is IHostGdtAdFeed && loadAdInfo.isValid() &&
                    System.currentTimeMillis() - loadedTime <= 1800000L
        }

        return isValid
    }

    /**
     * Source and position id come from the ad's own type. A null ad reports "UNKNOWN", an empty id
     * and ecpm 0 on API 24 or higher.
     */
    fun reportAdRequestFillTask(adInfo: ThirdAdInfo?, sessionId: String?) {
        val reportParams = AdThirdReportManager.createReportParamsBuilder(
            getActionTaskAdSource(adInfo?.adType), getActionTaskAdPosId(adInfo?.adType), adInfo?.ecpm ?: 0L
        )
            .sessionId(sessionId ?: "")
            .buttonText(getButtonText(adInfo))
            .setRequestExternalAdvertisingId(adInfo?.requestExternalAdvertisingId)
            .build()

        AdThirdReportManager.reportAdRequestFillTask(reportParams)
    }

    /**
     * A failed request has no ad, so ecpm is reported as 0 and no button text is added.
     */
    fun reportAdRequestFail(adSource: String, posId: String, sessionId: String?) {
        val reportParams = AdThirdReportManager.createReportParamsBuilder(
            adSource, posId, 0L
        )
            .sessionId(sessionId ?: "")
            .build()
        AdThirdReportManager.reportAdRequestFailTask(reportParams)
    }

}
