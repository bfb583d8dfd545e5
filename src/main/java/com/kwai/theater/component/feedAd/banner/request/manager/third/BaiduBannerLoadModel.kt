/*
 * Loads one Baidu native feed ad through the host-provided IHostBdAdService and delivers it to a
 * BannerListener as AdResultData. loadSdkBanner records a start time and reports load start. It
 * then stops with listener.onError (first argument 3) if the host SDK is not initialised, the
 * shell version is below MIN_SDK_VERSION, or no feed object can be created. Otherwise the feed
 * callback either forwards the SDK error or copies the loaded data into a ThirdAdInfo, passes its
 * AdResultData to the listener, and reports load duration and load success.
 */
package com.kwai.theater.component.feedAd.banner.request.manager.third

import android.app.Activity

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener
import com.kwai.theater.api.host.ad.HostUnionFeedAdData
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
import com.kwai.theater.api.host.ad.bd.IHostBdAdService
import com.kwai.theater.component.base.ad.union.log.AdReportParams
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger
import com.kwai.theater.component.feedAd.banner.request.manager.AdBiddingProcessor
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.core.banner.BannerListener
import com.kwai.theater.framework.core.commercial.CommercialReporter
import com.kwai.theater.framework.core.logging.SdkVersion
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.service.ServiceProvider

import java.util.Random

/**
 * 百度banner广告加载模型
 */
class BaiduBannerLoadModel {

    /**
     * Holds -1 until an ad loads; onAdLoad then overwrites it with the loaded ad's eCPM.
     */
    private var ecpm = -1L
    /**
     * Set at the start of every loadSdkBanner call and read in onAdLoad to compute the load
     * duration, so one instance times only its most recent load.
     */
    private var startTime = 0L

    companion object {
        private const val TAG = "BdBannerLoadModel"
        private const val POS_ID = "YOUR_BAIDU_POS_ID"
        private const val MIN_SDK_VERSION = 12
    }

    /**
     * 获取SDK版本并判断是否满足要求
     */
    fun isVersionSupported(): Boolean {
        // A versionCode of 11 is rejected, while 12 or above passes.
        val sdkVersion = SdkVersion.versionCode
        if (sdkVersion < MIN_SDK_VERSION) {
            Logger2.info(TAG, "banner广告壳版本不满足要求")
            return false
        }
        return true
    }

    /**
     * 加载SDK广告
     */
    fun loadSdkBanner(activity: Activity?, listener: BannerListener) {
        // 记录开始加载时间
        startTime = System.currentTimeMillis()

        // Load start is reported before any check, so a failed SDK init or version check still
        // leaves a start event with no matching success report.
        UnionAdLogger.reportLoadStart(
            UnionAdLogger.createLoadStartParams(
                "BAIDU", POS_ID, 0,
                AdBiddingProcessor.getSessionId(), null, null
            )
        )
        Logger2.info(TAG, "loadSdkBanner: 开始预加载百度广告")

        // 检查SDK是否初始化成功
        if (!ServiceProvider.get(IHostBdAdService::class.java).isSdkInitSuccess) {
            // Each early failure calls listener.onError synchronously and returns before any feed
            // object is created or loaded.
            Logger2.error(TAG, "loadSdkBanner: SDK初始化失败")
            listener.onError(3, 0, "百度SDK初始化失败")
            return
        }

        // 检查版本是否满足要求
        if (!isVersionSupported()) {
            Logger2.info(TAG, "loadSdkBanner: 不启用原生加载")
            listener.onError(3, 0, "不启用原生加载")
            return
        }

        Logger2.info(TAG, "loadSdkBanner: 启用原生加载")

        // SDK广告加载
        val hostService = ServiceProvider.get(
            IHostBdAdService::class.java
        )
        // createFeedAd may return null, and that case ends the load with an error instead of
        // calling loadFeedAd.
        val feed: IHostBdAdFeed? = hostService.createFeedAd()
        if (feed == null) {
            Logger2.error(TAG, "loadSdkBanner: 创建广告失败")
            listener.onError(3, 0, "创建广告失败")
            return
        }

        feed.loadFeedAd(
            activity,
            POS_ID,
            object : HostFeedAdLoadListener {
                override fun onAdError(errorCode: Int, errorMsg: String?) {
                    Logger2.error(TAG, "onAdError: 广告加载失败, 错误码: $errorCode, 错误信息: $errorMsg")
                    // The SDK's own error code and message are forwarded as the second and third
                    // arguments; errorMsg may be null.
                    listener.onError(3, errorCode, errorMsg)
                }

                override fun onAdLoad(hostUnionFeedAdData: HostUnionFeedAdData) {
                    Logger2.info(TAG, "onAdLoad: 广告加载成功")
                    // Copies the host ad fields one to one, then sets adType to 3, posId to POS_ID
                    // and sessionId to the current bidding session id.
                    val adInfo = ThirdAdInfo().apply {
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
                        adType = 3
                        adTypeStr = "百青藤"
                        posId = POS_ID
                        // Each load draws a fresh random non-negative int that does not come from
                        // the ad data; it is reported as the creative id with the load duration.
                        creativeId = Random().nextInt(Int.MAX_VALUE)
                        bqtLoadAdClass = hostUnionFeedAdData.bqtLoadAdClass
                        sessionId = AdBiddingProcessor.getSessionId()
                    }
                    Logger2.info(TAG, "onAdLoad: $adInfo")

                    // 记录eCPM
                    ecpm = hostUnionFeedAdData.ecpm

                    // 创建AdResultData并反馈给外部
                    val adResultData = adInfo.createAdResultData()
                    // The listener runs before the end time is taken, so the reported duration
                    // also includes the time spent inside onSuccess.
                    listener.onSuccess(adResultData)

                    // 记录广告加载结束时间
                    val endTime = System.currentTimeMillis()
                    // Example: a start at 1000 ms and a listener that returns at 1350 ms give a
                    // duration of 350 ms.
                    val duration = endTime - startTime
                    CommercialReporter.reportAdLoadDuration(
                        3,
                        duration,
                        adResultData.llsid,
                        adInfo.creativeId,
                        adInfo.ecpm,
                    )

                    // 日志打印
                    UnionAdLogger.reportLoadSuccess(
                        AdReportParams(
                            "BAIDU",
                            adInfo.ecpm,
                            POS_ID,
                            -1.0,
                            adInfo.sessionId,
                            null,
                            null,
                            "",
                            adInfo.imageWidth,
                            adInfo.imageHeight,
                            ""
                        )
                    )
                }
            }
        )
    }
}
