/*
 * Adapts Kwai ad results to the IBaseNativeAd interface. loadAd picks a loader by the scene's ad
 * style, and every successful path stores the AdResultData and a fill timestamp before calling
 * onAdLoad. The scene must be assigned through setAdScene, or directly, before loadAd, getAdScene
 * or getEcpmForBid are called, because mAdInitData is lateinit. Pricing, llsid, description and
 * validity are all read from the stored result data, and destroy clears it. View registration,
 * bidding reports and video reports do nothing here.
 */
package com.kwai.theater.component.feedAd.loader

import android.text.TextUtils
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.business.ad.feed.NativeAdData
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.platform.PlatformView
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.api.banner.AdBannerComponent
import com.kwai.theater.component.api.novel.NovelHomeComponent
import com.kwai.theater.component.api.rewardAd.RewardAdComponent
import com.kwai.theater.component.model.ad.request.AdRequestListener
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedAdRequest
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedAdResponse
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.FeedJumpSource
import com.kwai.theater.framework.core.model.TubeAdParam
import com.kwai.theater.framework.core.model.TubeParam
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.network.core.network.ErrorCode
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import org.json.JSONObject

class KwaiNativeAd : IBaseNativeAd {
    /**
     * One loader is reused for every FEED-style load of this instance.
     */
    private val mAdFeedLoader = AdFeedLoader()
    /**
     * Set through setAdScene or directly by KwaiNativeAdUtils; reading it before assignment
     * throws.
     */
    lateinit var mAdInitData: AdScene
    /**
     * Null until a load succeeds and again after destroy; the getters below treat null as no ad,
     * returning 0, an empty string or false.
     */
    var mAdResultData: AdResultData? = null
    /**
     * Wall-clock millis of the last successful fill; isValid measures cache age from it, and
     * getLoadTime subtracts the request time from it.
     */
    var mFillTime: Long = 0
    private var mRequestTime: Long = 0
    override fun destroy() {
        mAdResultData = null
    }

    override fun getAdDesc(): String {
        val adInfo = mAdResultData?.mKwaiAdInfo?.adBaseInfo
        if (adInfo != null) {
            // Prefers the title and falls back to the description only when the title is null;
            // missing ad info yields the empty string.
            return adInfo.adTitle ?: adInfo.adDescription
        }
        return ""
    }

    override fun getAdScene(): AdScene {
        return mAdInitData
    }

    override fun getCustomVideoView(): PlatformView? = null

    override fun getEcpm(): Long {
        // Missing result data or ad info reads as 0.
        return mAdResultData?.mKwaiAdInfo?.adBaseInfo?.ecpm ?: 0
    }

    override fun getEcpmForBid(): Long {
        // Scales the raw ecpm by the scene's bid discount and converts the product with toLong, so
        // any fraction is dropped.
        return (getEcpm() * getAdScene().bidDiscount).toLong()
    }

    override fun getLlsid(): Long {
        return mAdResultData?.mKwaiAdInfo?.adBaseInfo?.llsid ?: 0
    }

    override fun getLoadTime(): Long {
        // Elapsed millis between the request start and the fill; for example, a request at 1000
        // and a fill at 1350 give 350.
        return mFillTime - getMRequestTime()
    }

    override fun getNativeAdData(): NativeAdData {
        // Returns a new empty NativeAdData on each call rather than one filled from the result
        // data.
        return NativeAdData()
    }

    override fun getOriginAdData(): Any? {
        return mAdResultData
    }

    override fun isValid(): Boolean {
        // Starts false when nothing was loaded; each later check can only keep or clear the flag.
        var result = mAdResultData != null
        //广告有效性判断
        mAdResultData?.mKwaiAdInfo?.let { info ->
            result =
                result && !info.hasUsed && System.currentTimeMillis() - mFillTime < ConfigManagerSingle.getInstance()
                    .kwaiAdCacheValidDuration()
        }

        //联盟广告的处理
        AdResultDataHelper.getDefaultAdTemplate(mAdResultData)?.let { adTemplate ->
            result =
                result && !adTemplate.hasUsed && System.currentTimeMillis() - mFillTime < ConfigManagerSingle.getInstance()
                    .kwaiUnionAdCacheValidDuration()
        }

        // Both checks run when both the Kwai ad info and a default union template exist, so the ad
        // must pass both used flags and both age limits; with a limit of 30000 and a fill 40000 ms
        // ago, the result is false.
        return result
    }

    override fun loadAd(context: PlatformContext, listener: INativeAdLoadListener) {
        // Recorded before the style switch, so even an immediate error return leaves a fresh
        // request time.
        mRequestTime = System.currentTimeMillis()
        when (mAdInitData.adStyle) {
            AdStyle.NOVEL_BANNER -> {
                val novelAdType =
                    (mAdInitData.extra?.get("novelAdType") as? Int) ?: 0
                ComponentsManager.get(NovelHomeComponent::class.java)
                    .loadKwaiAd(novelAdType, object : AdRequestListener<AdResultData> {
                        override fun onError(errorCode: Int, errorMsg: String?) {
                            listener.onAdError(errorCode, errorMsg)
                        }

                        override fun onSuccess(resultData: AdResultData) {
                            // Result and fill time are stored before onAdLoad, so a listener that
                            // reads this ad inside the callback sees the new data; the other
                            // branches keep the same order.
                            mAdResultData = resultData
                            mFillTime = System.currentTimeMillis()
                            listener.onAdLoad()
                        }
                    })
            }

            AdStyle.FEED -> {
                val tubeId = (mAdInitData.extra?.get("tubeId") as? String)
                // Feed loading needs a tube id; a missing or non-String extra fails with code 98
                // and sends no request.
                if (tubeId == null) {
                    listener.onAdError(98, "tubeId不存在")
                    return
                }
                val tubeParam = TubeParam.obtain().setJumpSource(FeedJumpSource.FEED_REAL_TIME_REQUEST.value)
                    .setTubeId(tubeId)
                // Asks for a single ad.
                val tubeAdParam = TubeAdParam.obtain().setAdNum(1)

                val adRequestParam =
                    AdRequestParam.obtain().setRequestKwaiAd(true).setTubeParam(tubeParam)
                        .setTubeAdParam(tubeAdParam)
                mAdFeedLoader.requestAd(adRequestParam, object : AdRequestListener<AdResultData> {
                    override fun onError(errorCode: Int, errorMsg: String?) {
                        listener.onAdError(errorCode, errorMsg)
                    }

                    override fun onSuccess(resultData: AdResultData) {
                        mAdResultData = resultData
                        mFillTime = System.currentTimeMillis()
                        listener.onAdLoad()
                    }
                })

            }

            AdStyle.BANNER -> {
                val tubeId = (mAdInitData.extra?.get("tubeId") as? String)
                if (tubeId == null) {
                    listener.onAdError(98, "tubeId不存在")
                    return
                }
                // The config flag chooses between the direct request built in fetchAdWithPosId and
                // the banner component's own loader.
                if (SdkConfigManager.getBooleanConfig(ConfigList.bannerAdUseCache)) {
                    //使用缓存
                    fetchAdWithPosId(listener, tubeId)
                } else {
                    ComponentsManager.get(AdBannerComponent::class.java)
                        .loadAdBanner(tubeId, object : AdRequestListener<AdResultData> {
                            override fun onError(errorCode: Int, errorMsg: String?) {
                                listener.onAdError(errorCode, errorMsg)
                            }

                            override fun onSuccess(resultData: AdResultData) {
                                mAdResultData = resultData
                                mFillTime = System.currentTimeMillis()
                                listener.onAdLoad()
                            }
                        })
                }

            }

            AdStyle.REWARD -> {
                // Unlike feed and banner, reward loading accepts a null tube id and passes it
                // through. A posId that is not a number fails with code 98 without a request.
                val tubeId = mAdInitData.extra?.get("tubeId") as? String
                val posId = getAdScene().posId.toLongOrNull()
                if (posId == null) {
                    listener.onAdError(98, "posId不存在")
                    return
                }
                ComponentsManager.get(RewardAdComponent::class.java)
                    .loadKwaiReward(
                        posId,
                        tubeId,
                        object : AdRequestListener<AdResultData> {
                            override fun onError(errorCode: Int, errorMsg: String?) {
                                listener.onAdError(errorCode, errorMsg)
                            }

                            override fun onSuccess(resultData: AdResultData) {
                                mAdResultData = resultData
                                mFillTime = System.currentTimeMillis()
                                listener.onAdLoad()
                            }
                        }
                    )
            }

            AdStyle.ACTION_TASK -> {
                // Action-task loads send the request with an empty tube id.
                fetchAdWithPosId(listener, "")
            }

            else -> {
                // Any other style fails at once with code 98.
                listener.onAdError(98, "adStyle不存在")
            }
        }
    }

    /**
     * Builds and sends a TubeFeedAdRequest keyed by the scene's page, sub-page and position ids,
     * then stores only the first returned ad. A null tube id is sent as an empty string.
     */
    private fun fetchAdWithPosId(
        nativeAdLoadListener: INativeAdLoadListener,
        tubeId: String?
    ) {
        object : Networking<TubeFeedAdRequest, TubeFeedAdResponse>() {
            override fun createRequest(): TubeFeedAdRequest {
                // The three ids go through the convert helpers, so a blank or non-numeric value is
                // replaced by that helper's fixed fallback rather than failing the request.
                return TubeFeedAdRequest(
                    TubeParam.obtain().setTubeId(tubeId ?: ""), TubeAdParam.obtain()
                        .setPageId(convertPageId(mAdInitData.pageId)).setSubPageId(
                            convertSubPageId(mAdInitData.subPageId)
                        ).setPosId(convertPosId(mAdInitData.posId))
                )
            }

            override fun parseData(dataBody: String): TubeFeedAdResponse {
                // A body that is not valid JSON makes the JSONObject constructor throw here.
                return TubeFeedAdResponse().apply { parseJson(JSONObject(dataBody)) }
            }
        }.request(object : RequestListenerAdapter<TubeFeedAdRequest, TubeFeedAdResponse>() {
            override fun onError(request: TubeFeedAdRequest, code: Int, msg: String?) {
                nativeAdLoadListener.onAdError(code, msg)
            }

            override fun onSuccess(request: TubeFeedAdRequest, response: TubeFeedAdResponse) {
                // Only the first ad info is used; an empty list ends in ERROR_DATA_EMPTY instead
                // of onAdLoad.
                val adResultData = response.mAdInfoList.firstOrNull()?.createAdResultData()
                if (adResultData != null) {
                    // The ad type is forced to KWAI on the parsed result.
                    adResultData.adType = AdType.KWAI.type
                    mAdResultData = adResultData
                    mFillTime = System.currentTimeMillis()
                    nativeAdLoadListener.onAdLoad()
                } else {
                    nativeAdLoadListener.onAdError(
                        ErrorCode.ERROR_DATA_EMPTY.errorCode,
                        ErrorCode.ERROR_DATA_EMPTY.msg
                    )
                }
            }
        })
    }

    /**
     * Null or empty input and non-numeric text such as "abc" both give the fallback, while "123"
     * gives 123.
     */
    private fun convertPageId(pageId: String?): Long {
        if (TextUtils.isEmpty(pageId)) {
            return 100033849
        }
        return try {
            pageId!!.toLong()
        } catch (ex: NumberFormatException) {
            100033849
        }
    }

    /**
     * Same rule as convertPageId, with its own fallback.
     */
    private fun convertSubPageId(subPageId: String?): Long {
        if (TextUtils.isEmpty(subPageId)) {
            return 100172668
        }
        return try {
            subPageId!!.toLong()
        } catch (ex: NumberFormatException) {
            100172668
        }
    }

    /**
     * Same rule as convertPageId, with its own fallback.
     */
    private fun convertPosId(posId: String?): Long {
        if (TextUtils.isEmpty(posId)) {
            return 243561
        }
        return try {
            posId!!.toLong()
        } catch (ex: NumberFormatException) {
            243561
        }
    }


    /**
     * Bid outcomes are not reported for this ad.
     */
    override fun reportBiddingWinLoss(reportResult: Int, reportReason: String?) {
    }

    override fun setAdScene(adScene: AdScene) {
        mAdInitData = adScene
    }

    /**
     * The supplied bid ecpm is discarded; getEcpm keeps reading from the result data.
     */
    override fun setBidEcpm(ecpm: Long) {

    }

    override fun getMRequestTime(): Long {
        return mRequestTime
    }

    /**
     * Overrides the time loadAd records, which shifts getLoadTime.
     */
    override fun setMRequestTime(time: Long) {
        mRequestTime = time
    }

    /**
     * Video events are ignored, as are the other report calls below.
     */
    override fun reportVideoFailed(time: Long, errorCode: Int, errorExtra: Int) {
    }

    override fun reportVideoFinish(time: Long) {
    }

    override fun reportVideoPause(time: Long) {
    }

    override fun reportVideoResume(time: Long) {
    }

    override fun reportVideoStart() {
    }

    override fun registerViewForInteraction(
        convertView: PlatformView,
        clickViews: List<PlatformView>,
        creativeViews: List<PlatformView>,
        interactionListener: INativeAdInteractionListener,
        downloadListener: INativeAdDownloadListener
    ): Boolean {
        // Returning false reports that no views were registered; the listeners passed in are not
        // kept.
        return false
    }

    override fun unregisterView() {
    }
}
