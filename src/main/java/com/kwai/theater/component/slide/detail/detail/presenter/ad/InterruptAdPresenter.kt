/*
 * Shows an interrupt-ad overlay on a slide detail page and, for block types 1 and 3, keeps
 * vertical sliding off until a per-second countdown runs out. onBind reads the block type and
 * countdown length from the page's ad block config, builds a main-looper ScheduleHandler that
 * ticks every 1000 ms, and registers page, visibility, video and event-bus listeners, which
 * onUnbind removes again. Attaching the page turns sliding off and starts the handler; hiding the
 * page or pausing the video stops it unless the item is live, and becoming visible while playing
 * restarts it after a one-second delay. Each tick refreshes the label, and at zero it turns
 * sliding back on and sets the item's blocked flag so that later binds skip the countdown.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import bus.EventHub
import com.kwai.theater.component.base.core.listener.BaseSlideListener
import com.kwai.theater.component.base.core.video.VideoPlayListener
import com.kwai.theater.component.base.event.FeedBlockedEvent
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.AdBlockHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.detail.DetailPresenter
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayModule
import com.kwai.theater.component.slide.detail.event.VerticalSlideWhenDisabledEvent
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.framework.core.visible.VisibleListener
import com.kwai.theater.framework.core.widget.KSRelativeLayout
import com.velbeno.utility.ScheduleHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InterruptAdPresenter : DetailPresenter() {

    private var adContainer: KSRelativeLayout? = null
    private var countdownText: TextView? = null
    private var rewardIcon: ImageView? = null
    /**
     * 0 hides the overlay, 1 and 3 run the countdown, and only 1 also shows the reward icon; any
     * other value shows the overlay with the finished label and no countdown.
     */
    private var blockType = 0
    /**
     * Each tick draws the label before decrementing, so a value of 3 shows 3, 2 and 1, then the
     * finished label on the fourth tick, which also lifts the block.
     */
    private var countdownSeconds = 0
    private var countdownHandler: ScheduleHandler? = null
    private var videoController: VideoPlayModule? = null
    /**
     * Assigned at the start of onBind, before any listener that reads it is registered.
     */
    private lateinit var mAdTemplate: DetailInfo
    private var isVisible = false
    private var isVideoPlaying = false
    /**
     * Limits the disabled-slide toast to once per bind; onBind resets it.
     */
    private var hasShownToast = false

    override fun onBind() {
        super.onBind()
        mAdTemplate = model.detailInfo
        val adInfo = model.homeModel.homeDataSource?.pageInfo?.adBlockConfig
        blockType = adInfo?.blockType ?: 0
        // The countdown is loaded only for types 1 and 3 on an item not yet blocked. Otherwise
        // countdownSeconds stays 0.
        countdownSeconds = 0
        // A blocked flag that is already true means the countdown finished on an earlier bind, so
        // none is loaded.
        if (isCountdownBlockType() && !mAdTemplate.blocked) {
            countdownSeconds = AdBlockHelper.getCountdownSeconds(mAdTemplate, adInfo)
        }
        model.pageListeners.add(pageListener)
        // A fresh handler is built on each bind; onUnbind stops and nulls it, so a handler from an
        // earlier bind gets no further starts from these listeners.
        countdownHandler = ScheduleHandler(
            Looper.getMainLooper(),
            1000L,
            object : TaskRunnable() {
                override fun doTask() {
                    updateCountdownText()
                    // The check comes after the label update so that the zero state is drawn on
                    // the same tick that ends the block.
                    if (countdownSeconds <= 0) {
                        // Countdown finished: allow sliding again and mark the item as unblocked for good
                        model.viewPager.setSlideEnabled(true, 13)
                        EventHub.getInstance().post(FeedBlockedEvent(false))
                        // onBind and onPageAttached both check this flag, so the same item is not
                        // blocked again.
                        mAdTemplate.blocked = true
                        // Stopping here prevents later ticks from posting the unblock event again.
                        countdownHandler?.stop()
                        return
                    }
                    countdownSeconds--
                }
            }
        )
        videoController = model.videoPlayer
        videoController?.addListener(videoListener)
        // The show report is sent from the container's own visibility callback rather than from
        // page attach.
        adContainer?.setViewVisibleListener { reportRewardAdShow() }
        model.homeModel.visibleHelper.addListener(visibleListener)
        EventHub.getInstance().register(this)
        hasShownToast = false
    }

    override fun onInitViews() {
        super.onInitViews()
        adContainer =
            findViewById<KSRelativeLayout>(SlideDetailResourceIds.interruptAdContainer)
        countdownText = findViewById<TextView>(SlideDetailResourceIds.interruptAdCountdownText)
        rewardIcon = findViewById<ImageView>(SlideDetailResourceIds.interruptAdRewardIcon)
    }

    override fun onUnbind() {
        super.onUnbind()
        model.pageListeners.remove(pageListener)
        videoController?.removeListener(videoListener)
        stopCountdown()
        // Posted unconditionally so that the feed is not left blocked if the item is unbound
        // mid-countdown.
        EventHub.getInstance().post(FeedBlockedEvent(false))
        model.homeModel.visibleHelper.removeListener(visibleListener)
        EventHub.getInstance().unregister(this)
    }

    private val pageListener = object : BaseSlideListener() {
        override fun onPageAttached() {
            // Type 0 is also the fallback when the page has no ad block config.
            if (blockType == 0) {
                adContainer?.visibility = View.GONE
            } else {
                adContainer?.visibility = View.VISIBLE
                // Only the attach path disables sliding; the visibility and video listeners later
                // restart the handler but never block sliding themselves.
                if (isCountdownBlockType() && !mAdTemplate.blocked) {
                    model.viewPager.setSlideEnabled(false, 13)
                    EventHub.getInstance().post(FeedBlockedEvent(true))
                    countdownHandler?.start()
                }
                updateCountdownText()
                rewardIcon?.visibility = if (blockType == 1) View.VISIBLE else View.GONE
            }
        }

        override fun onPageDetached() {
            // Pauses the countdown without resetting countdownSeconds, so re-attaching resumes
            // from the remaining value.
            countdownHandler?.stop()
        }
    }

    private val visibleListener = object : VisibleListener {
        override fun onVisible() {
            isVisible = true
            scheduleCountdown()
        }

        override fun onInvisible() {
            isVisible = false
            countdownHandler?.let {
                // Live items keep counting while hidden; other items pause until scheduleCountdown
                // runs again.
                if (it.isRunning && !DetailInfoHelper.isLive(mAdTemplate)) {
                    it.stop()
                }
            }
        }
    }

    private val videoListener = object : VideoPlayListener {
        override fun onVideoPlaying() {
            // The flag skips repeated playing callbacks, so only the first one after a pause tries
            // to reschedule.
            if (!isVideoPlaying) {
                isVideoPlaying = true
                scheduleCountdown()
            }
        }

        override fun onVideoPaused() {
            isVideoPlaying = false
            countdownHandler?.let {
                // As with visibility, a paused live item keeps counting.
                if (it.isRunning && !DetailInfoHelper.isLive(mAdTemplate)) {
                    it.stop()
                }
            }
        }
    }

    // Block types 1 and 3 hold the user with a countdown before sliding is allowed
    private fun isCountdownBlockType(): Boolean =
        blockType in setOf(1, 3)

    /**
     * Types 1 and 3 use the same labels: a seconds-left prompt while countdownSeconds is at least
     * 1, and the finished label at 0 or below; ThemeUtils picks the unit suffix.
     */
    private fun updateCountdownText() {
        countdownText?.apply {
            if (blockType == 0) {
                visibility = View.GONE
            } else {
                val text = when (blockType) {
                    1 -> {
                        if (countdownSeconds >= 1) {
                            if (ThemeUtils.useChineseSecondUnit()) "${countdownSeconds}秒后可上滑观看" else "${countdownSeconds}s后可上滑观看"
                        } else {
                            "可继续上滑观看"
                        }
                    }
                    3 -> {
                        if (countdownSeconds >= 1) {
                            if (ThemeUtils.useChineseSecondUnit()) "${countdownSeconds}秒后可上滑观看" else "${countdownSeconds}s后可上滑观看"
                        } else {
                            "可继续上滑观看"
                        }
                    }
                    else -> "可继续上滑观看"
                }
                visibility = View.VISIBLE
                setText(text)
            }
        }
    }

    /**
     * Marks the item as LIVE or PHOTO, along with its llsid, source id and zone time.
     */
    private fun reportRewardAdShow() {
        ConanReporter.reportShow(
            ShowMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_INTERRUPT_REWARD_AD_SHOW")
                .setElementParams(
                    ConanRequestParams.create()
                        .setLlsid(mAdTemplate.llsid)
                        .setSourceId(DetailInfoHelper.getSourceId(mAdTemplate))
                        .setTubeName(if (DetailInfoHelper.isLive(mAdTemplate)) "LIVE" else "PHOTO")
                        .setZoneTime(DetailInfoHelper.getZoneTime(mAdTemplate))
                        .toJsonString()
                )
        )
    }

    /**
     * Sends only llsid and source id, taken from model.detailInfo rather than from mAdTemplate.
     */
    private fun reportCountdownToast() {
        ConanReporter.reportShow(
            ShowMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_INTERRUPT_AD_TOAST")
                .setElementParams(
                    ConanRequestParams.create()
                        .setLlsid(model.detailInfo.llsid)
                        .setSourceId(DetailInfoHelper.getSourceId(model.detailInfo))
                        .toJsonString()
                )
        )
    }

    /**
     * After this, every call through countdownHandler?. is a no-op until the next onBind.
     */
    private fun stopCountdown() {
        countdownHandler?.stop()
        countdownHandler = null
    }

    /**
     * Starting requires the page to be visible and either playback running or the item allowing
     * the countdown without playback; delayStart(1000L) puts the first tick one second out.
     */
    private fun scheduleCountdown() {
        if (isVisible && (isVideoPlaying || DetailInfoHelper.canCountdownWithoutPlaying(mAdTemplate))) {
            countdownHandler?.apply {
                // The isRunning check keeps a second visibility or playing callback from starting
                // a handler that is already ticking.
                if (!isRunning && countdownSeconds >= 0) {
                    delayStart(1000L)
                }
            }
        }
    }

    /**
     * Runs on the main thread; the toast appears only for countdown block types while the page is
     * visible, and at most once per bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerticalSlideWhenDisabledEvent(event: VerticalSlideWhenDisabledEvent) {
        if (isCountdownBlockType() && isVisible) {
            if (!hasShownToast) {
                ToastUtils.show("倒计时结束后，可上滑继续观看")
                reportCountdownToast()
                hasShownToast = true
            }
        }
    }
}
