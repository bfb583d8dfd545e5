/*
 * Adapts an IBaseNativeAd to the TKNativeAd interface by reading and writing the ad's underlying
 * AdResultData. getAdData serializes that data to JSON. getExt and putExt go through getAdExt,
 * which picks the extension map by ad type. On construction the bid ecpm is stored under the key
 * "ecpmForBid". registerViewForInteraction wraps the views as PlatformView and bridges the SDK's
 * interaction and download callbacks to the TK listeners, but only for the four third-party ad
 * types that isThirdAd checks. Each method first asks PatchProxy and returns that value instead
 * whenever it is not the PatchProxyResult class object.
 */
package com.kwai.theater.component.base.core.offline.init.impl

import android.view.View
import android.view.ViewGroup

import com.kwad.components.offline.api.tk.TKNativeAd
import com.kwad.components.offline.api.tk.TKNativeAdDownloadListener
import com.kwad.components.offline.api.tk.TKNativeAdInteractionListener
import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.platform.PlatformView
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetKsAdDataHandler
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider

class TKNativeAdImpl(val mNativeAd: IBaseNativeAd) : TKNativeAd {
    init {
        // Runs putExt during construction. The value is stored only if originAdData is an
        // AdResultData whose type yields a non-null extension map; otherwise it is dropped
        // silently.
        putExt("ecpmForBid", mNativeAd.ecpmForBid.toString())
    }

    /**
     * Chooses where the extension map lives by ad type. The third-party types use thirdAdInfo,
     * UNION uses the first ad info of the first template, and KWAI uses kwaiAdInfo. Any other
     * type, or null input, gives null.
     */
    private fun getAdExt(adResultData: AdResultData? = null): MutableMap<String?, String?>? {
        val result = PatchProxy.applyOneRefs(
            adResultData,
            this,
            TKNativeAdImpl::class.java,
            "5"
        )
        if (result != PatchProxyResult::class.java) {
            return result as MutableMap<String?, String?>?
        }

        if (adResultData == null) return null
        val adType = adResultData.adType
        // These four types must stay in step with isThirdAd, which tests the same set.
        if (adType == AdType.YLH.type || adType == AdType.CSJ.type || adType == AdType.BQT.type || adType == AdType.SIGMOB.type) {
            return adResultData.thirdAdInfo?.adExt
        } else if (adType == AdType.UNION.type) {
            // Empty template or ad info lists give null rather than throwing, because firstOrNull
            // is used.
            return adResultData.adTemplateList?.firstOrNull()?.adInfoList?.firstOrNull()?.adExt
        } else if (adType == AdType.KWAI.type) {
            return adResultData.kwaiAdInfo?.adExt
        } else {
            return null
        }
    }

    override fun getAdData(): String {

        val result = PatchProxy.apply(
            this,
            TKNativeAdImpl::class.java,
            "1"
        )
        if (result != PatchProxyResult::class.java) {
            return result as String
        }

        // Returns an empty string rather than failing when the origin data is missing or of
        // another class.
        val adResultData = mNativeAd.originAdData as? AdResultData ?: return ""

        return WebCardGetKsAdDataHandler.AdResultDataWrapper(adResultData).toJson().toString()
    }

    override fun getExt(key: String?): String {
        val result = PatchProxy.applyOneRefs(
            key,
            this,
            TKNativeAdImpl::class.java,
            "3"
        )
        if (result != PatchProxyResult::class.java) {
            return result as String
        }

        val adResultData = mNativeAd.originAdData as? AdResultData
        // Yields an empty string both when no map is found and when the key is absent or mapped to
        // null.
        return getAdExt(adResultData)?.get(key) ?: ""
    }

    /**
     * A null adType matches none of the types and gives false.
     */
    fun isThirdAd(adType: Int?): Boolean {
        val result = PatchProxy.applyOneRefs(
            adType,
            this,
            TKNativeAdImpl::class.java,
            "7"
        )
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }

        return adType == AdType.YLH.type || adType == AdType.CSJ.type || adType == AdType.BQT.type || adType == AdType.SIGMOB.type
    }

    override fun putExt(key: String?, value: String?) {
        if (PatchProxy.applyVoidTwoRefs(
                key,
                value,
                this,
                TKNativeAdImpl::class.java,
                "2"
            )
        ) return

        val adResultData = mNativeAd.originAdData as? AdResultData
        // Writes into the map returned by getAdExt; when there is no map the pair is discarded
        // without error.
        getAdExt(adResultData)?.put(key, value)
    }

    override fun registerViewForInteraction(
        adContainer: ViewGroup,
        clickViews: MutableList<out View>,
        interactionListener: TKNativeAdInteractionListener,
        downloadStatusListener: TKNativeAdDownloadListener
    ) {
        if (PatchProxy.applyVoidFourRefs(
                adContainer,
                clickViews,
                interactionListener,
                downloadStatusListener,
                this,
                TKNativeAdImpl::class.java,
                "4"
            )
        ) return

        // Origin data that is not an AdResultData ends the call with nothing registered.
        val adResultData: AdResultData = mNativeAd.originAdData as? AdResultData? ?: return
        // Only third-party ads are registered; for UNION, KWAI and other types the views and
        // listeners go unused.
        if (isThirdAd(adResultData.adType)) {
            // The second argument is a one-element list holding a fresh View created on the
            // application context, separate from the real click views passed third.
            mNativeAd.registerViewForInteraction(
                PlatformView(adContainer),
                mutableListOf(PlatformView(View(ServiceProvider.getApplication()))),
                clickViews.map { PlatformView(it) },
                interactionListener = object : INativeAdInteractionListener {
                    override fun onAdClicked() {
                        if (PatchProxy.applyVoid(this, javaClass, "1")) return
                        interactionListener.onAdClicked()
                    }

                    override fun onAdShow() {
                        if (PatchProxy.applyVoid(this, javaClass, "3")) return
                        interactionListener.onAdShow()
                    }

                    override fun onAdError(errorCode: Int, errorMsg: String?) {
                        if (PatchProxy.applyVoidIntObject(javaClass, "2", this, errorCode, errorMsg)) return
                        // Errors are logged under the ActionTask tag before being forwarded
                        // unchanged.
                        Logger.i("ActionTask", "TKNativeAdImpl onAdError: $errorCode, $errorMsg")
                        interactionListener.onAdError(errorCode, errorMsg)
                    }
                },
                downloadListener = object : INativeAdDownloadListener {

                    // Download failure is likewise logged before it is forwarded.
                    override fun onDownloadFailed() {
                        if (PatchProxy.applyVoid(this, javaClass, "1")) return
                        Logger.i("ActionTask", "TKNativeAdImpl onDownloadFailed")
                        downloadStatusListener.onDownloadFailed()
                    }

                    override fun onDownloadFinished() {
                        if (PatchProxy.applyVoid(this, javaClass, "2")) return
                        downloadStatusListener.onDownloadFinished()
                    }

                    override fun onDownloadPaused(progress: Int) {
                        if (PatchProxy.applyVoidInt(javaClass, "3", this, progress)) return
                        downloadStatusListener.onDownloadPaused(progress)
                    }

                    override fun onDownloadProgress(progress: Int) {
                        if (PatchProxy.applyVoidInt(javaClass, "4", this, progress)) return
                        downloadStatusListener.onDownloadProgress(progress)
                    }

                    // The SDK's onDownloadStarted maps to the TK listener's onDownloadStart; the
                    // other callbacks forward under the same name.
                    override fun onDownloadStarted() {
                        if (PatchProxy.applyVoid(this, javaClass, "5")) return
                        downloadStatusListener.onDownloadStart()
                    }

                    override fun onIdle() {
                        if (PatchProxy.applyVoid(this, javaClass, "6")) return
                        downloadStatusListener.onIdle()
                    }

                    override fun onInstalled() {
                        if (PatchProxy.applyVoid(this, javaClass, "7")) return
                        downloadStatusListener.onInstalled()
                    }
                })
        }
    }
}
