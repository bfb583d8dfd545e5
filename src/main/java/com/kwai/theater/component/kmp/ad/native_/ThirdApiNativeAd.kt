/*
 * Loads one native ad from a device-vendor ad API and exposes it through IBaseNativeAd. loadAd
 * reports the start and sends a request built from the pos type and the scene's posId. It then
 * decodes the encrypted "data" field of the response into a KwaiAdInfo and wraps it in
 * mAdResultData, which the getters read and destroy clears. Each outcome goes to the listener and
 * to one of the report methods, which add feed monitor events only for FEED style. mAdScene is
 * lateinit, so adScene must be set before loadAd or any report method runs.
 */
package com.kwai.theater.component.kmp.ad.native_

import android.text.TextUtils
import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager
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
import com.kwai.kmp.sdk.service.http.HttpResult
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.kmp.http.KMPCommonRequest
import com.kwai.theater.component.kmp.http.request.ThirdApiNativeAdRequest
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.Utils
import org.json.JSONObject
import java.util.Random

class ThirdApiNativeAd : IBaseNativeAd {
    /**
     * Set at the start of loadAd; the load-time getter and the success and failure latency reports
     * subtract it from later timestamps.
     */
    override var mRequestTime: Long = 0
    lateinit var mAdScene: AdScene
    /**
     * Stays 0 until a load succeeds; it is then set on the UI thread just before onAdLoad, and
     * isValid measures expiry from it.
     */
    internal var mFillTime: Long = 0
    /**
     * Replaced only when the decoded "data" string is non-empty, so a response without data leaves
     * the earlier value in place.
     */
    var mAdResultData: AdResultData? = null

    override fun getLlsid(): Long =
        mAdResultData?.mKwaiAdInfo?.adBaseInfo?.llsid ?: 0L

    /**
     * Falls back only on null: an empty title is returned as is, and if both title and description
     * are null the result is "".
     */
    override fun getAdDesc(): String {
        return mAdResultData?.mKwaiAdInfo?.adBaseInfo?.adTitle
            ?: mAdResultData?.mKwaiAdInfo?.adBaseInfo?.adDescription
            ?: ""
    }

    override fun getEcpm(): Long =
        mAdResultData?.kwaiAdInfo?.adBaseInfo?.ecpm ?: 0L

    /**
     * Applies the scene's bid discount, truncating toward zero; for example, an ecpm of 1000 with
     * a discount of 0.8 bids 800.
     */
    override fun getEcpmForBid(): Long =
        (getEcpm() * adScene.bidDiscount).toLong()

    override fun getOriginAdData(): Any? =
        mAdResultData

    /**
     * For example, with a fill at 10_000 ms and expireTimeMs of 30_000, the ad is valid until
     * 39_999 ms, provided it is unused.
     */
    override fun isValid(): Boolean {
        val kwaiAdInfo = mAdResultData?.kwaiAdInfo
        return (kwaiAdInfo != null
                && !kwaiAdInfo.hasUsed
                && System.currentTimeMillis() - mFillTime < kwaiAdInfo.adBaseInfo.expireTimeMs)
    }

    /**
     * Returns a new empty NativeAdData on each call, and no custom video view is offered.
     */
    override fun getNativeAdData(): NativeAdData =
        NativeAdData()
    override fun getCustomVideoView(): PlatformView? =
        null
    /**
     * For example, a request at 1_000 ms filled at 1_500 ms gives 500.
     */
    override fun getLoadTime(): Long =
        mFillTime - mRequestTime

    override fun loadAd(context: PlatformContext, listener: INativeAdLoadListener) {
        reportLoadStart()
        mRequestTime = System.currentTimeMillis()
        val thirdApiNativeAdRequest: KMPCommonRequest =
            ThirdApiNativeAdRequest(getPosType(), mAdScene.posId)
        thirdApiNativeAdRequest.addCommonParams = true
        thirdApiNativeAdRequest.request { result: HttpResult ->
            try {
                // A missing or non-200 code is reported with code 102 and passed to the listener
                // as the response code, or as -1 when there is none.
                if (result.responseCode == null || result.responseCode != 200) {
                    reportLoadFailed(102, result.error?.message + " " + mAdScene.adType)
                    listener.onAdError(result.responseCode ?: -1, result.error?.message)
                    return@request
                }
                val kwaiAdInfo = KwaiAdInfo()
                // A parse error is only logged, so the flow still reaches the no-fill check below.
                try {
                    if (result.body != null) {
                        val js = JSONObject(result.body)
                        val encryptResult = js.optString("data")
                        // The "data" field holds an encrypted payload that EncryptHelper turns
                        // into the ad JSON string.
                        val data = EncryptHelper.getResponseData(encryptResult)
                        if (!TextUtils.isEmpty(data)) {
                            val adJson = JSONObject(data)
                            kwaiAdInfo.parseJson(adJson)
                            // The top-level llsid overrides the parsed one only when the JSON
                            // stores it as a Long.
                            if (js.has("llsid") && js.opt("llsid") is Long) {
                                kwaiAdInfo.adBaseInfo.llsid = js.optString("llsid").toLong()
                            }
                            kwaiAdInfo.originString = adJson.toString()
                            mAdResultData = kwaiAdInfo.createAdResultData()
                        }
                    } else {
                        Logger.e(TAG, "Response body is null")
                    }
                } catch (e: Exception) {
                    Logger.printStackTrace(e)
                }
                // The discount is set after parsing so that parseJson cannot overwrite it.
                kwaiAdInfo.discountFactor = adScene.bidDiscount
                // The ad type is copied only when it is non-zero and a result exists, so a 0 keeps
                // the result's own type.
                if (kwaiAdInfo.adBaseInfo.adType != 0 && mAdResultData != null) {
                    mAdResultData?.adType = kwaiAdInfo.adBaseInfo.adType
                }
                // An empty template list or a zero ecpm counts as no fill and fails with code 102;
                // this also covers a failed parse, which leaves a fresh KwaiAdInfo.
                if (ObjectUtil.isEmpty(mAdResultData?.adTemplateList)
                    || (kwaiAdInfo.adBaseInfo?.ecpm?.toInt() == 0)
                ) {
                    kwaiAdInfo.adBaseInfo.photoId = Random().nextInt(Int.MAX_VALUE).toLong()
                    reportLoadFailed(102, "厂商广告adList is empty " + mAdScene.adType)
                    listener.onAdError(102, "厂商广告adList is empty " + mAdScene.adType)
                    return@request
                }
                // Success is reported on the callback thread; mFillTime and onAdLoad are posted to
                // the UI thread, so isValid called in between still sees the old fill time.
                reportLoadSuccess(kwaiAdInfo)
                Utils.postOnUiThread(object : SafeRunnable() {
                    override fun doTask() {
                        mFillTime = System.currentTimeMillis()
                        listener.onAdLoad()
                    }
                })
            } catch (e: Throwable) {
                Logger.printStackTrace(e)
            }
        }
    }

    /**
     * These methods do nothing, so bidding results and an externally set bid ecpm do not affect
     * this ad.
     */
    override fun reportBiddingWinLoss(nWin: Int, nBidPrice: String?) {
    }

    override fun setBidEcpm(ecpm: Long) {
    }

    /**
     * Delegates to the lateinit mAdScene, so reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    override var adScene: AdScene
        get() = mAdScene
        set(adScene) {
            mAdScene = adScene
        }

    /**
     * Only the result data is dropped; afterwards the getters return 0, "" or null, and isValid is
     * false.
     */
    override fun destroy() {
        mAdResultData = null
    }

    /**
     * Requests are reported with an ecpm of 0 and a single-item provider list holding the scene's
     * ad type.
     */
    fun reportLoadStart() {
        val providerIds = listOf(mAdScene.adType.type)
        if (mAdScene.adStyle == AdStyle.FEED) {
            ThirdUnionFeedAdMonitor.reportFeedAdUnionFeedAdRequestStart(
                providerIds,
                mAdScene.adType.type,
                null
            )
        }
        val reportParams = AdThirdReportManager.createReportParamsBuilder(
            adSourceFromType(
                mAdScene.adType.type
            ), mAdScene.posId, 0
        )
            .sessionId(UnionRewardMonitor.getRewardSessionId())
            .randomRequestId(UnionRewardMonitor.getRandomRequestId())
            .build()
            .setDiscountFactor(mAdScene.bidDiscount)
        AdThirdReportManager.reportAdRequestTask(reportParams)
    }

    /**
     * The fill report carries the parsed ecpm, or 0 when adBaseInfo is null, plus the response id
     * from adBaseInfo.
     */
    fun reportLoadSuccess(kwaiAdInfo: KwaiAdInfo) {
        if (mAdScene.adStyle == AdStyle.FEED) {
            ThirdUnionFeedAdMonitor.reportFeedAdRequestSuccess(
                mAdScene.adType.type,
                System.currentTimeMillis() - mRequestTime,
                kwaiAdInfo.adBaseInfo?.ecpm ?: 0,
                null
            )
        }
        val reportParams = AdThirdReportManager.createReportParamsBuilder(
            adSourceFromType(
                mAdScene.adType.type
            ), mAdScene.posId, kwaiAdInfo.adBaseInfo?.ecpm ?: 0
        )
            .sessionId(UnionRewardMonitor.getRewardSessionId())
            .randomRequestId(UnionRewardMonitor.getRandomRequestId())
            .setRequestExternalAdvertisingId(kwaiAdInfo.adBaseInfo?.respId)
            .build()
            .setDiscountFactor(mAdScene.bidDiscount)
        AdThirdReportManager.reportAdRequestFillTask(reportParams)
    }

    /**
     * The error code and message go only to the feed monitor; the third-party fail report gets
     * just the source, posId and an ecpm of 0.
     */
    fun reportLoadFailed(errCode: Int, errMsg: String?) {
        if (mAdScene.adStyle == AdStyle.FEED) {
            ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(
                mAdScene.adType.type,
                errCode,
                errMsg,
                System.currentTimeMillis() - mRequestTime,
                null
            )
        }
        val reportParams = AdThirdReportManager.createReportParamsBuilder(
            adSourceFromType(mAdScene.adType.type),
            mAdScene.posId,
            0
        )
            .sessionId(UnionRewardMonitor.getRewardSessionId())
            .randomRequestId(UnionRewardMonitor.getRandomRequestId())
            .build()
            .setDiscountFactor(mAdScene.bidDiscount)
        AdThirdReportManager.reportAdRequestFailTask(reportParams)
    }

    /**
     * The video playback callbacks are no-ops for this ad type.
     */
    override fun reportVideoStart() {
    }

    override fun reportVideoPause(playDuration: Long) {
    }

    override fun reportVideoResume(playDuration: Long) {
    }

    override fun reportVideoFinish(playDuration: Long) {
    }

    override fun reportVideoFailed(playDuration: Long, errorCode: Int, errorExtra: Int) {
    }

    /**
     * Ad types other than the five listed map to "UNKNOWN".
     */
    private fun adSourceFromType(adType: Int): String {
        if (adType == AdType.OPPO.type) {
            return "OPPO"
        } else if (adType == AdType.VIVO.type) {
            return "VIVO"
        } else if (adType == AdType.HUAWEI.type) {
            return "HUAWEI"
        } else if (adType == AdType.XIAOMI.type) {
            return "XIAOMI"
        } else if (adType == AdType.HONOR.type) {
            return "HONOR"
        }
        return "UNKNOWN"
    }

    // Configured pos type first, then the scene's "posType" extra, then a default by ad style
    private fun getPosType(): String {
        // For example, with an empty config value and no "posType" extra, FEED gives "8", BANNER
        // and NOVEL_BANNER give "1", and any other style gives "64".
        return AggregationConfigManager.getThirdAdPosType(
            adScene.adType, adScene.adStyle
        ).takeIf { it.isNotEmpty() }
            ?: mAdScene.extra?.get("posType")?.toString()?.takeIf { it.isNotEmpty() }
            ?: when (mAdScene.adStyle) {
                AdStyle.FEED -> "8"
                AdStyle.BANNER, AdStyle.NOVEL_BANNER -> "1"
                else -> "64"
            }
    }

    override fun unregisterView() {
    }

    /**
     * No views are registered, and false is returned for every call.
     */
    override fun registerViewForInteraction(
        convertView: PlatformView,
        clickViews: List<PlatformView>,
        creativeViews: List<PlatformView>,
        interactionListener: INativeAdInteractionListener,
        downloadListener: INativeAdDownloadListener
    ): Boolean = false

    companion object {
        val TAG = "ThirdApiNativeAd"
    }
}
