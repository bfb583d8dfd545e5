/*
 * Wraps a feed ad request behind the IBaseNativeAd interface. setAdScene must run before loadAd,
 * getAdScene or getEcpmForBid, because they read the lateinit scene. loadAd maps the scene's style
 * to a numeric code and sends the request; on success it stores the result and fill time on the UI
 * thread, and failures also reach the listener on the UI thread. The stored AdResultData is the
 * state the getters share, and destroy clears it so isValid turns false and getEcpm and getLlsid
 * return 0.
 */
package com.kwai.theater.component.kmp.ad.native_

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.business.ad.feed.NativeAdData
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.platform.PlatformView
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.theater.component.base.ad.AdNetworking
import com.kwai.theater.component.model.ad.request.AdRequest
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.api.SceneImpl
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.Utils
import org.json.JSONException

class KwaiUnionNativeAd : IBaseNativeAd {
    lateinit var mAdScene: AdScene
    var mAdResultData: AdResultData? = null
    /**
     * Set only when a load stores a result with a first template; stays 0 before that. getLoadTime
     * and isValid both read it.
     */
    internal var mFillTime: Long = 0
    override var mRequestTime: Long = 0


    override fun destroy() {
        mAdResultData = null

    }

    /**
     * Returns the title of the default template, or an empty string when no result is stored.
     */
    override fun getAdDesc(): String {
        val adResultData = mAdResultData
        if (adResultData == null) {
            return ""
        }
        val adTitle = AdTemplateHelper.getAdTitle(
            AdResultDataHelper.getDefaultAdTemplate(
                adResultData
            )
        )
        return adTitle
    }

    override fun getAdScene(): AdScene {
        return mAdScene
    }

    override fun getCustomVideoView(): PlatformView? {
        return null
    }

    /**
     * Reads the ecpm from the first template's ad info, falling back to 0 when there is no result
     * or no first template.
     */
    override fun getEcpm(): Long {
        val parseLong = mAdResultData?.firstAdTemplate?.let { AdInfoHelper.getECPM(AdTemplateHelper.getAdInfo(it)) }
        return parseLong ?: 0;
    }

    /**
     * Scales the ecpm by the scene's discount and truncates, e.g. ecpm 999 with discount 0.5 gives
     * 499.5, returned as 499.
     */
    override fun getEcpmForBid(): Long {
        return (ecpm * mAdScene.bidDiscount).toLong();

    }

    override fun getLlsid(): Long {
        return mAdResultData?.llsid ?: 0
    }

    /**
     * Only meaningful after a successful load; until then mFillTime is 0 and the difference is
     * negative.
     */
    override fun getLoadTime(): Long {
        return mFillTime - mRequestTime

    }

    override fun getNativeAdData(): NativeAdData {
        return NativeAdData()
    }

    override fun getOriginAdData(): Any? {
        return mAdResultData
    }

    /**
     * Age is measured from the fill time, e.g. filled at 10,000 ms with a configured duration of
     * 1,800,000 ms, it stays valid until just before 1,810,000 ms.
     */
    override fun isValid(): Boolean {
        return mAdResultData != null && System.currentTimeMillis() - mFillTime < ConfigManagerSingle.getInstance().kwaiUnionAdCacheValidDuration()

    }

    override fun loadAd(context: PlatformContext, listener: INativeAdLoadListener) {
        // Stamped before the request is built, so getLoadTime covers the whole network round trip.
        mRequestTime = System.currentTimeMillis();
        val impl = SceneImpl(mAdScene.posId.toLong())
        // Style codes: REWARD sends 2, FEED sends 1, both banner styles send 5, and any other
        // style sends 10000.
        when(mAdScene.adStyle){
            AdStyle.REWARD -> {
                impl.adStyle = 2
            }
            AdStyle.FEED -> {
                impl.adStyle = 1
            }
            AdStyle.BANNER, AdStyle.NOVEL_BANNER -> {
                impl.adStyle = 5
            }
            else -> {
                impl.adStyle = 10000
            }
        }
        // The request and the parser share the same scene, and parsing may throw JSONException on
        // a malformed body.
        object : AdNetworking<AdRequest, AdResultData>(impl) {
            override fun createRequest(): AdRequest {
                return AdRequest(impl)
            }

            @Throws(JSONException::class)
            override fun parseData(dataBody: String): AdResultData {
                // 解析后端的ad
                return AdResultData.createFromResponseJson(dataBody, impl)
            }
        }.request(object : RequestListenerAdapter<AdRequest, AdResultData>() {
            override fun onError(request: AdRequest, errorCode: Int, errorMsg: String) {
                super.onError(request, errorCode, errorMsg)
                // Error callbacks are posted to the UI thread inside a SafeRunnable instead of
                // running on the network callback thread.
                Utils.postOnUiThread(object :SafeRunnable(){
                    override fun doTask() {
                        listener.onAdError(errorCode, errorMsg)
                    }
                })
            }

            override fun onSuccess(request: AdRequest, adResultData: AdResultData) {
                super.onSuccess(request, adResultData)
                // A Throwable raised while checking the list or posting the task is only logged,
                // and the listener gets no callback in that case.
                try {

                    if (ObjectUtil.isEmpty(adResultData.adTemplateList)) {
                        // An empty template list goes through this adapter's onError, so it is
                        // posted to the UI thread like every other failure.
                        onError(request, 102, "快手联盟信息流广告adList is empty")
                    } else {
                        Utils.postOnUiThread(object :SafeRunnable(){
                            override fun doTask() {
                                // The data and fill time are stored only once firstAdTemplate is
                                // known to be present.
                                if (adResultData.firstAdTemplate != null) {
                                    mAdResultData = adResultData
                                    mFillTime = System.currentTimeMillis()
                                    listener.onAdLoad()
                                } else {
                                    // Uses the same code 102 as the empty-list case; onError then
                                    // posts the listener call to the UI thread again.
                                    onError(request, 102, "快手联盟信息流广告firstAdTemplate is null")
                                }
                            }

                        })

                    }
                } catch (e: Throwable) {
                    Logger.printStackTrace(e)
                }
            }

        })

    }

    override fun setAdScene(adScene: AdScene) {
        mAdScene = adScene
    }

    /**
     * The argument is ignored; getEcpmForBid always derives its value from the stored template.
     */
    override fun setBidEcpm(ecpm: Long) {
    }

    override fun registerViewForInteraction(
        convertView: PlatformView,
        clickViews: List<out PlatformView?>,
        creativeViews: List<out PlatformView?>,
        interactionListener: INativeAdInteractionListener,
        downloadListener: INativeAdDownloadListener
    ): Boolean {
        // No views are registered here, so this always reports false.
        return false
    }

    override fun unregisterView() {
    }

    override fun reportVideoStart() {
    }

    override fun reportVideoPause(time: Long) {
    }

    override fun reportVideoResume(time: Long) {
    }

    override fun reportVideoFinish(time: Long) {
    }

    override fun reportVideoFailed(time: Long, error: Int, extra: Int) {
    }

    override fun reportBiddingWinLoss(type: Int, adnName: String?) {
    }

    companion object {
        val TAG = "KwaiUnionNativeAd"
    }
}
