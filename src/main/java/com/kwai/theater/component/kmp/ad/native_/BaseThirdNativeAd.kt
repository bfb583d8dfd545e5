/*
 * Adapts a third-party native feed ad, built from host-supplied HostUnionFeedAdData, to the SDK's
 * IBaseNativeAd interface, leaving the actual view binding to subclasses. The scene must be set
 * through setAdScene before setupNativeAdData, the bid and report methods or getOriginAdData run,
 * since they all read the lateinit mAdScene. The report methods measure elapsed time from
 * mRequestTime, so it should be set when the request starts. registerViewForInteraction unwraps
 * PlatformViews and wraps the SDK listeners in host listeners before handing both to
 * innerRegisterViewForInteraction. getOriginAdData copies the loaded NativeAdData into an
 * AdResultData carrying a ThirdAdInfo.
 */
package com.kwai.theater.component.kmp.ad.native_

import android.view.View
import android.view.ViewGroup
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener
import com.kwai.kmp.sdk.business.ad.feed.NativeAdData
import com.kwai.kmp.sdk.platform.PlatformView
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.HostUnionFeedAdData
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.response.model.AdResultData
import java.util.Random

abstract class BaseThirdNativeAd : IBaseNativeAd {
    /**
     * Reading this before setAdScene throws UninitializedPropertyAccessException; getLlsid,
     * getEcpmForBid and every report method read it through adScene.
     */
    lateinit var mAdScene: AdScene
    /**
     * Stays null until setupNativeAdData runs; getNativeAdData then hands out a fresh empty
     * NativeAdData instead.
     */
    var mNativeAdData: NativeAdData? = null

    /**
     * Assigned in setupNativeAdData only on hosts that support API 22.
     */
    var mCustomPlayerView: View? = null

    /**
     * Together with mFillTime this gives getLoadTime; for example, request 1000 and fill 1350
     * yield 350, while an unset fill time of 0 yields -1000.
     */
    override var mRequestTime = 0L
    var mFillTime = 0L

    /**
     * Overwritten with a new random value on every getOriginAdData call that passes isValid.
     */
    var mCreativeId = 0L

    override fun getAdDesc(): String {
        // Title wins when non-null, otherwise desc, otherwise an empty string.
        return nativeAdData.title ?: nativeAdData.desc ?: ""
    }

    override fun getLlsid(): Long {
        // Derived only from the scene's ad type number, so all ads of one type return the same
        // value.
        return adScene.adType.type.toLong()
    }

    override fun getAdScene(): AdScene {
        return mAdScene
    }

    override fun setAdScene(adScene: AdScene) {
        mAdScene = adScene
    }

    override fun getEcpm(): Long {
        // Yields 0 when no data has been loaded.
        return mNativeAdData?.ecpm ?: 0
    }

    /**
     * Left empty, so win/loss results are not passed on.
     */
    override fun reportBiddingWinLoss(
        code: Int,
        msg: String?,
    ) {
    }

    /**
     * Left empty; the passed price is not stored and getEcpmForBid does not use it.
     */
    override fun setBidEcpm(ecpm: Long) {
    }

    override fun getEcpmForBid(): Long {
        // Scales the loaded ecpm by the scene's bid discount and drops the fraction; for example,
        // 1000 with a discount of 0.8 gives 800.
        return (ecpm * adScene.bidDiscount).toLong()
    }

    override fun getCustomVideoView(): PlatformView? {
        return mCustomPlayerView?.let {
            // A new PlatformView wrapper is built on each call, or null when no custom player view
            // was supplied.
            PlatformView().also { view -> view.setNativeView(it) }
        }
    }

    override fun getLoadTime(): Long {
        return mFillTime - mRequestTime
    }

    override fun getNativeAdData(): NativeAdData {
        return mNativeAdData ?: NativeAdData()
    }

    override fun getOriginAdData(): Any? {
        // Returns null without building anything or drawing a creative id when isValid reports
        // false.
        if (!isValid()) {
            return null
        }
        val adResultData =
            AdResultData().apply {
                adType = mAdScene.adType.type
            }
        val nativeAdData = nativeAdData
        adResultData.thirdAdInfo =
            ThirdAdInfo().apply {
                title = nativeAdData.title
                desc = nativeAdData.desc
                iconUrl = nativeAdData.iconUrl
                imageUrl = nativeAdData.imageUrl
                videoDuration = nativeAdData.videoDuration
                videoUrl = nativeAdData.videoUrl
                buttonText = nativeAdData.buttonText
                ecpm = nativeAdData.ecpm
                this.isDownloadAd = nativeAdData.isDownloadAd
                adExt = nativeAdData.adExt
                adType = nativeAdData.adType
                adTypeStr = nativeAdData.adTypeStr
                isLiveAd = nativeAdData.isLiveAd
                customPlayerView = mCustomPlayerView
                sessionId = nativeAdData.sessionId
                posId = adScene.posId
                adExt = nativeAdData.adExt
                // On hosts below API version 24 the source field keeps the ThirdAdInfo default.
                if (AppEnv.HOST_API_VERSION >= 24) {
                    source = nativeAdData.source
                }
                discountFactor = adScene.bidDiscount
                // the generated creative id is also kept on this ad
                creativeId = Random().nextInt(Int.MAX_VALUE).toLong().also { mCreativeId = it }
                // Lets consumers of the result reach back to this ad object.
                nativeAd = this@BaseThirdNativeAd
                requestExternalAdvertisingId = nativeAdData.requestId
            }
        return adResultData
    }

    override fun registerViewForInteraction(
        convertView: PlatformView,
        clickViews: List<PlatformView>,
        creativeViews: List<PlatformView>,
        interactionListener: INativeAdInteractionListener,
        downloadListener: INativeAdDownloadListener,
    ): Boolean {
        // Returns false before wrapping any listener when the native view is missing or is not a
        // ViewGroup.
        val convertView = convertView.getNativeView() as? ViewGroup ?: return false
        return innerRegisterViewForInteraction(
            convertView,
            clickViews.mapNotNull {
                // mapNotNull drops wrappers without a native view, so the list passed on may be
                // shorter than the input.
                it.getNativeView()
            },
            creativeViews.mapNotNull {
                it.getNativeView()
            },
            object : FeedAdInteractionListener {
                override fun onAdClicked() = interactionListener.onAdClicked()

                override fun onAdError(
                    code: Int,
                    msg: String?,
                ) {
                    interactionListener.onAdError(code, msg)
                }

                override fun onAdShow() = interactionListener.onAdShow()
            },
            object : FeedAdDownloadListener {
                override fun onDownloadFailed() = downloadListener.onDownloadFailed()

                override fun onDownloadFinished() {
                    downloadListener.onDownloadFinished()
                }

                override fun onDownloadPaused(progress: Int) =
                    downloadListener.onDownloadPaused(progress)

                override fun onDownloadProgress(progress: Int) =
                    downloadListener.onDownloadProgress(progress)

                override fun onDownloadStarted() = downloadListener.onDownloadStarted()

                override fun onIdle() = downloadListener.onIdle()

                override fun onInstalled() = downloadListener.onInstalled()
            },
        )
    }

    /**
     * Its Boolean result is returned as is by registerViewForInteraction.
     */
    abstract fun innerRegisterViewForInteraction(
        convertView: ViewGroup,
        clickViews: List<View>,
        creativeViews: List<View>,
        interactionListener: FeedAdInteractionListener,
        downloadListener: FeedAdDownloadListener,
    ): Boolean

    fun reportLoadStart() {
        // The feed monitor hears only FEED-style scenes, while the AdThirdReportManager request
        // report below is sent for every style.
        if (adScene.adStyle == AdStyle.FEED) {
            ThirdUnionFeedAdMonitor.reportFeedAdUnionFeedAdRequestStart(listOf(adScene.adType.type), adScene.adType.type, null)
        }
        AdThirdReportManager.reportAdRequestTask(
            AdThirdReportManager
                .createReportParamsBuilder(adSourceFromType(adScene.adType.type), adScene.posId, 0)
                .sessionId(UnionRewardMonitor.getRewardSessionId())
                .randomRequestId(UnionRewardMonitor.getRandomRequestId())
                .build()
                .setDiscountFactor(adScene.bidDiscount),
        )
    }

    fun reportLoadFailed(
        code: Int,
        msg: String?,
    ) {
        if (adScene.adStyle == AdStyle.FEED) {
            ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(
                adScene.adType.type,
                code,
                msg,
                System.currentTimeMillis() - mRequestTime,
                null,
            )
        }
        AdThirdReportManager.reportAdRequestFailTask(
            AdThirdReportManager
                .createReportParamsBuilder(adSourceFromType(adScene.adType.type), adScene.posId, 0)
                .sessionId(UnionRewardMonitor.getRewardSessionId())
                .randomRequestId(UnionRewardMonitor.getRandomRequestId())
                .build()
                .setDiscountFactor(adScene.bidDiscount),
        )
    }

    fun reportLoadSuccess() {
        if (adScene.adStyle == AdStyle.FEED) {
            ThirdUnionFeedAdMonitor.reportFeedAdRequestSuccess(
                adScene.adType.type,
                System.currentTimeMillis() - mRequestTime,
                mNativeAdData?.ecpm ?: 0,
                null,
            )
        }
        AdThirdReportManager.reportAdRequestFillTask(
            AdThirdReportManager
                .createReportParamsBuilder(
                    adSourceFromType(adScene.adType.type),
                    adScene.posId,
                    mNativeAdData?.ecpm ?: 0,
                ).sessionId(UnionRewardMonitor.getRewardSessionId())
                .randomRequestId(UnionRewardMonitor.getRandomRequestId())
                .setRequestExternalAdvertisingId(mNativeAdData?.requestId)
                .build()
                .setDiscountFactor(adScene.bidDiscount),
        )
    }

    fun setupNativeAdData(hostUnionFeedAdData: HostUnionFeedAdData) {
        // Replaces any earlier data; the scene must already be set because adType and adTypeStr
        // read it.
        mNativeAdData =
            NativeAdData().apply {
                title = hostUnionFeedAdData.title
                desc = hostUnionFeedAdData.desc
                iconUrl = hostUnionFeedAdData.iconUrl
                imageUrl = hostUnionFeedAdData.imageUrl
                videoDuration = hostUnionFeedAdData.videoDuration
                videoUrl = hostUnionFeedAdData.videoUrl
                buttonText = hostUnionFeedAdData.buttonText
                ecpm = hostUnionFeedAdData.ecpm
                isDownloadAd = hostUnionFeedAdData.isDownloadAd
                adExt = hostUnionFeedAdData.adExt
                // Taken from the scene, not from the host data.
                adType = adScene.adType.type
                adTypeStr = adTypeStrFromType(adScene.adType.type)
                if (AppEnv.HOST_API_VERSION >= 24) {
                    source = hostUnionFeedAdData.source
                }
                // On hosts without API 22 support, isLiveAd keeps its default and
                // mCustomPlayerView keeps its previous value.
                if (AppEnv.isHostApiSupport(22)) {
                    isLiveAd = hostUnionFeedAdData.isLiveAd
                    mCustomPlayerView = hostUnionFeedAdData.adView
                }
                // Null when adExt is null or has no such key.
                requestId = hostUnionFeedAdData.adExt?.get("adRequestId")
                // The current time in milliseconds as text, so each setup call creates a new
                // session id.
                sessionId = System.currentTimeMillis().toString()
            }
    }

    /**
     * Maps three ad types to display labels; KWAI, UNION and any other type fall to UNKNOWN here.
     */
    private fun adTypeStrFromType(adType: Int): String =
        when (adType) {
            AdType.BQT.type -> "百青藤"
            AdType.CSJ.type -> "穿山甲"
            AdType.YLH.type -> "优量汇"
            else -> "UNKNOWN"
        }

    /**
     * Gives the source name used in every request report; types outside these five report UNKNOWN.
     */
    private fun adSourceFromType(adType: Int): String =
        when (adType) {
            AdType.BQT.type -> "BAIDU"
            AdType.CSJ.type -> "BYTEDANCE"
            AdType.YLH.type -> "TENCENT"
            AdType.KWAI.type -> "KWAI"
            AdType.UNION.type -> "UNION"
            else -> "UNKNOWN"
        }
}
