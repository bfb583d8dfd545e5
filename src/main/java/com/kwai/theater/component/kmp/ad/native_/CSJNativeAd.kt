/*
 * Wraps one feed ad from the CSJ SDK, obtained through the host's IHostCsjAdService, behind the
 * BaseThirdNativeAd contract. loadAd creates the SDK feed object, stores it in csjFeedAd and asks
 * it to load for mAdScene.posId. The load listener then either fills the base data through
 * setupNativeAdData and stamps mFillTime, or reports an error. Every later call (view
 * registration, video progress reports, validity, origin data) reaches csjFeedAd through a safe
 * call, so each one does nothing or returns false until a load has created the object and after
 * destroy clears it. Each method first offers its call to PatchProxy and returns that result when
 * one is supplied.
 */
package com.kwai.theater.component.kmp.ad.native_

import android.os.Build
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
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.TextUtils

class CSJNativeAd : BaseThirdNativeAd(){

    companion object {

        /**
         * The getter first asks PatchProxy for a replacement value; the stored tag is used only
         * when PatchProxy returns the PatchProxyResult class marker.
         */
        val TAG: String = "CSJThirdNativeAd"
            get() {
                val patchProxyResult = PatchProxy.apply(this, CSJNativeAd.Companion::class.java, "1")
                if (patchProxyResult !== PatchProxyResult::class.java) {
                    return patchProxyResult as String
                }
                return field
            }
    }

    /**
     * loadAd sets this before the SDK load finishes, so it is non-null while loading and after a
     * failed load; only destroy resets it to null.
     */
    var csjFeedAd: IHostCsjAdFeed? = null


    override fun destroy() {
        if (PatchProxy.applyVoid(this, CSJNativeAd::class.java, "6")) {
            return
        }
        // Releasing the SDK object and clearing the field makes every later forwarding call skip
        // through its safe call.
        csjFeedAd?.destroy()
        csjFeedAd = null
    }

    override fun getOriginAdData(): Any? {
        val patchProxyResult = PatchProxy.apply(this, CSJNativeAd::class.java, "2")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult
        }
        // Attaches the SDK feed object to the base data's thirdAdInfo so that holders of the
        // AdResultData can reach it; any other data type, or a missing thirdAdInfo, passes through
        // unchanged.
        val originAdData = super.getOriginAdData()
        val thirdAdInfo = (originAdData as? AdResultData)?.thirdAdInfo
        thirdAdInfo?.csjLoadAdClass = csjFeedAd
        return originAdData
    }

    override fun innerRegisterViewForInteraction(
        convertView: ViewGroup,
        clickableViews: List<View>,
        creativeViews: List<View>,
        interactionListener: FeedAdInteractionListener,
        downloadListener: FeedAdDownloadListener
    ): Boolean {
        if (PatchProxy.isSupport(CSJNativeAd::class.java)) {
            val patchProxyResult = PatchProxy.apply(
                arrayOf(
                    convertView,
                    clickableViews,
                    creativeViews,
                    interactionListener,
                    downloadListener
                ),
                this,
                CSJNativeAd::class.java,
                "1"
            )
            if (patchProxyResult !== PatchProxyResult::class.java) {
                return patchProxyResult as Boolean
            }
        }
        // Registration succeeds only if an SDK object exists and that object reports success; with
        // no loaded ad the result is false.
        return csjFeedAd?.registerViewForInteraction(
            convertView,
            clickableViews,
            creativeViews,
            interactionListener,
            downloadListener
        ) ?: false
    }

    override fun isValid(): Boolean {
        val patchProxyResult = PatchProxy.apply(this, CSJNativeAd::class.java, "5")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // Valid only when the SDK says so and the fill is younger than the configured cache
        // duration. For example, with a duration of 1,800,000 ms, an ad filled 1,000,000 ms ago is
        // valid and one filled 2,000,000 ms ago is not; in this class mFillTime is set only in
        // onAdLoad.
        return (csjFeedAd?.isValid() ?: false) && System.currentTimeMillis() - mFillTime < ConfigManagerSingle.instance.csjAdCacheValidDuration()
    }

    override fun loadAd(context: PlatformContext, listener: INativeAdLoadListener) {
        if (PatchProxy.applyVoidTwoRefs(context, listener, this, CSJNativeAd::class.java, "4")) {
            return
        }
        // The listener below captures this flag so the catch block can tell whether the caller
        // already heard the outcome and avoid a second report.
        var hasCallbackResult = false
        mRequestTime = System.currentTimeMillis()
        try {
            // Devices below API 24 get error 99 without touching the SDK service.
            if (Build.VERSION.SDK_INT < 24) {
                listener.onAdError(99, "当前系统版本不支持csj广告")
                hasCallbackResult = true
                return
            }
            // Error 100 is sent when the host reports the SDK as not initialised; no feed object
            // is created and no load start is reported.
            if (!ServiceProvider.getHostService(IHostCsjAdService::class.java).isSdkInitSuccess) {
                listener.onAdError(100, "csj sdk未初始化")
                hasCallbackResult = true
                return
            }

            val ad = ServiceProvider.getHostService(IHostCsjAdService::class.java).createFeedAd()
            csjFeedAd = ad
            // Load start is reported only after the pre-checks pass, so the early errors above
            // produce neither a start report nor a failure report.
            reportLoadStart()

            ad.loadFeedAd(mAdScene.posId, object : HostFeedAdLoadListener {
                override fun onAdError(errorCode: Int, errorMsg: String) {
                    if (PatchProxy.applyVoidIntObject(javaClass, "2", this, errorCode, errorMsg)) {
                        return
                    }
                    Logger.d(TAG, "onAdError: errorCode=$errorCode, errorMsg= $errorMsg")

                    listener.onAdError(errorCode, errorMsg)
                    hasCallbackResult = true
                    reportLoadFailed(errorCode, errorMsg)
                }

                override fun onAdLoad(hostUnionFeedAdData: HostUnionFeedAdData) {
                    if (PatchProxy.applyVoidOneRefs(hostUnionFeedAdData, this, javaClass, "1")) {
                        return
                    }
                    // An empty video URL is rejected with error 103 unless the scene style is
                    // BANNER, NOVEL_BANNER or ACTION_TASK, or is REWARD or FEED with
                    // csjImagePosIdSwitch on. For example, a FEED scene with no video URL passes
                    // when the switch is on and fails when it is off.
                    if (TextUtils.isEmpty(hostUnionFeedAdData.videoUrl) &&
                        mAdScene.adStyle != AdStyle.BANNER &&
                        mAdScene.adStyle != AdStyle.NOVEL_BANNER &&
                        mAdScene.adStyle != AdStyle.ACTION_TASK &&
                        !((mAdScene.adStyle == AdStyle.REWARD || mAdScene.adStyle == AdStyle.FEED) &&
                         ConfigManagerSingle.instance.csjImagePosIdSwitch())){

                        listener.onAdError(103, "csj视频url为空")
                        hasCallbackResult = true
                        reportLoadFailed(103, "csj视频url为空")
                        return
                    }

                    setupNativeAdData(hostUnionFeedAdData)
                    Logger.d(TAG, "onAdLoad: ${adScene.adType} ecpm:${getEcpm()}")
                    // The fill time is taken after setupNativeAdData and before onAdLoad, and
                    // isValid measures the cache age from it.
                    mFillTime = System.currentTimeMillis()
                    listener.onAdLoad()
                    hasCallbackResult = true
                    reportLoadSuccess()

                }
            })

        } catch (throwable: Throwable) {
            Logger.printStackTrace(throwable)
            ServiceProvider.reportSdkCaughtException(throwable)
            // If a synchronous callback already reached the listener before the exception, the
            // exception is logged and reported but not sent to the caller again. Otherwise the
            // caller gets error 101 with the exception message, or an empty message if it has
            // none.
            if (!hasCallbackResult) {
                listener.onAdError(101, throwable.message ?: "")
                reportLoadFailed(101, throwable.message ?: "")
            }
        }
    }

    override fun reportVideoFailed(currentPlaybackTime: Long, errorCode: Int, extra: Int) {
        if (PatchProxy.isSupport(CSJNativeAd::class.java) && PatchProxy.applyVoidThreeRefs(
                currentPlaybackTime, errorCode, extra,
                this, CSJNativeAd::class.java, "11"
            )
        ) {
            return
        }
        // The error is forwarded only if a feed object exists; nothing is kept for a later load.
        csjFeedAd?.reportVideoError(currentPlaybackTime, errorCode, extra)
    }

    override fun reportVideoFinish(currentPlaybackTime: Long) {
        if (PatchProxy.applyVoidLong(
                CSJNativeAd::class.java,
                "10",
                this,
                currentPlaybackTime
            )
        ) {
            return
        }
        // The SDK completion call takes no time value, so currentPlaybackTime is not passed on.
        csjFeedAd?.reportVideoCompleted()
    }

    override fun reportVideoPause(currentPlaybackTime: Long) {
        if (PatchProxy.applyVoidLong(
                CSJNativeAd::class.java,
                "8",
                this,
                currentPlaybackTime
            )
        ) {
            return
        }
        csjFeedAd?.reportVideoPause(currentPlaybackTime)
    }

    override fun reportVideoResume(currentPlaybackTime: Long) {
        if (PatchProxy.applyVoidLong(
                CSJNativeAd::class.java, "9", this, currentPlaybackTime
            )
        ) {
            return
        }
        csjFeedAd?.reportVideoResume(currentPlaybackTime)
    }

    override fun reportVideoStart() {
        if (PatchProxy.applyVoid(this, CSJNativeAd::class.java, "7")) {
            return
        }
        csjFeedAd?.reportVideoStart()
    }

    override fun unregisterView() {
        if (PatchProxy.applyVoid(this, CSJNativeAd::class.java, "3")) {
            return
        }
        // Undoes registerViewForInteraction on the SDK object; the object itself stays until
        // destroy.
        csjFeedAd?.unregisterViewForInteraction()
    }
}
