/*
 * Wraps a host-supplied feed ad as a native ad. loadAd first checks a config-gated block on API 31
 * and the host SDK's init state. It then creates the feed ad, stores it in bqtNativeAd and
 * forwards the host's load result to the caller's listener and to the load reports. A successful
 * load records mFillTime, which bounds how long isValid accepts the ad. Registration,
 * unregistration and destroy all delegate to the stored feed ad. The video report hooks do
 * nothing.
 */
package com.kwai.theater.component.kmp.ad.native_

import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener
import com.kwai.theater.api.host.ad.HostUnionFeedAdData
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
import com.kwai.theater.api.host.ad.bd.IHostBdAdService
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.TextUtils

/**
 * 百度广告控件
 */
class BQTNativeAd : BaseThirdNativeAd() {
    /**
     * Assigned in loadAd as soon as createFeedAd returns, before the load result arrives, and
     * reset to null by destroy.
     */
    var bqtNativeAd: IHostBdAdFeed? = null

    /**
     * Attaches the current feed ad to the result data's third-party info. Data that is not an
     * AdResultData is returned untouched.
     */
    override fun getOriginAdData(): Any? {
        val data = super.getOriginAdData()
        val adData = if (data is AdResultData) data else null
        val thirdAdInfo = adData?.thirdAdInfo
        thirdAdInfo?.bqtLoadAdClass = bqtNativeAd
        return data
    }

    override fun innerRegisterViewForInteraction(
        convertView: ViewGroup,
        clickableViews: List<View?>,
        creativeViews: List<View?>,
        interactionListener: FeedAdInteractionListener,
        downloadListener: FeedAdDownloadListener,
    ): Boolean {
        // Yields false when there is no feed ad, such as before loadAd or after destroy.
        return bqtNativeAd?.registerViewForInteraction(
            convertView, clickableViews, creativeViews,
            interactionListener, downloadListener
        ) ?: false
    }

    /**
     * Both checks must hold. With a configured duration of 1800000 ms, an ad filled 1000000 ms ago
     * that the host reports valid passes, while one filled 2000000 ms ago fails.
     */
    override fun isValid(): Boolean {
        return (bqtNativeAd?.isValid == true) &&
                System.currentTimeMillis() - mFillTime < ConfigManagerSingle.instance.bqtAdCacheValidDuration()
    }

    override fun loadAd(context: PlatformContext, listener: INativeAdLoadListener) {
        // On API 31 with the config flag set, the load fails with code 99 before mRequestTime is
        // set or a load start is reported.
        if (Build.VERSION.SDK_INT == 31 && SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BD_LIMIT)) {
            Logger.d(TAG, "当前设备是Android 12，暂时屏蔽百度广告")
            listener.onAdError(99, "当前设备是Android 12，暂时屏蔽百度广告")
            return
        }

        mRequestTime = System.currentTimeMillis()
        // Records that the listener already got a result, so the catch block below never sends a
        // second error for the same load.
        var hasCallbackResult = false
        try {
            if (!ServiceProvider.getHostService(IHostBdAdService::class.java).isSdkInitSuccess) {
                listener.onAdError(100, "bqt sdk未初始化")
                hasCallbackResult = true
                return
            }

            // The load start is reported right after the feed ad is created, before the load
            // request is issued.
            val loadAdClass = ServiceProvider.getHostService(IHostBdAdService::class.java)
                .createFeedAd().also {
                    bqtNativeAd = it
                    reportLoadStart()
                }

            loadAdClass.loadFeedAd(ServiceProvider.getApplication(), mAdScene.posId,
                object : HostFeedAdLoadListener {
                    override fun onAdError(errorCode: Int, errorMsg: String) {
                        Logger.d(TAG, "onAdError: errorCode=$errorCode, errorMsg= $errorMsg")
                        listener.onAdError(errorCode, errorMsg)
                        hasCallbackResult = true
                        reportLoadFailed(errorCode, errorMsg)
                    }

                    override fun onAdLoad(hostUnionFeedAdData: HostUnionFeedAdData) {
                        // An empty video URL fails with 103 unless the style is BANNER,
                        // NOVEL_BANNER or ACTION_TASK, or is REWARD or FEED with the image switch
                        // on. For example, FEED with an empty URL fails while the switch is off
                        // and loads while it is on.
                        if (TextUtils.isEmpty(hostUnionFeedAdData.videoUrl) && mAdScene.adStyle != AdStyle.BANNER
                            && mAdScene.adStyle != AdStyle.NOVEL_BANNER
                            && mAdScene.adStyle != AdStyle.ACTION_TASK
                            && ((mAdScene.adStyle != AdStyle.REWARD && mAdScene.adStyle != AdStyle.FEED)
                                    || ConfigManagerSingle.instance.bqtImagePosIdSwitch().not())
                        ) {
                            listener.onAdError(103, "bqt视频url为空")
                            hasCallbackResult = true
                            reportLoadFailed(103, "bqt视频url为空")
                            return
                        }
                        setupNativeAdData(hostUnionFeedAdData)
                        Logger.d(TAG, "onAdLoad: ${adScene.adType} ecpm:${getEcpm()}")
                        // The fill time is set before listener.onAdLoad, so an isValid call from
                        // that callback measures from this fill.
                        mFillTime = System.currentTimeMillis()
                        listener.onAdLoad()
                        hasCallbackResult = true
                        reportLoadSuccess()
                    }
                })
        } catch (e: Throwable) {
            Logger.printStackTrace(e)
            ServiceProvider.reportSdkCaughtException(e)
            // Code 101 carries the exception message, or an empty string when it has none.
            if (!hasCallbackResult) {
                listener.onAdError(101, e.message ?: "")
                reportLoadFailed(101, e.message ?: "")
            }
        }
    }

    override fun reportVideoStart() {

    }

    override fun reportVideoPause(duration: Long) {

    }

    override fun reportVideoResume(duration: Long) {

    }

    override fun reportVideoFinish(duration: Long) {

    }

    override fun reportVideoFailed(duration: Long, errorCode: Int, errorExtra: Int) {

    }

    override fun unregisterView() {
        bqtNativeAd?.unregisterViewForInteraction()
    }

    /**
     * Clearing the reference turns later register, unregister and destroy calls into no-ops and
     * makes isValid false.
     */
    override fun destroy() {
        bqtNativeAd?.destroy()
        bqtNativeAd = null
    }

    companion object {
        val TAG = "BQTNativeAd"
    }
}
