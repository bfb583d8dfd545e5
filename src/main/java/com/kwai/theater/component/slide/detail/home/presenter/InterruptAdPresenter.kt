/*
 * Shows an interrupt-ad overlay in the home slide pager. For block types 1 and 3 it runs a
 * countdown that keeps the viewpager's n0 state at false until the countdown reaches zero. Page
 * changes, unlock callbacks and PanelReplaceAdEvent all go to handleDetailInfo, which either binds
 * a new ad through bindInfo or removes the active one through stopInterrupt. bindInfo builds a
 * ScheduleHandler whose task decrements countdown and refreshes the tip; play callbacks and page
 * visibility then stop it or restart it through resumeCountdown. FeedBlockedEvent is posted with
 * true when updateViews starts a countdown and with false when the countdown ends or the ad is
 * removed.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.kwai.theater.component.api.detail.DetailEventDispatcher
import com.kwai.theater.component.api.detail.listener.DetailPlayAdapter
import com.kwai.theater.component.base.event.FeedBlockedEvent
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.AdBlockHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.UnlockListener
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.UnlockManager
import com.kwai.theater.component.slide.detail.event.VerticalSlideWhenDisabledEvent
import com.kwai.theater.component.slide.detail.event.detailpanel.PanelReplaceAdEvent
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.framework.core.visible.VisibleListener
import com.kwai.theater.framework.core.widget.KSFrameLayout
import com.kwai.theater.widget.EmptyClickListener
import com.velbeno.utility.ScheduleHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InterruptAdPresenter : HomePresenterBase() {
    private var arrowView: ImageView? = null
    /**
     * Block type from the latest response's adBlockConfig, or 0 when the config is missing. With 0
     * the overlay is hidden, 1 and 3 run a countdown, and any other value shows only the fixed
     * tip.
     */
    private var blockType = 0
    private var container: KSFrameLayout? = null
    /**
     * Remaining ticks before the block ends. It is set only when the ad is blockable and not yet
     * blocked; otherwise it keeps its previous value.
     */
    private var countdown = 0
    private var countdownHandler: ScheduleHandler? = null
    private var detailInfo: DetailInfo? = null
    /**
     * True once playback of the current detail has started or ended, and reset on pause.
     * resumeCountdown needs it unless the detail can count down without play.
     */
    private var detailShown = false
    /**
     * Whether an interrupt ad is bound, so the removal in handleDetailInfo and onUnbind runs only
     * once per ad.
     */
    private var interruptActive = false
    /**
     * Set by visibleListener. It starts false, so resumeCountdown does nothing until onVisible has
     * fired.
     */
    private var pageVisible = false

    private var tipView: TextView? = null
    /**
     * Limits the slide-blocked toast to one per bound ad; bindInfo resets it.
     */
    private var toastShown = false

    /**
     * The pager position is mapped through v0 before it is looked up in the pager data, and the
     * result goes to handleDetailInfo.
     */
    private val pageChangeListener: ViewPager.l_2 = object : ViewPager.l_2() {
        override fun e(position: Int) {
            handleDetailInfo(getDetailInfoAt(homeView.viewPager.v0(position)))
        }
    }

    /**
     * Unlock callbacks are ignored while the home view is hidden, so an unlock on a hidden page
     * does not bind an ad.
     */
    private val unlockListener = UnlockListener { _, _, detail ->
        if (!homeView.visibilityHelper.isHidden()) {
            handleDetailInfo(detail)
        }
    }

    private val detailListener: DetailPlayAdapter = object : DetailPlayAdapter() {
        // Only the first start after a pause restarts the countdown; later starts find detailShown
        // already true.
        override fun onPlayStart(position: Int, detail: DetailInfo?) {
            if (!detailShown) {
                detailShown = true
                resumeCountdown()
            }
        }

        override fun onPlayPause(position: Int, detail: DetailInfo?) {
            detailShown = false
            val handler: ScheduleHandler = countdownHandler ?: return
            // Pausing stops the countdown, except for live content, where it keeps running.
            if (handler.isRunning && !DetailInfoHelper.isLive(detailInfo)) {
                handler.stop()
            }
        }

        // Handled like onPlayStart: the first end after a pause also restarts the countdown.
        override fun onPlayEnd(position: Int, detail: DetailInfo?) {
            if (!detailShown) {
                detailShown = true
                resumeCountdown()
            }
        }
    }

    private val visibleListener = object : VisibleListener {
        override fun onVisible() {
            pageVisible = true
            resumeCountdown()
        }

        override fun onInvisible() {
            pageVisible = false
            val handler: ScheduleHandler = countdownHandler ?: return
            // Leaving the page stops the countdown unless the detail is live; resumeCountdown
            // restarts it when the page becomes visible again.
            if (handler.isRunning && !DetailInfoHelper.isLive(detailInfo)) {
                handler.stop()
            }
        }
    }

    override fun onBind() {
        super.onBind()
        homeView.viewPager.f(pageChangeListener)
        // Registered for the whole bind; this is the only registration.
        EventBus.getDefault().register(this)
        UnlockManager.getInstance().addListener(unlockListener)
    }

    override fun initViews() {
        super.initViews()
        container = findViewById(SlideDetailResourceIds.interruptAdContainer) as KSFrameLayout?
        val layout: KSFrameLayout? = container
        layout?.setOnClickListener(EmptyClickListener())
        tipView = findViewById(SlideDetailResourceIds.interruptAdTip) as TextView?
        arrowView = findViewById(SlideDetailResourceIds.interruptAdArrow) as ImageView?
    }

    override fun onUnbind() {
        super.onUnbind()
        homeView.viewPager.R(pageChangeListener)
        EventBus.getDefault().unregister(this)
        UnlockManager.getInstance().removeListener(unlockListener)
        // Removes an active ad, so n0 is called with true and FeedBlockedEvent(false) is posted
        // before the presenter goes away.
        if (interruptActive) {
            interruptActive = false
            stopInterrupt()
        }
    }

    /**
     * Rebinding stops and replaces countdownHandler, and re-adds the same listeners each time a
     * new interrupt ad arrives.
     */
    private fun bindInfo(detail: DetailInfo) {
        detailInfo = detail
        // The block config comes from the latest page-list response, not from the detail itself.
        val config = homeView.pageList.getLatestResponse().adBlockConfig
        blockType = config?.blockType ?: 0
        // A detail already marked blocked keeps countdown untouched, and updateViews skips the
        // lock for it, so revisiting it does not block again.
        if (isBlockable() && !detailInfo!!.blocked) {
            countdown = AdBlockHelper.getBlockCountdown(detailInfo, config)
        }
        // Ticks once per second; when the countdown is over, sliding is unlocked again
        releaseCountdown()
        // A new handler is built for each ad and is not started here. updateViews starts it for a
        // blockable ad; otherwise it waits for resumeCountdown.
        countdownHandler = ScheduleHandler(Looper.getMainLooper(), 1000L, object : TaskRunnable() {
            override fun doTask() {
                updateTip()
                // Each run shows the current value, then decrements. Starting from 3, the tip
                // reads 3, 2 and 1. On the fourth run countdown is 0: the tip switches to the
                // continue hint, n0 gets true, FeedBlockedEvent(false) is posted, the detail is
                // marked blocked and the handler stops itself.
                if (countdown <= 0) {
                    homeView.viewPager.n0(true, 13)
                    EventBus.getDefault().post(FeedBlockedEvent(false))
                    // Marking the detail blocked makes later binds of the same detail skip both
                    // the countdown reset and the lock.
                    detailInfo?.blocked = true
                    countdownHandler?.stop()
                } else {
                    countdown--
                }
            }
        })


        DetailEventDispatcher.getInstance().addPlayListener(detailListener)
        // The ad-show report fires from the container's visibility listener, not from binding.
        container?.setViewVisibleListener { reportAdShow() }
        homeView.visibilityHelper.addVisibleListener(visibleListener)
        toastShown = false
        // This must run after the handler is assigned, since updateViews may start it immediately.
        updateViews()
    }

    /**
     * Null details are ignored. An interrupt ad rebinds even when one is already active. A non-ad
     * detail triggers removal only while an ad is active, so scrolling through plain videos posts
     * nothing.
     */
    private fun handleDetailInfo(detail: DetailInfo?) {
        if (detail == null) {
            return
        }
        if (DetailInfoHelper.isInterruptAd(detail)) {
            bindInfo(detail)
            interruptActive = true
        } else if (interruptActive) {
            interruptActive = false
            stopInterrupt()
        }
    }

    /**
     * Returns null for missing pager data or an out-of-range position instead of throwing.
     */
    private fun getDetailInfoAt(position: Int): DetailInfo? {
        val list: List<DetailInfo>? = homeView.viewPager.getData()
        if (list == null || position < 0 || position >= list.size) {
            return null
        }
        return list[position]
    }

    /**
     * With blockType 0 the tip is hidden (8 is View.GONE). Types 1 and 3 show the remaining
     * seconds until countdown drops below 1, then the continue hint; ThemeUtils.useFullTimeUnit
     * chooses between a full seconds suffix and "s". Any other type always shows the continue
     * hint.
     */
    private fun updateTip() {
        val textView: TextView = tipView ?: return
        val defaultHint: String
        when (blockType) {
            0 -> textView.setVisibility(8)
            3, 1 -> {
                if (countdown < 1) {
                    defaultHint = "可继续上滑观看"
                } else if (ThemeUtils.useFullTimeUnit()) {
                    defaultHint = "$countdown" + "秒后可上滑观看"
                } else {
                    defaultHint = "$countdown" + "s后可上滑观看"
                }
                textView.setVisibility(0)
                textView.setText(defaultHint)
            }
            else -> {
                defaultHint = "可继续上滑观看"
                textView.setVisibility(0)
                textView.setText(defaultHint)
            }
        }
    }

    /**
     * Only types 1 and 3 run a countdown and allow the slide-blocked toast.
     */
    private fun isBlockable(): Boolean {
        return listOf<Int?>(1, 3).contains(blockType)
    }


    /**
     * Reports the show with the detail's llsid, source id and zone time, tagging the tube as LIVE
     * or PHOTO. Without a bound detail nothing is reported.
     */
    private fun reportAdShow() {
        val detail: DetailInfo = detailInfo ?: return
        ConanReporter.reportShow(
            ShowMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_INTERRUPT_REWARD_AD_SHOW").setElementParams(
                    ConanRequestParams.obtain().setLlsid(detail.llsid)
                        .setSourceId(DetailInfoHelper.getSourceId(detail))
                        .setTubeName(if (DetailInfoHelper.isLive(detail)) "LIVE" else "PHOTO")
                        .setZoneTime(DetailInfoHelper.getZoneTime(detail)).toJsonString()
                )
        )
    }

    /**
     * Reports the toast with the detail's tube info and source id, and does nothing without a
     * bound detail.
     */
    private fun reportToastShow() {
        val detail: DetailInfo = detailInfo ?: return
        ConanReporter.reportShow(
            ShowMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_INTERRUPT_AD_TOAST").setElementParams(
                    ConanRequestParams.obtain().setTubeInfo(DetailInfoHelper.getTubeInfo(detail))
                        .setSourceId(DetailInfoHelper.getSourceId(detail)).toJsonString()
                )
        )
    }

    /**
     * With blockType 0 the whole container is hidden and nothing starts. Otherwise the container
     * is shown, the countdown starts only for a blockable, unblocked detail, and the arrow appears
     * only for type 1.
     */
    private fun updateViews() {
        if (blockType == 0) {
            container?.setVisibility(8)
            return
        }
        container?.setVisibility(0)
        if (isBlockable() && !detailInfo!!.blocked) {
            // Sliding stays locked until the countdown ends
            homeView.viewPager.n0(false, 13)
            EventBus.getDefault().post(FeedBlockedEvent(true))
            countdownHandler?.start()
        }
        updateTip()
        arrowView?.setVisibility(if (blockType == 1) View.VISIBLE else View.GONE)
    }

    /**
     * Hides the overlay and stops the handler but keeps it; releaseCountdown is what drops it.
     */
    private fun hideCountdown() {
        container?.setVisibility(8)
        countdownHandler?.stop()
    }

    private fun releaseCountdown() {
        val handler: ScheduleHandler = countdownHandler ?: return
        handler.stop()
        countdownHandler = null
    }

    /**
     * Schedules the countdown to restart one second later, but only when all of these hold: the
     * page is visible; playback has been seen or the detail may count down without it; a handler
     * exists and is not running; and countdown is not negative.
     */
    private fun resumeCountdown() {
        if (!pageVisible) {
            return
        }
        if (detailShown || DetailInfoHelper.canCountdownWithoutPlay(detailInfo)) {
            val handler = countdownHandler
            if (handler != null && !handler.isRunning) {
                if (countdown >= 0) {
                    handler.delayStart(1000L)
                }
            }
        }
    }

    /**
     * Undoes bindInfo: hides and drops the countdown and removes the play and visibility
     * listeners. It also calls n0 with true and posts FeedBlockedEvent(false), even when no block
     * was active.
     */
    private fun stopInterrupt() {
        hideCountdown()
        DetailEventDispatcher.getInstance().removePlayListener(detailListener)
        releaseCountdown()
        homeView.viewPager.n0(true, 13)
        EventBus.getDefault().post(FeedBlockedEvent(false))
        homeView.visibilityHelper.removeVisibleListener(visibleListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PanelReplaceAdEvent) {
        // Panel ad replacements are ignored while the home view is hidden.
        if (homeView.visibilityHelper.isHidden()) {
            return
        }
        handleDetailInfo(event.getChooseDetailInfo())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerticalSlideWhenDisabledEvent(event: VerticalSlideWhenDisabledEvent) {
        // Shows the toast at most once per bound ad, only for blockable types on a visible page,
        // and reports each toast it shows.
        if (isBlockable() && pageVisible && !toastShown) {
            ToastUtils.showToast("倒计时结束后，可上滑继续观看")
            reportToastShow()
            toastShown = true
        }
    }
}
