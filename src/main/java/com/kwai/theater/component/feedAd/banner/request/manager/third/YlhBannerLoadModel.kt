/*
 * Loads one native ad through the host's IHostGdtAdService and hands the result to an
 * AdInternalCallback as ad result data. preloadSdkBanner first reports the request, then checks
 * SDK init, host API version (enableNativeLoad) and ad creation in that order; each failed check
 * calls onError with type 4 and returns. On a successful load it copies the host ad fields into a
 * ThirdAdInfo, completes the listener, then sends fill reports timed from mRequestStartTime. That
 * start time is per-instance state, so overlapping loads on one instance overwrite it.
 */
package com.kwai.theater.component.feedAd.banner.request.manager.third

import android.app.Activity
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener
import com.kwai.theater.api.host.ad.HostUnionFeedAdData
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.feedAd.banner.request.manager.AdBiddingProcessor
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.banner.AdInternalCallback
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import java.util.Random

class YlhBannerLoadModel {
    private val TAG = "YlhBannerLoadModel"

    /**
     * 请求开始时间
     */
    private var mRequestStartTime: Long = 0

    /**
     * Native loading needs host API version 12 or above: version 11 returns false, version 12
     * returns true.
     */
    fun enableNativeLoad(): Boolean {
        if (AppEnv.HOST_API_VERSION < 12) {
            Logger.d(TAG, "banner广告壳版本不满足要求")
            return false
        }
        return true
    }

    /**
     * 加载广点通横幅广告
     */
    fun preloadSdkBanner(activity: Activity?, listener: AdInternalCallback) {
        val posId = YlhBannerLoadModel.posId
        // Sent before any check, so attempts that later fail on SDK init, version or ad creation
        // are still reported as requests.
        AdThirdReportManager.reportAdRequestTask(
            AdThirdReportManager.createReportParamsBuilder("TENCENT", posId, 0)
                .sessionId(AdBiddingProcessor.sessionId)
                .build()
        )
        Logger.d(TAG, "loadSdkBanner: 开始预加载优量汇广告")

        // 检查SDK是否初始化成功
        if (!ServiceProvider.getHostService(IHostGdtAdService::class.java).isSdkInitSuccess) {
            Logger.e(TAG, "loadSdkBanner: SDK初始化失败")
            listener.onError(4, 0, "优量汇SDK初始化失败")
            return
        }

        // 检查是否支持原生加载
        if (!enableNativeLoad()) {
            Logger.d(TAG, "loadSdkBanner: 不启用原生加载")
            listener.onError(4, 0, "不启用原生加载")
            return
        }
        Logger.d(TAG, "loadSdkBanner: 启用原生加载")
        // Set only after all checks pass, so the elapsed time reported on fill covers ad creation
        // and loading only.
        mRequestStartTime = System.currentTimeMillis()


        // 创建广告并加载
        val feed = ServiceProvider.getHostService(IHostGdtAdService::class.java)
            .createFeedAd() ?: run {
            Logger.e(TAG, "loadSdkBanner: 创建广告失败")
            listener.onError(4, 0, "创建广告失败")
            return
        }


        feed.loadFeedAd(activity, posId, object : HostFeedAdLoadListener {
            override fun onAdError(errorCode: Int, errorMsg: String?) {
                Logger.e(TAG, "onAdError: 广告加载失败, errorCode: $errorCode, errorMsg: $errorMsg")
                // Passes the created feed object along with the SDK error code; the leading 4
                // matches the adType used on success.
                listener.onError(4, errorCode, errorMsg, feed)
            }

            override fun onAdLoad(hostUnionFeedAdData: HostUnionFeedAdData) {
                Logger.d(TAG, "onAdLoad: 广告加载成功")
                val builder = ThirdAdInfo().apply {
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
                    adType = 4
                    adTypeStr = "广点通"
                    ylhLoadAdClass = hostUnionFeedAdData.ylhLoadAdClass
                    // Read again at load time rather than reusing the value sent with the request
                    // report.
                    sessionId = AdBiddingProcessor.sessionId
                    this.posId = YlhBannerLoadModel.posId
                    // Not taken from the ad data: a random value in [0, Int.MAX_VALUE), reused as
                    // the creative id in the success report below.
                    creativeId = Random().nextInt(Int.MAX_VALUE).toLong()
                }
                Logger.d(TAG, "onAdLoad: $builder")
                val info = builder.createAdResultData()
                // The listener gets the result before either report is sent, so the result is
                // delivered even if a report call throws.
                listener.onComplete(info)

                // 统计填充日志
                KCLogReporter.reportBannerRequestSuccess(
                    4,
                    System.currentTimeMillis() - mRequestStartTime,
                    info.llsid,
                    builder.creativeId,
                    builder.ecpm
                )
                // Fill report carries the ecpm, image size and sessionId copied into the builder
                // during this load.
                AdThirdReportManager.reportAdRequestFillTask(
                    AdThirdReportManager.AdReportParamsBuilder(
                        "TENCENT",
                        YlhBannerLoadModel.posId,
                        builder.ecpm
                    )
                        .sessionId(builder.sessionId)
                        .width(builder.imageWidth)
                        .height(builder.imageHeight)
                        .setRequestExternalAdvertisingId(builder.requestExternalAdvertisingId)
                        .build()
                )
            }
        })
    }


    companion object {
        /**
         * One fixed position id shared by the request report, the load call and the fill report.
         */
        val posId = "6199264262211530"

    }
}
