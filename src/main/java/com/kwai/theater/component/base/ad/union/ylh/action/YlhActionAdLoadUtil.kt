/*
 * Loads one native feed ad from the host's GDT service for the action bar and hands the result to
 * an AdInternalCallback. loadActionAd checks, in order, the host API version, SDK initialisation
 * and feed creation; each failed check reports code 40000 and returns before any request is
 * reported. Once all three pass, it records a request report and a load-start monitor event for
 * the sessionId, then starts the load. The anonymous listener either forwards the SDK's error or
 * copies the returned fields into a ThirdAdInfo and turns it into AdResultData. The callback may
 * be null, in which case no result is delivered.
 */
package com.kwai.theater.component.base.ad.union.ylh.action

import android.content.Context
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener
import com.kwai.theater.api.host.ad.HostUnionFeedAdData
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.monitor.action.ThirdActionAdMonitor
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.banner.AdInternalCallback
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import java.util.Random

object YlhActionAdLoadUtil {
    /**
     * The same placement id goes to the request report, to loadFeedAd and onto every resulting
     * ThirdAdInfo, so changing it here keeps all three in step.
     */
    const val POS_ID = "1261339958811563"
    const val TAG = "YlhActionAdLoadUtil"
    fun hostApiSupported(): Boolean {
        // For example, a host API version of 17 returns false, and loadActionAd stops before it
        // touches the GDT service.
        return AppEnv.HOST_API_VERSION >= 18
    }

    /**
     * 加载行动条广告
     * @param context 上下文
     * @param callback 加载结果回调
     */
    fun loadActionAd(
        context: Context?,
        callback: AdInternalCallback?,
        sessionId: String?
    ) {
        // All three early exits share code 40000 and differ only in the message, so callers can
        // tell them apart only by the message.
        if (!hostApiSupported()) {
            if (callback != null) {
                callback.onError(
                    AdType.YLH.type,
                    40000,
                    "gdt sdk host api not supported"
                )
            }
            Logger.d(TAG, "壳版本不支持")
            return
        }
        // Initialisation must be confirmed before createFeedAd is attempted at the next step; the
        // service is looked up separately for each call.
        if (!ServiceProvider.getHostService(IHostGdtAdService::class.java).isSdkInitSuccess) {
            if (callback != null) {
                callback.onError(
                    AdType.YLH.type,
                    40000,
                    "gdt sdk not init success"
                )
            }
            Logger.d(TAG, "SDK 未初始化")
            return
        }
        val hostGdtAdFeed = ServiceProvider.getHostService(IHostGdtAdService::class.java).createFeedAd()
        if (hostGdtAdFeed == null) {
            if (callback != null) {
                callback.onError(
                    AdType.YLH.type,
                    40000,
                    "gdt sdk hostGdtAdFeed == null"
                )
            }
            Logger.d(TAG, "创建广告失败")
            return
        }
        // Reporting happens only after the checks pass, so attempts rejected locally never count
        // as requests or load starts.
        AdThirdReportManager.reportAdRequestTask(
            AdThirdReportManager.createReportParamsBuilder(
                "TENCENT",
                POS_ID,
                0L
            ).sessionId(sessionId).build()
        )
        ThirdActionAdMonitor.reportActionAdLoadStart(sessionId, AdType.YLH.type)
        hostGdtAdFeed.loadFeedAd(
            context,
            POS_ID,
            object : HostFeedAdLoadListener {
                override fun onAdError(errorCode: Int, errorMsg: String?) {
                    if (callback != null) {
                        // The SDK's own error code and message are passed on unchanged, unlike the
                        // fixed 40000 used for the local checks.
                        callback.onError(AdType.YLH.type, errorCode, errorMsg)
                    }
                    Logger.e(TAG, "onAdError: 广告加载失败, errorCode: $errorCode, errorMsg: $errorMsg")
                }

                override fun onAdLoad(hostUnionFeedAdData: HostUnionFeedAdData) {
                    val thirdAdInfo = ThirdAdInfo().apply {
                        title = hostUnionFeedAdData.title
                        desc = hostUnionFeedAdData.desc
                        iconUrl = hostUnionFeedAdData.iconUrl
                        imageUrl = hostUnionFeedAdData.imageUrl
                        imageWidth = hostUnionFeedAdData.imageWidth
                        imageHeight = hostUnionFeedAdData.imageHeight
                        videoDuration = hostUnionFeedAdData.videoDuration
                        videoUrl = hostUnionFeedAdData.videoUrl
                        buttonText = hostUnionFeedAdData.buttonText
                        ecpm = hostUnionFeedAdData.ecpm
                        isDownloadAd = hostUnionFeedAdData.isDownloadAd
                        adExt = hostUnionFeedAdData.adExt
                        adType = AdType.YLH.type
                        adTypeStr = "优量汇"
                        ylhLoadAdClass = hostUnionFeedAdData.ylhLoadAdClass
                        // 添加sessionId
                        this.sessionId = sessionId
                        posId = POS_ID
                        // nextInt(Int.MAX_VALUE) yields a value from 0 to Int.MAX_VALUE - 1, so
                        // the id is non-negative but random, not supplied by the SDK, and two
                        // loads may collide.
                        creativeId = Random().nextInt(Int.MAX_VALUE).toLong()
                    }
                    val adResultData: AdResultData = thirdAdInfo.createAdResultData()
                    if (callback != null) {
                        callback.onComplete(adResultData)
                    }
                }
            })
    }
}
