/*
 * Adapts one Sigmob SDK feed ad, created through the host's IHostSigmobAdService, to the
 * BaseThirdNativeAd contract. loadAd checks the host API version and SDK initialisation, creates
 * the feed object into sigmobFeedAd, reports load start and loads mAdScene.posId. The listener
 * then fills the base data with setupNativeAdData and records mFillTime, or forwards the error.
 * Registration, video progress, validity and origin-data calls all go through sigmobFeedAd with
 * safe calls, so they do nothing or return false before a load and after destroy. Each method lets
 * PatchProxy supply a result first.
 */
package com.kwai.theater.component.kmp.ad.native_

import android.view.View
import android.view.ViewGroup
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener
import com.kwai.theater.api.host.ad.HostUnionFeedAdData
import com.kwai.theater.api.host.ad.sigmob.IHostSigmobAdFeed
import com.kwai.theater.api.host.ad.sigmob.IHostSigmobAdService
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.TextUtils

class SigmobNativeAd : BaseThirdNativeAd() {
    companion object {

        /**
         * Returns the PatchProxy value when one is supplied, recognised by its not being the
         * PatchProxyResult class; otherwise returns the stored tag.
         */
        val TAG: String = "SigmobNativeAd"
            get() {
                val patchProxyResult = PatchProxy.apply(
                    this,
                    Companion::class.java, "1"
                )
                if (patchProxyResult !== PatchProxyResult::class.java) {
                    return patchProxyResult as String
                }

                return field
            }
    }

    /**
     * Holds the object from the latest loadAd even if that load fails; destroy is the only place
     * it is cleared.
     */
    var sigmobFeedAd: IHostSigmobAdFeed? = null

    override fun destroy() {
        if (PatchProxy.applyVoid(this, SigmobNativeAd::class.java, "6")) {
            return
        }
        // After this, sigmobFeedAd is null and the forwarding methods below skip their SDK calls.
        sigmobFeedAd?.destroy()
        sigmobFeedAd = null
    }


    override fun getOriginAdData(): Any? {
        val patchProxyResult = PatchProxy.apply(this, SigmobNativeAd::class.java, "2")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult
        }
        // The base data is fetched first and then given the feed object on its thirdAdInfo, for
        // code that later reads the AdResultData; values that are not AdResultData are returned
        // untouched.
        val originAdData = super.getOriginAdData()
        (originAdData as? AdResultData)?.thirdAdInfo?.sigmobLoadAdClass = sigmobFeedAd
        return originAdData
    }

    override fun innerRegisterViewForInteraction(
        convertView: ViewGroup,
        clickableViews: List<View>,
        creativeViews: List<View>,
        interactionListener: FeedAdInteractionListener,
        downloadListener: FeedAdDownloadListener
    ): Boolean {
        if (PatchProxy.isSupport(SigmobNativeAd::class.java)) {
            val patchProxyResult = PatchProxy.apply(
                arrayOf(
                    convertView,
                    clickableViews,
                    creativeViews,
                    interactionListener,
                    downloadListener
                ),
                this,
                SigmobNativeAd::class.java,
                "1"
            )
            if (patchProxyResult !== PatchProxyResult::class.java) {
                return patchProxyResult as Boolean
            }
        }
        // Returns false when no feed object has been created; otherwise returns whatever the SDK
        // registration returns.
        return sigmobFeedAd?.registerViewForInteraction(
            convertView,
            clickableViews,
            creativeViews,
            interactionListener,
            downloadListener
        ) ?: false
    }

    override fun isValid(): Boolean {
        val patchProxyResult = PatchProxy.apply(this, SigmobNativeAd::class.java, "5")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // Validity is only the SDK object's answer; no fill-time age is checked here, and with no
        // object the ad is invalid.
        return sigmobFeedAd?.isValid() ?: false
    }

    override fun loadAd(context: PlatformContext, listener: INativeAdLoadListener) {
        if (PatchProxy.applyVoidTwoRefs(context, listener, this, SigmobNativeAd::class.java, "4")) {
            return
        }

        var hasCallbackResult = false
        // Hosts whose API version is below 34 get error 99 before mRequestTime is set or the try
        // block is entered, so this path has no exception handling and no load reporting.
        if (AppEnv.HOST_API_VERSION < 34) {
            listener.onAdError(99, "sigmob 壳版本不支持")
            hasCallbackResult = true
            return
        }
        mRequestTime = System.currentTimeMillis()
        try {
            val sigmobAdService =
                ServiceProvider.getHostService(IHostSigmobAdService::class.java)
            // Error 100 returns before any feed object is created, leaving sigmobFeedAd as it was
            // from any earlier load.
            if (!sigmobAdService.isSdkInitSuccess) {
                listener.onAdError(100, "sigmob sdk 未初始化")
                hasCallbackResult = true
                return
            }

            // 创建广告
            val feedAd = sigmobAdService.createFeedAd()
            sigmobFeedAd = feedAd

            // reportLoadStart runs only after both pre-checks, so the two early errors are never
            // reported as load failures.
            reportLoadStart()

            feedAd.loadFeedAd(mAdScene.posId, object : HostFeedAdLoadListener {
                override fun onAdError(errorCode: Int, errorMsg: String) {
                    if (PatchProxy.applyVoidIntObject(javaClass, "2", this, errorCode, errorMsg)) {
                        return
                    }
                    Logger.d(TAG, "onAdError: errorCode=$errorCode, errorMsg=$errorMsg")

                    listener.onAdError(errorCode, errorMsg)
                    hasCallbackResult = true
                    reportLoadFailed(errorCode, errorMsg)
                }

                override fun onAdLoad(hostUnionFeedAdData: HostUnionFeedAdData) {
                    if (PatchProxy.applyVoidOneRefs(hostUnionFeedAdData, this, javaClass, "1")) {
                        return
                    }
                    // 如果是视频流，那么视频不能为空，不然视频无法播放
                    if (TextUtils.isEmpty(hostUnionFeedAdData.videoUrl) &&
                        mAdScene.adStyle !== AdStyle.BANNER &&
                        mAdScene.adStyle !== AdStyle.NOVEL_BANNER &&
                        mAdScene.adStyle !== AdStyle.ACTION_TASK &&
                        mAdScene.adStyle !== AdStyle.REWARD &&
                        mAdScene.adStyle !== AdStyle.FEED
                    ) {
                        // Reached only when the video URL is empty and the style is none of
                        // BANNER, NOVEL_BANNER, ACTION_TASK, REWARD or FEED, with no config switch
                        // involved; for example, a REWARD scene without a video URL still loads.
                        listener.onAdError(103, "sigmob视频url为空")
                        hasCallbackResult = true
                        reportLoadFailed(103, "sigmob视频url为空")
                        return
                    }
                    setupNativeAdData(hostUnionFeedAdData)
                    Logger.d(TAG, "onAdLoad: ${adScene.adType} ecpm:${getEcpm()}")
                    // mFillTime is recorded before the caller hears of the load, although isValid
                    // in this class does not read it.
                    mFillTime = System.currentTimeMillis()
                    listener.onAdLoad()
                    hasCallbackResult = true
                    reportLoadSuccess()
                }
            })
        } catch (throwable: Throwable) {
            Logger.printStackTrace(throwable)
            ServiceProvider.reportSdkCaughtException(throwable)
            // If the listener already received a result before the exception, only logging and
            // exception reporting happen; otherwise error 101 goes out with the exception message
            // or an empty string.
            if (!hasCallbackResult) {
                listener.onAdError(101, throwable.message ?: "")
                reportLoadFailed(101, throwable.message ?: "")
            }
        }
    }

    override fun reportVideoFailed(currentPlaybackTime: Long, errorCode: Int, extra: Int) {
        if (PatchProxy.isSupport(SigmobNativeAd::class.java) &&
            PatchProxy.applyVoidThreeRefs(
                currentPlaybackTime, errorCode, extra,
                this,
                SigmobNativeAd::class.java,
                "11"
            )
        ) {
            return
        }
        // Playback errors are sent only while a feed object exists.
        sigmobFeedAd?.reportVideoError(currentPlaybackTime, errorCode, extra)
    }

    override fun reportVideoFinish(currentPlaybackTime: Long) {
        if (PatchProxy.applyVoidLong(SigmobNativeAd::class.java, "10", this, currentPlaybackTime)) {
            return
        }
        // The completion call carries no time value, so currentPlaybackTime is dropped.
        sigmobFeedAd?.reportVideoCompleted()
    }

    override fun reportVideoPause(currentPlaybackTime: Long) {
        if (PatchProxy.applyVoidLong(
                SigmobNativeAd::class.java,
                "8",
                this, currentPlaybackTime
            )
        ) {
            return
        }
        sigmobFeedAd?.reportVideoPause(currentPlaybackTime)
    }

    override fun reportVideoResume(currentPlaybackTime: Long) {
        if (PatchProxy.applyVoidLong(SigmobNativeAd::class.java, "9", this, currentPlaybackTime)) {
            return
        }
        sigmobFeedAd?.reportVideoResume(currentPlaybackTime)
    }

    override fun reportVideoStart() {
        if (PatchProxy.applyVoid(this, SigmobNativeAd::class.java, "7")) {
            return
        }
        sigmobFeedAd?.reportVideoStart()
    }

    override fun unregisterView() {
        if (PatchProxy.applyVoid(
                this,
                SigmobNativeAd::class.java,
                "3"
            )
        ) {
            return
        }
        // Detaches the registered views; the feed object remains until destroy.
        sigmobFeedAd?.unregisterViewForInteraction()
    }
}
