/*
 * Requests one native banner ad through the host's feed ad service for the configured position id
 * and delivers it to an AdInternalCallback under ad type 5. The flow starts with a request report,
 * then runs SDK, host version and feed-creation checks that fail through onError with code 0. A
 * successful load builds a ThirdAdInfo, hands its result data to onComplete, and then sends
 * latency and fill reports. No activity is passed to the load call, and no ecpm is kept on the
 * instance.
 */
package com.kwai.theater.component.feedAd.banner.request.manager.third

import android.app.Activity

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener
import com.kwai.theater.api.host.ad.HostUnionFeedAdData
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.widget.PositionId
import com.kwai.theater.component.feedAd.banner.request.manager.AdBiddingProcessor
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.banner.AdInternalCallback
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.service.ServiceProvider

import java.util.Random

class CsjBannerLoadModel {
    companion object {
        private const val TAG = "CsjBannerLoadModel"
        /**
         * The id comes from PositionId rather than a literal, so it is a plain val rather than a
         * compile-time const.
         */
        val posId = PositionId.CSJ_BANNER_NATIVE_POS_ID
    }

    /**
     * Every preload overwrites this and onAdLoad subtracts it from the current time, so
     * overlapping calls on one instance report latency from the newest start.
     */
    private var mRequestStartTime: Long = 0

    /**
     * 宿主版本是否支持原生加载Banner广告
     */
    fun enableNativeLoad(): Boolean {
        // 宿主版本过低，不支持原生加载
        if (AppEnv.HOST_API_VERSION < 12) {
            // The threshold is inclusive: HOST_API_VERSION 12 enables native load and 11 does not.
            Logger.d(TAG, "banner广告壳版本不满足要求")
            return false
        }
        return true
    }

    /**
     * 预加载SDK Banner广告
     */
    fun preloadSdkBanner(activity: Activity?, listener: AdInternalCallback) {
        mRequestStartTime = System.currentTimeMillis()
        // This is logged before the checks with price 0, so every call counts as a request whether
        // or not loading starts.
        AdThirdReportManager.reportAdRequestTask(
            AdThirdReportManager.createReportParamsBuilder(
                "BYTEDANCE",
                posId,
                0L
            )
                .sessionId(AdBiddingProcessor.sessionId)
                .build()
        )

        Logger.d(TAG, "loadSdkBanner: 开始预加载穿山甲广告")

        // 检查穿山甲SDK是否初始化成功
        val adService = ServiceProvider.getHostService(IHostCsjAdService::class.java)
        if (!adService.isSdkInitSuccess) {
            Logger.e(TAG, "loadSdkBanner: SDK初始化失败")
            // Each early exit uses error code 0, while SDK failures arrive with the SDK's own code
            // through onAdError.
            listener.onError(5, 0, "穿山甲SDK初始化失败")
            return
        }

        // 检查版本是否满足要求
        if (!enableNativeLoad()) {
            Logger.d(TAG, "loadSdkBanner: 不启用原生加载")
            listener.onError(5, 0, "不启用原生加载")
            return
        }
        Logger.d(TAG, "loadSdkBanner: 启用原生加载")

        // 创建信息流广告
        val hostCsjAdFeed = ServiceProvider.getHostService(IHostCsjAdService::class.java).createFeedAd()
        if (hostCsjAdFeed == null) {
            Logger.e(TAG, "loadSdkBanner: 创建广告失败")
            listener.onError(5, 0, "创建广告失败")
            return
        }

        // 加载广告
        hostCsjAdFeed.loadFeedAd(posId, object : HostFeedAdLoadListener {
            override fun onAdError(errorCode: Int, errorMsg: String?) {
                Logger.e(TAG, "onAdError: 广告加载失败, errorCode: $errorCode, errorMsg: $errorMsg")
                listener.onError(5, errorCode, errorMsg)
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
                    // 广告类型设置为穿山甲广告
                    adType = 5
                    adTypeStr = "穿山甲"
                    this.posId = CsjBannerLoadModel.posId
                    // The id is a random non-negative number below Int.MAX_VALUE, and different
                    // ads can collide because nothing checks uniqueness.
                    creativeId = Random().nextInt(Int.MAX_VALUE).toLong()
                    this.csjLoadAdClass = feedAdData.csjLoadAdClass
                    this.sessionId = AdBiddingProcessor.sessionId
                }
                Logger.d(TAG, "onAdLoad: $thirdAdInfo")
                val adResultData = thirdAdInfo.createAdResultData()
                listener.onComplete(adResultData)
                KCLogReporter.reportBannerRequestSuccess(
                    5,
                    System.currentTimeMillis() - this@CsjBannerLoadModel.mRequestStartTime,
                    adResultData.llsid,
                    thirdAdInfo.creativeId,
                    thirdAdInfo.ecpm
                )
                // The fill report carries the session id, ecpm and image size but no external
                // advertising id.
                AdThirdReportManager.reportAdRequestFillTask(
                    AdThirdReportManager.AdReportParamsBuilder(
                        "BYTEDANCE",
                        posId,
                        thirdAdInfo.ecpm
                    ).sessionId(thirdAdInfo.sessionId)
                        .width(thirdAdInfo.imageWidth)
                        .height(thirdAdInfo.imageHeight)
                        .build()
                )
            }
        })
    }
}
