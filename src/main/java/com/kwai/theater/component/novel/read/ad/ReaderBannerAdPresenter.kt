/*
 * Shows and refreshes the reader's banner ad inside a container that the listener supplies. The
 * first showAd inflates the banner layout, wires up the click area and the skin icon, and wraps
 * the inner container in an AdStackContainer. Each showAd call builds a NovelBannerAdView, which
 * adds itself to that stack only after it renders. A repeating UI-thread task resets the ad stack
 * at the configured interval. A click on the banner or the ad clears adView and tells the listener
 * the ad was dismissed.
 */
package com.kwai.theater.component.novel.read.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.data.SkinType
import com.kwai.theater.component.novel.delegateimpl.NovelAdDelegate
import com.kwai.theater.component.novel.home.HomeDrawables
import com.kwai.theater.component.novel.home.HomeViewIds
import com.kwai.theater.component.novel.home.NovelHomeLayouts
import com.kwai.theater.component.novel.monitor.NovelMonitor
import com.kwai.theater.component.novel.read.ad.view.NovelBannerAdView
import com.kwai.theater.component.novel.read.ad.view.listener.AdRenderListener
import com.kwai.theater.component.novel.read.ad.wiget.AdStackContainer
import com.kwai.theater.component.novel.read.ad.wiget.AdStackEmptyListener
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.velbeno.utility.Utils

/**
 * 阅读器横幅广告相关的逻辑。
 */
class ReaderBannerAdPresenter : BannerAdPresenter, View.OnClickListener {

    /**
     * Supplies the container and ad config and receives render and dismiss events. Without it,
     * showAd returns at once.
     */
    internal var listener: BannerAdPresenter.Listener? = null
    /**
     * Set on the first full showAd. It is cleared on either click, so the next showAd inflates the
     * layout again.
     */
    internal var adView: AdStackContainer? = null

    private var adContainer: FrameLayout? = null
    private var clickLayout: FrameLayout? = null
    private var skinIcon: ImageView? = null

    /**
     * The type from the last showAd call, reported when the banner is clicked.
     */
    private var sourceType = 0

    private val emptyCallback: AdStackEmptyListener = EmptyAdCallback()
    /**
     * Reposts itself through refreshAd, so once started it repeats until removed.
     */
    private val refreshTask = Runnable { refreshAd() }

    override fun getViewType(): Int {
        return 1
    }

    override fun showAd(activity: Activity?, data: AdResultData?, isSkinChanged: Boolean, type: Int) {
        sourceType = type

        val adContainer = listener?.getAdContainer()
        if (adContainer == null) {
            return
        }
        // A placeholder Space counts as empty. If the skin hasn't changed, an existing real ad
        // view is kept.
        if (!isSkinChanged && adContainer.childCount > 0 && adContainer.getChildAt(0) !is Space) {
            return
        }
        if (activity == null || activity.isFinishing) {
            return
        }
        // Passing adContainer as the root attaches the inflated layout to it.
        if (this.adView == null) {
            val root =
                View.inflate(adContainer.context, NovelHomeLayouts.bannerAdLayout, adContainer)
            this.adContainer = root.findViewById(HomeViewIds.adContainerId)
            clickLayout = root.findViewById(HomeViewIds.clickLayoutId)
            clickLayout!!.setOnClickListener(this)
            skinIcon = root.findViewById(HomeViewIds.skinIconId)
            skinIcon!!.setImageResource(skinIconRes)
            adView = AdStackContainer(this.adContainer)
            adView!!.setEmptyListener(emptyCallback)
        }
        loadAdView(activity, data, type)
        scheduleRefresh()
    }

    /**
     * The view joins the stack only in onRenderSuccess, so a failed render leaves the current
     * stack as it is.
     */
    private fun loadAdView(activity: Activity?, data: AdResultData?, type: Int): NovelBannerAdView {
        val view = NovelBannerAdView(ServiceProvider.getContext()).apply {
            setLoadStatusListener(object : AdRenderListener {
                override fun onAdClick() {
                    // Handles an ad click like onClick but doesn't report to NovelMonitor.
                    adView = null
                    listener?.onAdDismissed()
                }

                override fun onRenderSuccess() {
                    listener?.onAdRendered(true)
                    adView?.pushView(this@apply)
                }
            })
            // The finishing check above returns early for a null activity, so it is non-null
            // here.
            showAd(activity!!, data, type)
        }
        return view
    }

    override fun onClick(view: View?) {
        // 上报
        adView = null
        listener?.onAdDismissed()
        NovelMonitor.reportAdClick(sourceType)
    }

    override fun onSkinChanged() {
        val adContainer = listener?.getAdContainer()
        if (adContainer == null) {
            return
        }
        // Rebuilds the stack and restarts the timer, so a full interval runs before the next
        // refresh.
        NovelAdDelegate.resetAdStack()
        scheduleRefresh()
        skinIcon?.setImageResource(skinIconRes)
    }

    override fun reset() {
        Utils.removeUiThreadCallbacks(refreshTask)
    }

    override fun setListener(listener: BannerAdPresenter.Listener?) {
        this.listener = listener
    }

    private fun refreshAd() {
        // If there is no container, the loop stops because nothing is rescheduled.
        listener?.getAdContainer() ?: return
        NovelAdDelegate.resetAdStack()
        scheduleRefresh()
    }

    private fun scheduleRefresh() {
        // Removing the pending task first keeps at most one refresh queued.
        Utils.removeUiThreadCallbacks(refreshTask)
        // With intervalSeconds 30 the delay is 30000 ms. With no config it defaults to 50, giving
        // 50000 ms. A value of 0 or less schedules nothing.
        val refreshTime = listener?.getAdConfig()?.intervalSeconds ?: 50
        if (refreshTime > 0) {
            Utils.runOnUiThreadDelay(refreshTask, (listener?.getAdConfig()?.intervalSeconds ?: 50) * 1000L)
        }
    }

    override fun onRecycle() {
        Utils.removeUiThreadCallbacks(refreshTask)
    }

    private val skinIconRes: Int
        get() {
            // Uses the night icon only when the saved skin equals the night type; every other skin
            // gets the day icon.
            return if (ReaderSharedPrefUtils.getInstance().skin == SkinType.night.type) {
                HomeDrawables.skinIconNight
            } else {
                HomeDrawables.skinIconDay
            }
        }

    /**
     * Stack-empty events are ignored.
     */
    private class EmptyAdCallback : AdStackEmptyListener {
        override fun onStackEmpty() {}
    }
}
