/*
 * Shows a banner ad in the container supplied by the registered listener, inflating the banner
 * layout once and letting a wrapper around its inner frame hold each rendered banner. showAd
 * stores the request and skips work when the container already holds non-Space content (unless
 * forced) or the activity is finishing. Otherwise it builds a fresh banner view and starts a
 * repeating refresh timer. Each timer tick asks BannerAdManager to show a banner again and
 * reschedules itself. A load failure or a tap on the close area clears the wrapper and tells the
 * listener to close, so a later showAd that passes the container check inflates the layout again.
 */
package com.kwai.theater.component.novel.read.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kwai.theater.component.novel.delegateimpl.BannerAdManager
import com.kwai.theater.component.novel.home.EntryProvider
import com.kwai.theater.component.novel.home.NovelHomeIds
import com.kwai.theater.component.novel.home.NovelHomeLayouts
import com.kwai.theater.component.novel.monitor.NovelPerformanceMonitor
import com.kwai.theater.component.novel.read.ad.view.KSTKBannerAdView
import com.kwai.theater.component.novel.read.ad.view.listener.AdStatusListener
import com.kwai.theater.component.novel.read.ad.wiget.AdEventListener
import com.kwai.theater.component.novel.read.ad.wiget.BannerAdWrapper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.velbeno.utility.Utils

/**
 * Banner广告对接
 */

class BannerAdController : BannerAdContract, View.OnClickListener {
    /**
     * Supplies the container and ad config; showAd, the timer tick and skin changes do nothing
     * while it is null.
     */
    internal var callback: BannerAdContract.BannerAdListener? = null
    private var adData: AdResultData? = null
    private var forceShow = false
    /**
     * Null means the layout still has to be inflated, either on first use or after a close or load
     * failure.
     */
    internal var bannerWrapper: BannerAdWrapper? = null
    private var container: FrameLayout? = null
    private var clickArea: FrameLayout? = null
    private var closeIcon: ImageView? = null
    private var pageIndex = 0

    internal var bannerView: KSTKBannerAdView? = null

    private val loadListener: AdEventListener = NoOpAdListener()

    /**
     * Kept in a field so the same instance can be removed before each reschedule.
     */
    private val refreshTask = Runnable { onRefreshTimer() }

    override fun setCallback(callback: BannerAdContract.BannerAdListener?) {
        this.callback = callback
    }

    /**
     *
     * @param activity is null 时只创建Banner视图，不绑定广告
     */

    override fun showAd(
        activity: Activity?,
        data: AdResultData?,
        forceShow: Boolean,
        pageIndex: Int
    ) {
        this.forceShow = forceShow
        adData = data
        this.pageIndex = pageIndex

        callback?.let { callBack ->
            val adContainer = callBack.getContainer()
            if (adContainer != null) {
                //容器中已有非占位内容且非强制显示时不显示Banner
                if (!forceShow && adContainer.childCount > 0 && adContainer.getChildAt(0) !is Space) {
                    return
                }

                // A null activity still passes, giving a banner view with no ad bound.
                if (activity != null) {
                    if (activity.isFinishing) return
                }

                if (bannerWrapper == null) {
                    // Because a root is passed, the layout is attached to adContainer and the
                    // returned view is that container, so the lookups below search inside it.
                    val view = View.inflate(
                        adContainer.context,
                        NovelHomeLayouts.bannerAdLayout,
                        adContainer
                    )
                    container = view.findViewById(NovelHomeIds.bannerAdContainer)

                    clickArea = view.findViewById(NovelHomeIds.bannerCloseArea)
                    clickArea?.setOnClickListener(this)

                    closeIcon = view.findViewById(NovelHomeIds.bannerCloseIcon)
                    closeIcon?.setImageResource(getCloseIconRes())

                    bannerWrapper = BannerAdWrapper(container)
                    bannerWrapper!!.setEventListener(loadListener)
                }
                // Runs on every call, so a new banner view replaces the previous one even when the
                // wrapper already exists.
                bindBannerView(activity, adData, pageIndex)

                scheduleRefresh()
            }
        }
    }

    fun onRefreshTimer() {
        callback?.let {
            val adContainer = it.getContainer()
            if (adContainer != null) {
                BannerAdManager.showBannerOnEnter()
                scheduleRefresh()
            }
        }
    }

    fun scheduleRefresh() {
        // Cancelling first keeps at most one pending tick, so repeated showAd calls or skin
        // changes never stack timers.
        com.velbeno.utility.Utils.removeUiThreadCallbacks(refreshTask)

        // Duration is in seconds; with no callback or config it falls back to 50, i.e. 50000 ms,
        // and zero or below turns refreshing off.
        var duration: Int = callback?.getAdConfig()?.duration ?: 50
        if (duration > 0) {
            Utils.runOnUiThreadDelay(refreshTask, duration * 1000L)
        }
    }

    /**
     * Only the night skin gets the night icon; every other skin value gets the day icon.
     */
    fun getCloseIconRes(): Int {
        return if (ReaderSharedPrefUtils.getInstance()
                .skin == com.kuaishou.novel.read.data.SkinType.night.type
        ) EntryProvider.closeIconNight else EntryProvider.closeIconDay
    }

    fun bindBannerView(
        activity: Activity?,
        adResultData: AdResultData?,
        pageIndex: Int
    ): KSTKBannerAdView? {
        val context = ServiceProvider.getContext()
        bannerView = KSTKBannerAdView(context)
        if (bannerView!!.parent != null) {
            (bannerView!!.parent as ViewGroup).removeView(bannerView)
        }

        bannerView?.setLoadStatusListener(object : AdStatusListener {
            override fun onLoadFail() {
                // Clearing the wrapper forces the next showAd to inflate the layout again.
                bannerWrapper = null
                callback?.onClose()
            }

            override fun onRenderSuccess() {
                callback?.onLoadResult(true)
                // The view goes into the wrapper only after rendering succeeds, so an ad that
                // fails never enters the container.
                bannerWrapper?.bindView(bannerView)
            }
        })
        if (activity != null) {
            bannerView?.bindAd(activity, adResultData, pageIndex)
        }
        return bannerView
    }

    /**
     * Same teardown as a load failure, plus reporting the page index and pausing the banner.
     */
    override fun onClick(v: View?) {
        bannerWrapper = null
        callback?.onClose()
        NovelPerformanceMonitor.reportLoaded(pageIndex)
        bannerView?.pause()
    }

    /**
     * Given to every wrapper; it ignores each event.
     */
    class NoOpAdListener : AdEventListener {
        override fun onEvent() {
        }
    }

    override val viewType: Int
        get() = 1

    override fun onDismiss() {
    }

    /**
     * Besides swapping the close icon, it re-requests a banner and restarts the timer.
     */
    override fun onSkinChanged() {
        callback?.let {
            val adContainer = it.getContainer()
            if (adContainer != null) {
                BannerAdManager.showBannerOnEnter()
                scheduleRefresh()

                closeIcon?.setImageResource(getCloseIconRes())
            }
        }
    }

    /**
     * Clears only the stored ad data; views, wrapper and timer stay as they are.
     */
    override fun reset() {
        adData = null
    }
}
