/*
 * Adapts a host-provided feed ad object to the native ad base class. loadAd first checks that the
 * host SDK reports itself initialized, then creates the feed ad, keeps it in ylhFeedAd and
 * requests an ad for the scene's posId. The host callbacks become listener calls plus load
 * reports. Interaction, validity, bidding, video and destroy methods forward to the stored object
 * and do nothing while it is null, so they only act between loadAd creating it and destroy
 * clearing it.
 */
package com.kwai.theater.component.kmp.ad.native_

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener
import com.kwai.theater.api.host.ad.HostUnionFeedAdData
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService
import com.kwai.theater.component.base.ad.union.model.WinNoticeDataModel
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.TextUtils

class YLHNativeAd : BaseThirdNativeAd() {

    private var ylhFeedAd: IHostGdtAdFeed? = null

    override fun getOriginAdData(): Any? {
        val adData = super.getOriginAdData()
        val result = if (adData is AdResultData) adData else null
        // Hands the feed object to consumers through the AdResultData's thirdAdInfo; values of
        // other types, or a null thirdAdInfo, are returned as they are.
        result?.thirdAdInfo?.ylhLoadAdClass = this.ylhFeedAd
        return adData
    }

    override fun loadAd(
        context: PlatformContext,
        listener: INativeAdLoadListener
    ) {
        // Marks that the listener has already been given an outcome, so an exception reaching the
        // catch afterwards does not produce a second callback.
        var hasCallBck = false
        mRequestTime = System.currentTimeMillis()
        try {
            if (!ServiceProvider.getHostService(IHostGdtAdService::class.java).isSdkInitSuccess) {
                listener.onAdError(100, "ylh sdk未初始化")
                hasCallBck = true
                return
            }
            // The object is stored before loading, so the forwarding methods can already reach it
            // while the request is pending.
            val feed = ServiceProvider.getHostService(IHostGdtAdService::class.java)
                .createFeedAd()
                    .also { ylhFeedAd = it }
            reportLoadStart()
            feed.loadFeedAd(ServiceProvider.getApplication(),
                mAdScene.posId, object : HostFeedAdLoadListener {

                    override fun onAdLoad(data: HostUnionFeedAdData) {
                        // An empty video URL is rejected unless the style is BANNER, NOVEL_BANNER
                        // or ACTION_TASK, or is REWARD or FEED with the image switch on. For
                        // example, FEED with an empty URL fails with 103 when the switch is off
                        // and is accepted when it is on.
                        if (TextUtils.isEmpty(data.videoUrl) && (mAdScene.adStyle != AdStyle.BANNER &&
                                mAdScene.adStyle != AdStyle.NOVEL_BANNER &&
                                mAdScene.adStyle != AdStyle.ACTION_TASK &&
                                ((mAdScene.adStyle != AdStyle.REWARD && mAdScene.adStyle != AdStyle.FEED) ||
                                        !ConfigManagerSingle.getInstance().ylhImagePosIdSwitch()))
                        ) {
                            listener.onAdError(103, "ylh视频url为空")
                            hasCallBck = true
                            reportLoadFailed(103, "ylh视频url为空")
                            return
                        }
                        setupNativeAdData(data)
                        Logger.d(
                            TAG,
                            "onAdLoad: ${adScene.adType}" + " ecpm:${getEcpm()}"
                        )
                        // Fill time is the start point that isValid measures cache age from.
                        mFillTime = System.currentTimeMillis()
                        listener.onAdLoad()
                        hasCallBck = true
                        reportLoadSuccess()
                    }

                    override fun onAdError(errorCode: Int, errorMsg: String) {
                        Logger.d(
                            TAG,
                            "onAdError: errorCode=$errorCode, errorMsg= $errorMsg"
                        )
                        listener.onAdError(errorCode, errorMsg)
                        hasCallBck = true
                        // The load failure is always reported with 102, whatever the host code
                        // was, and a bidding loss with status 2 is sent built from the posId.
                        reportLoadFailed(102, errorMsg)
                        reportBiddingWinLoss(2,
                            WinNoticeDataModel(
                                0,
                                0,
                                -1,
                                adScene.posId
                            ).toJson().toString()
                        )
                    }
                })
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            ServiceProvider.reportSdkCaughtException(e)
            if (!hasCallBck) {
                // A missing exception message is passed on as an empty string.
                listener.onAdError(101, e.message ?: "")
                reportLoadFailed(101, e.message ?: "")
            }
        }
    }

    override fun innerRegisterViewForInteraction(
        convertView: ViewGroup,
        clickableViews: List<View>,
        creativeViews: List<View>,
        interactionListener: FeedAdInteractionListener,
        downloadListener: FeedAdDownloadListener
    ): Boolean {
        // An Activity is passed only when the view's context is one, otherwise null; the result is
        // false when no feed ad exists.
        return this.ylhFeedAd?.registerViewForInteraction(
            convertView,
            convertView.context as? Activity,
            clickableViews, creativeViews,
            interactionListener,
            downloadListener
        ) ?: false
    }

    override fun isValid(): Boolean {
        // Both sides are in milliseconds. For example, filled at t and checked at t+5000, the ad
        // is valid only if the host reports it valid and the configured duration exceeds 5000.
        return this.ylhFeedAd?.isValid == true && System.currentTimeMillis() - mFillTime < ConfigManagerSingle.getInstance().ylhAdCacheValidDuration()
    }

    override fun destroy() {
        this.ylhFeedAd?.destroy()
        // After clearing, every forwarding call becomes a no-op and isValid returns false.
        this.ylhFeedAd = null
    }

    override fun unregisterView() {
        this.ylhFeedAd?.unregisterViewForInteraction()
    }

    /**
     * 广点通竞胜上报
     */
    override fun reportBiddingWinLoss(status: Int, winData: String?) {
        // The bidding result reaches the host only when win notices are enabled.
        if (enableWinNotice()) {
            this.ylhFeedAd?.reportBiddingWinLoss(status, winData)
        }
    }

    /**
     * @return 是否开启广点通竞胜上报
     */
    fun enableWinNotice(): Boolean {
        // Requires both a host API version of at least 19 and the config switch.
        return AppEnv.HOST_API_VERSION >= 19 && ConfigManagerSingle.getInstance()
            .ylhWinNoticeSwitch()
    }

    override fun reportVideoStart() {
        this.ylhFeedAd?.reportVideoStart()
    }

    override fun reportVideoPause(playTime: Long) {
        this.ylhFeedAd?.reportVideoPause(playTime)
    }

    override fun reportVideoResume(playTime: Long) {
        this.ylhFeedAd?.reportVideoResume(playTime)
    }

    override fun reportVideoFinish(playTime: Long) {
        // The play time is not passed on; completion is reported without it.
        this.ylhFeedAd?.reportVideoCompleted()
    }

    override fun reportVideoFailed(playTime: Long, errCode: Int, errExtra: Int) {
        this.ylhFeedAd?.reportVideoError(playTime, errCode, errExtra)
    }

    companion object {
        val TAG = "YLHNativeAd"
    }

}
