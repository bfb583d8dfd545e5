/*
 * Shows a third-party native feed ad inside a banner view and wires it to that ad's SDK. bindData
 * stores the template and ad, then showThirdData fills the title, description, icon and button and
 * picks an icon size and shape from the image's aspect ratio. It then registers the banner views
 * with the ad, so show, click and download events come back through listeners. Show and click
 * events are reported to KCLogReporter and AdThirdReportManager, and download events go to the
 * button. Ten seconds after each bind a posted runnable restyles the button with a colour
 * animation, and release cancels that post and unregisters the views.
 */
package com.kwai.theater.component.feedAd.banner.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.animation.PathInterpolatorCompat
import com.kwad.sdk.glide.Glide
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners
import com.kwad.sdk.glide.request.RequestOptions
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener
import com.kwai.kmp.sdk.business.ad.feed.NativeAdData
import com.kwai.kmp.sdk.platform.PlatformView
import com.kwai.theater.component.bannerAd.R
import com.kwai.theater.component.bannerAd.R.id as ResourceIds
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.base.ad.union.monitor.model.ThirdAdHelper
import com.kwai.theater.component.base.widget.AdDownloadProgressView
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import kotlin.jvm.JvmOverloads

/**
 * Reuses the layout of the AdBanner base class but swaps its button for a download-progress button
 * that is driven by the third-party ad.
 */
class KMPThirdAdBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : AdBanner(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * These lookups run after the AdBanner constructor returns, so the ids must already be in the
     * view tree by then. A missing id fails when the non-null property is assigned.
     */
    internal val mThirdBannerBtn: AdDownloadProgressView =
        findViewById(ResourceIds.ksad_third_banner_ad_btn)
    private val mBannerAdIconBg: ImageView = findViewById(ResourceIds.ksad_banner_ad_icon_bg)
    /**
     * One list is reused across binds and passed as both the clickable views and the creative
     * views at registration.
     */
    private val mCovertViews = mutableListOf<View>()
    /**
     * Stays null until bindData runs, so every use goes through a safe call. The listeners read it
     * when an event fires, not when they are registered.
     */
    private var mNativeAd: IBaseNativeAd? = null
    /**
     * Set by each bind to "4:5", "1:1" or "3:2". It chooses the corner radius and is sent as the
     * display type in show and click reports.
     */
    private var mDisplayType: String? = null
    /**
     * A single instance is needed so that removeUiThreadCallbacks can match and cancel the exact
     * post made by showThirdData.
     */
    private val mChangeButtonStyleRunnable = ChangeButtonStyleRunnable()

    /**
     * INVISIBLE hides the base button but keeps its layout space, so views placed against it do
     * not move.
     */
    init {
        mBannerBtn.visibility = View.INVISIBLE
        mThirdBannerBtn.visibility = View.VISIBLE
    }

    /**
     * Sends one report for each empty field: 2 for the image URL, 3 for the title and 4 for the
     * description. A record missing all three sends three reports. Any throwable is swallowed, so
     * reporting cannot break a bind.
     */
    private fun logBannerInfoErrorIfNeed(adNativeAdData: NativeAdData) {
        try {
            if (adNativeAdData.imageUrl.isNullOrEmpty()) {
                KCLogReporter.reportBannerInfoError(adNativeAdData.adType, 0, 2)
            }
            if (adNativeAdData.title.isNullOrEmpty()) {
                KCLogReporter.reportBannerInfoError(adNativeAdData.adType, 0, 3)
            }
            if (adNativeAdData.desc.isNullOrEmpty()) {
                KCLogReporter.reportBannerInfoError(adNativeAdData.adType, 0, 4)
            }
        } catch (ignored: Throwable) {
        }
    }

    private fun showThirdData(nativeAdData: NativeAdData) {
        mBannerTitle.text = nativeAdData.title
        mBannerAdContainer.visibility = View.VISIBLE
        // Restyles the button 10 seconds after the data is shown. Each call posts the same
        // runnable instance, so a post left from an earlier bind is removed first.
        Utils.removeUiThreadCallbacks(mChangeButtonStyleRunnable)
        Utils.runOnUiThreadDelay(mChangeButtonStyleRunnable, 10_000L)

        // Height is converted to float to avoid integer division. For example, 720x1280 gives
        // 0.5625 (the "4:5" branch) and 1280x720 gives about 1.78 (the "3:2" branch). A zero
        // height gives Infinity or NaN, and both fall to the else branch.
        val nativeAdDataRatio = nativeAdData.imageWidth / nativeAdData.imageHeight.toFloat()
        val iconWidth: Int
        val iconHeight: Int
        // The "1:1" branch needs exactly equal sides: 500x501 gives a ratio just under 1 and takes
        // the "4:5" branch.
        when {
            nativeAdDataRatio < 1 -> {
                // 长图主素材头图宽
                iconWidth = ViewUtils.dip2px(context, 35f)
                iconHeight = ViewUtils.dip2px(context, 44f)
                mDisplayType = "4:5"
                mBannerAdIconBg.background =
                    resources.getDrawable(R.drawable.kstube_banner_ad_short_icon_bg)
                // View foreground exists only from API 23, so older devices get the tall icon
                // without the overlay drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mBannerIcon.foreground =
                        resources.getDrawable(R.drawable.banner_icon_small_bg)
                }
                // Only this branch changes the title top margin and the button bottom margin.
                val titleLayoutParams = mBannerTitle.layoutParams as ViewGroup.MarginLayoutParams
                titleLayoutParams.topMargin = ViewUtils.dip2px(context, 3f)
                mBannerTitle.layoutParams = titleLayoutParams
                val buttonLayoutParams = mThirdBannerBtn.layoutParams as ViewGroup.MarginLayoutParams
                buttonLayoutParams.bottomMargin = ViewUtils.dip2px(context, 2f)
                mThirdBannerBtn.layoutParams = buttonLayoutParams

            }

            nativeAdDataRatio == 1f -> {
                // 方图主素材头图宽
                iconWidth = ViewUtils.dip2px(context, 40f)
                iconHeight = ViewUtils.dip2px(context, 40f)
                mDisplayType = "1:1"
                mBannerAdIconBg.background =
                    resources.getDrawable(R.drawable.kstube_banner_ad_icon_bg)
            }

            else -> {
                // 宽图主素材头图宽
                iconWidth = ViewUtils.dip2px(context, 60f)
                iconHeight = ViewUtils.dip2px(context, 40f)
                mDisplayType = "3:2"
                mBannerAdIconBg.background =
                    resources.getDrawable(R.drawable.kstube_banner_ad_long_icon_bg)
            }
        }
        // The icon always takes the branch size. Its background strip matches the icon width, but
        // its height is fixed at 16dp.
        val iconLayoutParams = mBannerIcon.layoutParams
        iconLayoutParams.width = iconWidth
        iconLayoutParams.height = iconHeight
        mBannerIcon.layoutParams = iconLayoutParams
        val iconBgLayoutParams = mBannerAdIconBg.layoutParams
        iconBgLayoutParams.width = iconWidth
        iconBgLayoutParams.height = ViewUtils.dip2px(context, 16f)
        mBannerAdIconBg.layoutParams = iconBgLayoutParams

        // Tall images get 6dp corners and the other two shapes get 8dp.
        val radius = if (mDisplayType == "4:5") {
            ViewUtils.dip2px(context, 6f)
        } else {
            ViewUtils.dip2px(context, 8f)
        }
        // A non-empty icon URL wins, and otherwise the main image is used as the icon.
        val imageUrl =
            if (nativeAdData.iconUrl.isNullOrEmpty()) nativeAdData.imageUrl else nativeAdData.iconUrl
        // The transforms run in order, so the image is cropped to the view size first and the
        // rounded corners are then cut from the cropped result.
        Glide.with(context)
            .load(imageUrl)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(radius)))
            .into(mBannerIcon)
        mBannerDescription.text = nativeAdData.desc
        mThirdBannerBtn.showData(nativeAdData.buttonText)

        // The list is cleared on each bind, so the registration sees these five views once.
        mCovertViews.clear()
        mCovertViews.add(mBannerAdContainer)
        mCovertViews.add(mBannerTitle)
        mCovertViews.add(mBannerDescription)
        mCovertViews.add(mThirdBannerBtn)
        mCovertViews.add(mBannerIcon)

        // rootView is cast to ViewGroup, which throws if the banner's root is any other view type.
        // The same list serves as click views and creative views.
        showThirdUnionFeedAd(
            rootView as ViewGroup, mCovertViews, mCovertViews,
            object : INativeAdInteractionListener {
                // The ad data and tube are read when the click fires. A missing tube gives an
                // empty tubeId, and missing ad fields fall back to 0, "" or 0L.
                override fun onAdClicked() {
                    val adNativeAdData = mNativeAd?.getNativeAdData()
                    val tubeInfo = mAdTemplate?.tubeInfo
                    val tubeId = if (tubeInfo != null) tubeInfo.tubeId else ""
                    KCLogReporter.reportBannerClick(
                        adNativeAdData?.adType ?: 0,
                        tubeId,
                        0
                    )

                    // The parameters built here match onAdShow, so click and show reports for the
                    // same ad carry the same source, position, ecpm and display type.
                    val params =
                        AdThirdReportManager.AdReportParamsBuilder(
                            ThirdAdHelper.getAdSource(
                                adNativeAdData?.adType ?: 0
                            ),
                            mNativeAd?.adScene?.posId ?: "",
                            adNativeAdData?.ecpm ?: 0L
                        )
                            .sessionId(adNativeAdData?.sessionId)
                            .tubeId(tubeId)
                            .width(adNativeAdData?.imageWidth)
                            .height(adNativeAdData?.imageHeight)
                            .displayType(mDisplayType)
                            .setRequestExternalAdvertisingId(adNativeAdData?.requestId)
                            .build()
                            .setDiscountFactor(mNativeAd?.adScene?.bidDiscount)
                    AdThirdReportManager.reportAdClickEvent(params)
                }

                // Sends the banner show event first and then the third-party show event, using the
                // same defaults as onAdClicked for missing data.
                override fun onAdShow() {
                    val adNativeAdData = mNativeAd?.getNativeAdData()
                    val tubeInfo = mAdTemplate?.tubeInfo
                    val tubeId = if (tubeInfo != null) tubeInfo.tubeId else ""
                    KCLogReporter.reportBannerShow(
                        adNativeAdData?.adType ?: 0,
                        0,
                        0,
                        adNativeAdData?.ecpm ?: 0L
                    )
                    val params =
                        AdThirdReportManager.AdReportParamsBuilder(
                            ThirdAdHelper.getAdSource(
                                adNativeAdData?.adType ?: 0
                            ),
                            mNativeAd?.adScene?.posId ?: "",
                            adNativeAdData?.ecpm ?: 0L
                        )
                            .sessionId(adNativeAdData?.sessionId)
                            .tubeId(tubeId)
                            .width(adNativeAdData?.imageWidth)
                            .height(adNativeAdData?.imageHeight)
                            .displayType(mDisplayType)
                            .setRequestExternalAdvertisingId(adNativeAdData?.requestId)
                            .build()
                            .setDiscountFactor(mNativeAd?.adScene?.bidDiscount)
                    AdThirdReportManager.reportAdShowEvent(params)
                }

                // Errors from the ad SDK are ignored here, so no report is sent for them.
                override fun onAdError(code: Int, message: String?) {
                }
            },
            object : INativeAdDownloadListener {
                // Each download event is passed straight to the button's own download listener,
                // which updates the button's progress and state.
                override fun onDownloadFinished() {
                    mThirdBannerBtn.appDownloadListener.onDownloadFinished()
                }

                override fun onDownloadFailed() {
                    mThirdBannerBtn.appDownloadListener.onDownloadFailed()
                }

                override fun onDownloadStarted() {
                    mThirdBannerBtn.appDownloadListener.onDownloadStarted()
                }

                override fun onDownloadPaused(progress: Int) {
                    mThirdBannerBtn.appDownloadListener.onDownloadPaused(progress)
                }

                override fun onDownloadProgress(progress: Int) {
                    mThirdBannerBtn.appDownloadListener.onDownloadProgress(progress)
                }

                override fun onInstalled() {
                    mThirdBannerBtn.appDownloadListener.onInstalled()
                }

                override fun onIdle() {
                    mThirdBannerBtn.appDownloadListener.onIdle()
                }
            })
    }

    /**
     * Null view lists become empty lists. Nothing is registered when there is no ad or no root
     * view.
     */
    private fun showThirdUnionFeedAd(
        rootView: ViewGroup?,
        clickViews: List<View>?,
        creativeViews: List<View>?,
        adInteractionListener: INativeAdInteractionListener,
        downloadListener: INativeAdDownloadListener
    ) {
        val clickPlatformViews = clickViews?.map {
            PlatformView(it)
        } ?: arrayListOf()
        val creativePlatformViews = creativeViews?.map {
            PlatformView(it)
        } ?: arrayListOf()

        try {
            mNativeAd?.let {
                if (rootView != null) {
                    val registered =
                        it.registerViewForInteraction(
                            PlatformView(rootView),
                            clickPlatformViews,
                            creativePlatformViews,
                            adInteractionListener,
                            downloadListener
                        )
                    // A false result is reported as a pre-show failure with code 101, and a true
                    // result as a pre-show success.
                    if (registered) {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(
                            mNativeAd?.getNativeAdData()?.adType ?: 0,
                            null,
                            mNativeAd?.getNativeAdData()?.sessionId
                        )
                    } else {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(
                            mNativeAd?.getNativeAdData()?.adType ?: 0,
                            101,
                            "${mNativeAd?.getNativeAdData()?.adType}注册交互接口异常",
                            mNativeAd?.getNativeAdData()?.sessionId
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            // A throw during registration is printed, reported as a show failure with code 102 and
            // the exception message, and also passed to the SDK exception reporter.
            Logger.printStackTrace(e)
            ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                mNativeAd?.getNativeAdData()?.adType ?: 0,
                102,
                e.message,
                mNativeAd?.getNativeAdData()?.sessionId
            )
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Both fields are set before showThirdData, because registration needs mNativeAd and the
     * callbacks read mAdTemplate. The missing-field check runs after the data is shown.
     */
    fun bindData(adTemplate: DetailInfo, nativeAd: IBaseNativeAd) {
        mAdTemplate = adTemplate
        mNativeAd = nativeAd
        showThirdData(nativeAd.getNativeAdData())
        logBannerInfoErrorIfNeed(nativeAd.getNativeAdData())
    }

    /**
     * Left empty, so the base class click handling does nothing for this banner. Taps on the
     * registered views reach onAdClicked through the ad SDK instead.
     */
    override fun onClick(v: View) {
    }


    /**
     * Posts the base class restyle to the UI thread, so callers on any thread can use it.
     */
    override fun setButtonStyle(styleIndex: Int) {
        Utils.runOnUiThread(object : SafeRunnable() {
            override fun doTask() {
                super@KMPThirdAdBanner.setButtonStyle(styleIndex)
            }
        })
    }

    /**
     * Over 300ms, each frame tints a plain button background with the current blended colour and
     * sets it as both the normal and the progress drawable. When the animation ends, the fixed
     * orange drawables replace the tinted one.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun changeButtonStyleWithAnimation() {
        // The same string is given as the value and as the fallback, so the start colour cannot
        // change even if parsing fails.
        val colorStart = StringUtil.getSafeColor("#1AFFFFFF", "#1AFFFFFF")
        val colorEnd = StringUtil.getSafeColor("#FFFF8E28", "#FFFF8E28")
        // ArgbEvaluator blends each channel separately, alpha included, so the button fades from a
        // nearly clear white to an opaque orange.
        val valueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), colorStart, colorEnd)
        valueAnimator.duration = 300
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            val unionSdkNormalDrawable = resources.getDrawable(R.drawable.bg_banner_ad_btn_empty)
            unionSdkNormalDrawable.setColorFilter(value, PorterDuff.Mode.SRC_IN)
            mThirdBannerBtn.setNormalBackground(unionSdkNormalDrawable)
            mThirdBannerBtn.updateProgressDrawable(unionSdkNormalDrawable)
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mThirdBannerBtn.setNormalBackground(
                    resources.getDrawable(R.drawable.bg_banner_ad_btn_orange)
                )
                mThirdBannerBtn.updateProgressDrawable(
                    resources.getDrawable(R.drawable.progress_banner_ad_btn_orange)
                )
            }
        })
        valueAnimator.interpolator = PathInterpolatorCompat.create(0.25f, 0.10f, 0.25f, 0.10f)
        valueAnimator.start()
    }


    /**
     * Detaches the banner views from the ad, so the SDK stops sending events for them. It does
     * nothing if bindData has not run.
     */
    fun unregisterViewForInteraction() {
        mNativeAd?.unregisterView()
    }

    /**
     * The pending restyle is removed before unregistering, so the animation cannot start on a
     * banner that was already released.
     */
    override fun release() {
        super.release()
        // Stops a pending restyle from firing after the banner is released.
        Utils.removeUiThreadCallbacks(mChangeButtonStyleRunnable)
        unregisterViewForInteraction()
    }

    /**
     * An inner class, so it can reach the banner's changeButtonStyleWithAnimation. SafeRunnable
     * wraps the task in doTask.
     */
    inner class ChangeButtonStyleRunnable : SafeRunnable() {
        override fun doTask() {
            changeButtonStyleWithAnimation()
        }
    }

}
