/*
 * Requests one native banner ad through the host's feed ad service for a fixed position id and
 * hands the outcome to an AdInternalCallback under ad type 3. preloadSdkBanner first sends a
 * request report, then checks SDK initialisation, host API version and feed creation, failing each
 * through onError with code 0. On success the host data is copied into a ThirdAdInfo, turned into
 * result data for onComplete, and followed by latency and fill reports. The instance keeps the
 * request start time between the call and the load callback.
 */
package com.kwai.theater.component.feedAd.banner.request.manager.third

import android.app.Activity

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener
import com.kwai.theater.api.host.ad.HostUnionFeedAdData
import com.kwai.theater.api.host.ad.bd.IHostBdAdService
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.feedAd.banner.request.manager.AdBiddingProcessor
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.banner.AdInternalCallback
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.service.ServiceProvider

import java.util.Random

class BdBannerLoadModel {
    companion object {
        private const val TAG = "BdBannerLoadModel"
        /**
         * The same position id is used for the request report, the load call, the built ad info
         * and the fill report.
         */
        const val posId = "18437761"
    }

    /**
     * Each preload sets this and onAdLoad reads it, so a second preload before the first callback
     * overwrites it and the reported latency counts from the later call.
     */
    private var mRequestStartTime = 0L
    /**
     * Stays -1 until an ad loads, then holds that ad's ecpm.
     */
    private var mEcpm = -1L

    /**
     * 宿主版本是否支持原生加载Banner广告
     */
    fun enableNativeLoad(): Boolean {
        // 宿主版本过低，不支持原生加载
        if (AppEnv.HOST_API_VERSION < 12) {
            Logger.d(TAG, "banner广告壳版本不满足要求")
            return false
        }
        return true
    }

    /**
     * 预加载SDK Banner广告（支持百度广告SDK的预加载）
     */
    fun preloadSdkBanner(activity: Activity?, listener: AdInternalCallback) {
        mRequestStartTime = System.currentTimeMillis()
        // This report goes out before any check, so a request is logged even when a later check
        // fails; its price is 0 because none is known yet.
        AdThirdReportManager.reportAdRequestTask(
            AdThirdReportManager.createReportParamsBuilder(
                "BAIDU",
                posId,
                0L
            )
                .sessionId(AdBiddingProcessor.sessionId)
                .build()
        )

        Logger.d(TAG, "loadSdkBanner: 开始预加载百度广告")

        // 检查百度SDK是否初始化成功
        val adService = ServiceProvider.getHostService(IHostBdAdService::class.java)
        // Local failures report error code 0, while SDK load errors pass the SDK's own code
        // through onAdError.
        if (!adService.isSdkInitSuccess) {
            Logger.e(TAG, "loadSdkBanner: SDK初始化失败")
            listener.onError(3, 0, "百度SDK初始化失败")
            return
        }

        // 检查版本是否满足要求
        if (!enableNativeLoad()) {
            Logger.d(TAG, "loadSdkBanner: 不启用原生加载")
            listener.onError(3, 0, "不启用原生加载")
            return
        }
        Logger.d(TAG, "loadSdkBanner: 启用原生加载")

        // 创建信息流广告（百青藤）
        val hostBdAdFeed = ServiceProvider.getHostService(IHostBdAdService::class.java).createFeedAd()
        if (hostBdAdFeed == null) {
            Logger.e(TAG, "loadSdkBanner: 创建广告失败")
            listener.onError(3, 0, "创建广告失败")
            return
        }

        // 加载广告
        hostBdAdFeed.loadFeedAd(activity, posId, object : HostFeedAdLoadListener {
            override fun onAdError(errorCode: Int, errorMsg: String?) {
                Logger.e(TAG, "onAdError: 广告加载失败, 错误码: $errorCode, 错误信息: $errorMsg")
                listener.onError(3, errorCode, errorMsg)
            }

            override fun onAdLoad(feedAdData: HostUnionFeedAdData) {
                Logger.d(TAG, "onAdLoad: 广告加载成功")
                val thirdAdInfo = ThirdAdInfo().apply {
                    title = feedAdData.title
                    desc = feedAdData.desc
                    iconUrl = feedAdData.iconUrl
                    imageUrl = feedAdData.imageUrl
                    imageWidth = feedAdData.imageWidth
                    imageHeight = feedAdData.imageHeight
                    videoDuration = feedAdData.videoDuration
                    videoUrl = feedAdData.videoUrl
                    buttonText = feedAdData.buttonText
                    ecpm = feedAdData.ecpm
                    isDownloadAd = feedAdData.isDownloadAd
                    adExt = feedAdData.adExt
                    // 广告类型设置为百度广告
                    adType = 3
                    adTypeStr = "百青藤"
                    this.posId = BdBannerLoadModel.posId
                    // The value is a random number from 0 up to but not including Int.MAX_VALUE,
                    // so it is never negative but can repeat across ads.
                    creativeId = Random().nextInt(Int.MAX_VALUE).toLong()
                    bqtLoadAdClass = feedAdData.bqtLoadAdClass
                    sessionId = AdBiddingProcessor.sessionId
                }
                Logger.d(TAG, "onAdLoad: $thirdAdInfo")
                mEcpm = feedAdData.ecpm
                val adResultData = thirdAdInfo.createAdResultData()
                // onComplete runs before the reports, so the latency measured next includes the
                // time the callback took; for example, a start of 1000 ms and a current time of
                // 1350 ms reports 350.
                listener.onComplete(adResultData)
                KCLogReporter.reportBannerRequestSuccess(
                    3,
                    System.currentTimeMillis() - mRequestStartTime,
                    adResultData.llsid,
                    thirdAdInfo.creativeId,
                    thirdAdInfo.ecpm
                )
                // The fill report repeats the session id and adds the ad's ecpm, image size and
                // external advertising id.
                AdThirdReportManager.reportAdRequestFillTask(
                    AdThirdReportManager.AdReportParamsBuilder(
                        "BAIDU",
                        posId,
                        thirdAdInfo.ecpm
                    ).sessionId(thirdAdInfo.sessionId)
                        .width(thirdAdInfo.imageWidth)
                        .height(thirdAdInfo.imageHeight)
                        .setRequestExternalAdvertisingId(thirdAdInfo.requestExternalAdvertisingId)
                        .build()
                )
            }
        })
    }
}
