/*
 * Loads one feed ad from the host-provided CSJ service at a fixed position and hands it to an
 * AdInternalCallback as an AdResultData. Two checks run first, the host API version and SDK
 * initialisation. Either failure goes to onError with code 40000 and can only be told apart by its
 * message. Next the request is reported and the load-start monitor is fired, then loadFeedAd runs.
 * On success the host data is copied into a ThirdAdInfo and passed to onComplete. On failure the
 * host error is forwarded and logged. The listener is nullable, and every callback is skipped when
 * it is null.
 */
package com.kwai.theater.component.base.ad.union.by.action

import android.content.Context
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener
import com.kwai.theater.api.host.ad.HostUnionFeedAdData
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.monitor.action.ThirdActionAdMonitor
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.banner.AdInternalCallback
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.service.ServiceProvider

object CsjActionAdLoadUtil {
    const val TAG = "CsjActionAdLoadUtil"

    const val POS_ID = "974235731"
    fun loadActionAd(context: Context?, listener: AdInternalCallback?, sessionId: String?) {
        // This uses the same version threshold, 24, that hostApiSupported exposes publicly.
        if (!hostApiSupported()) {
            listener?.onError(
                AdType.CSJ.type, 40000,
                "csj sdk host api not supported"
            )
            return
        }
        if (!ServiceProvider.getHostService(IHostCsjAdService::class.java).isSdkInitSuccess) {
            listener?.onError(
                AdType.CSJ.type,
                40000, "csj sdk not init success"
            )
            return
        }
        // If the host returns no feed object, the method returns quietly. There is no listener
        // callback, request report or monitor event.
        val hostFeed: IHostCsjAdFeed = ServiceProvider.getHostService(
            IHostCsjAdService::class.java
        ).createFeedAd() ?: return
        // The session id is attached so that this report can be matched with the load-start
        // monitor event and the resulting ad info.
        val reportParams = AdThirdReportManager.createReportParamsBuilder(
            "BYTEDANCE",
            POS_ID, 0
        )
            .sessionId(sessionId)
            .build()
        // Both reports are sent before loading begins, so a request is recorded even if the load
        // later fails.
        AdThirdReportManager.reportAdRequestTask(reportParams)
        ThirdActionAdMonitor.reportActionAdLoadStart(sessionId, AdType.CSJ.type)
        hostFeed.loadFeedAd(POS_ID, object : HostFeedAdLoadListener {
            override fun onAdLoad(hostUnionFeedAdData: HostUnionFeedAdData) {
                val thirdAdInfo = ThirdAdInfo().apply {
                    this.title = hostUnionFeedAdData.title
                    this.desc = hostUnionFeedAdData.desc
                    this.iconUrl = hostUnionFeedAdData.iconUrl
                    this.imageUrl = hostUnionFeedAdData.imageUrl
                    this.buttonText = hostUnionFeedAdData.buttonText
                    this.csjLoadAdClass = hostUnionFeedAdData.csjLoadAdClass
                    this.ecpm = hostUnionFeedAdData.ecpm
                    this.isDownloadAd = hostUnionFeedAdData.isDownloadAd
                    this.adExt = hostUnionFeedAdData.adExt
                    // These fields come from this loader rather than from the host data, so the
                    // result carries the caller's session and this position.
                    this.adType = AdType.CSJ.type
                    this.adTypeStr = "穿山甲"
                    this.sessionId = sessionId
                    this.posId = POS_ID
                    if (AppEnv.HOST_API_VERSION >= 24) {
                        this.source = hostUnionFeedAdData.source
                    }
                }

                // The filled ThirdAdInfo becomes the result object handed to the caller.
                val resultData = thirdAdInfo.createAdResultData()
                listener?.onComplete(resultData)
            }

            // The host's code and message, which may be null, are passed through unchanged. The
            // log is written after the callback.
            override fun onAdError(errorCode: Int, errorMsg: String?) {
                listener?.onError(AdType.CSJ.type, errorCode, errorMsg)
                Logger.e(TAG, "onAdError: 广告加载失败, errorCode: $errorCode, errorMsg: $errorMsg")
            }
        })
    }

    fun hostApiSupported(): Boolean {
        return AppEnv.HOST_API_VERSION >= 24
    }
}
