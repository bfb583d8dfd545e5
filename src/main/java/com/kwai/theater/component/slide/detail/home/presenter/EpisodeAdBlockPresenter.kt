/*
 * Blocks swiping away from a feed ad in the detail pager until a countdown ends, and shows a hint
 * over the ad. Page selection, episode unlocks and panel ad replacement all route through
 * bindHandler. On an ad, it creates a one-second countdown task, registers video and visibility
 * listeners and disables the pager. On leaving an ad, it tears all of that down. The countdown
 * advances only while the page is visible and the video plays (or for certain live ads). When it
 * reaches zero, the pager is re-enabled, FeedBlockedEvent(false) is posted and the ad is marked
 * blocked so it is not blocked again.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.kwai.theater.component.api.detail.HomeListenerManager
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter
import com.kwai.theater.component.base.event.FeedBlockedEvent
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.AdBlockHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockListener
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockNotifier
import com.kwai.theater.component.slide.detail.event.VerticalSlideWhenDisabledEvent
import com.kwai.theater.component.slide.detail.event.detailpanel.PanelReplaceAdEvent
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.widget.KSFrameLayout
import com.kwai.theater.widget.EmptyClickListener
import com.velbeno.utility.ScheduleHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EpisodeAdBlockPresenter : HomeBasePresenter() {

    /**
     * Ad currently bound, read by the countdown task, listeners and logging; null until the first
     * feed ad is bound.
     */
    private var mCurrentAdTemplate: DetailInfo? = null

    /**
     * True from binding a feed ad until unbinding, so bindHandler and onUnbind tear down only when
     * something was bound.
     */
    private var mBoundToAdTemplate = false

    private var mPageVisible = false
    /**
     * Read from the ad block config on each bind. 0 hides the hint, 1 and 3 disable the pager and
     * count down, and any other value shows the hint without blocking.
     */
    private var mBlockType = 0
    /**
     * Seconds left before swiping is allowed; decremented once per task run and shown in the hint
     * while it is at least 1.
     */
    private var mCountDownValue = 0
    /**
     * Keeps start and resume callbacks from starting the countdown twice without a pause in
     * between.
     */
    private var mVideoPlaying = false

    private var mBlockHintArea: KSFrameLayout? = null
    private var mBlockHintText: TextView? = null
    private var mSlideUpIcon: ImageView? = null
    private var mCountdownHandler: ScheduleHandler? = null

    /**
     * Limits the disabled-swipe toast to once per bound ad; reset in bindAdTemplate.
     */
    private var mToastShowedWhenBlocked = false

    private var mLastBannerVisible = 0

    private val mPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // The pager position is mapped through getRealPosition before indexing the data list.
            val buildPrefetchModel = buildPrefetchModel(
                mCallerContext.mViewPager.getRealPosition(position)
            )
            bindHandler(buildPrefetchModel)
        }
    }

    /**
     * A feed ad always rebinds, and bindAdTemplate releases the previous handler first. A non-ad
     * item unbinds only if an ad was bound, so moving between two normal items does nothing. Null
     * input is ignored.
     */
    private fun bindHandler(detailInfo: DetailInfo?) {
        detailInfo ?: return

        if (DetailInfoHelper.isFeedAd(detailInfo)) {
            bindAdTemplate(detailInfo)
            mBoundToAdTemplate = true
        } else if (mBoundToAdTemplate) {
            unBindAdTemplate()
            mBoundToAdTemplate = false
        }
    }

    private fun buildPrefetchModel(pageIndex: Int): DetailInfo? {
        val items = mCallerContext.mViewPager.data
        // A missing list or out-of-range index yields null, which bindHandler ignores.
        return if (items != null && pageIndex in items.indices) items[pageIndex] else null
    }

    private val mEpisodeUnlockListener = EpisodeUnlockListener { _, _, detailInfo ->
        if (!mCallerContext.mFragmentVisibleHelper.isPageInVisible) {
            bindHandler(detailInfo)
        }
    }

    private val mVideoListener: DetailVideoListenerAdapter = object : DetailVideoListenerAdapter() {
        override fun onVideoPlayPaused(index: Int, adTemplate: DetailInfo?) {
            mVideoPlaying = false
            // Live ads keep counting down while paused; other ads pause the countdown.
            if (mCountdownHandler != null && mCountdownHandler?.isRunning == true && !DetailInfoHelper.isLiveAd(
                    mCurrentAdTemplate
                )
            ) {
                mCountdownHandler?.stop()
            }
        }

        override fun onVideoPlayResume(index: Int, adTemplate: DetailInfo?) {
            // Resume only restarts the countdown after a pause cleared mVideoPlaying.
            if (!mVideoPlaying) {
                mVideoPlaying = true
                tryToStartCountdownHandler()
            }
        }

        override fun onVideoPlayStart(index: Int, adTemplate: DetailInfo?) {
            if (!mVideoPlaying) {
                mVideoPlaying = true
                tryToStartCountdownHandler()
            }
        }
    }

    private val mPageVisibleListener: PageVisibleListener = object : PageVisibleListener {
        override fun onPageInvisible() {
            mPageVisible = false
            // Same rule as pausing: hiding the page stops the countdown except for live ads.
            if (mCountdownHandler != null && mCountdownHandler?.isRunning == true && !DetailInfoHelper.isLiveAd(
                    mCurrentAdTemplate
                )
            ) {
                mCountdownHandler?.stop()
            }
        }

        override fun onPageVisible() {
            mPageVisible = true
            tryToStartCountdownHandler()
        }
    }

    /**
     * Sets up blocking for a feed ad; called again for each newly selected ad.
     */
    private fun bindAdTemplate(adTemplate: DetailInfo?) {
        mCurrentAdTemplate = adTemplate
        val adBlockConfig = mCallerContext.mDataLoader.slidePageData.adBlockConfig
        mBlockType = adBlockConfig?.blockType ?: 0
        if (isBlockType) {
            // An already blocked ad keeps the old countdown value, but onAttach will not start the
            // handler for it.
            if (!mCurrentAdTemplate!!.blocked) {
                mCountDownValue = AdBlockHelper.getBlockType(mCurrentAdTemplate, adBlockConfig)
            }
        }
        // Stops the previous ad's handler so only one countdown task exists.
        releaseHandler()
        mCountdownHandler = ScheduleHandler(
            Looper.getMainLooper(), 1000L, object : SafeRunnable() {
                public override fun doTask() {
                    // Text is refreshed before the decrement. Starting at 3, successive runs show
                    // 3, 2 and 1, and the run at 0 shows the plain hint and ends the block.
                    handleText()
                    if (mCountDownValue <= 0) {
                        // Clears the disable flag set in onAttach so the user can swipe again.
                        mCallerContext.mViewPager.setEnabledWithFlag(true, 13)
                        EventBus.getDefault().post(
                            FeedBlockedEvent(false)
                        )
                        if (mCurrentAdTemplate != null) {
                            // Marks the ad so that rebinding it later does not block again.
                            mCurrentAdTemplate!!.blocked = true
                        }
                        if (mCountdownHandler != null) {
                            mCountdownHandler?.stop()
                        }
                        return
                    }
                    mCountDownValue--
                }
            },
        )
        HomeListenerManager.getInstance().addVideoListener(mVideoListener)
        // Logs the hint's show event whenever the hint area reports it became visible.
        mBlockHintArea?.setViewVisibleListener { logEnterAdFreeGuideShow() }
        mCallerContext.mFragmentVisibleHelper.registerListener(mPageVisibleListener)

        // Each newly bound ad may show the disabled-swipe toast once.
        mToastShowedWhenBlocked = false
        onAttach()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PanelReplaceAdEvent) {
        // Replacement ads from the panel are ignored while the page is invisible.
        if (mCallerContext.mFragmentVisibleHelper.isPageInVisible) {
            return
        }
        bindHandler(event.chooseDetailInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerticalSlideWhenDisabledEvent(event: VerticalSlideWhenDisabledEvent) {
        // The toast appears only for blocking types while the page is visible and at most once per
        // bound ad.
        if (isBlockType && mPageVisible && !mToastShowedWhenBlocked) {
            AppToastUtil.showToast("倒计时结束后，可上滑继续观看")
            logToastShow()
            mToastShowedWhenBlocked = true
        }
    }

    private fun onAttach() {
        // Type 0 shows nothing and never disables the pager.
        if (mBlockType == 0) {
            mBlockHintArea?.visibility = View.GONE
            return
        }
        mBlockHintArea?.visibility = View.VISIBLE
        if (isBlockType) {
            // Only an ad not yet blocked disables the pager and starts counting, so a finished ad
            // shows the hint without blocking.
            if (!mCurrentAdTemplate!!.blocked) {
                mCallerContext.mViewPager.setEnabledWithFlag(false, 13)
                EventBus.getDefault().post(
                    FeedBlockedEvent(true)
                )
                mCountdownHandler?.start()
            }
        }
        handleText()
        // The slide-up icon appears only for type 1.
        mSlideUpIcon?.visibility = if (mBlockType == 1) View.VISIBLE else View.GONE
    }

    private fun onDetach() {
        mBlockHintArea?.visibility = View.GONE
        // Only hides and stops; the pager and listeners are restored by unBindAdTemplate.
        mCountdownHandler?.stop()
    }

    private val isBlockType: Boolean
        get() = mBlockType in setOf(1, 3)

    private fun handleText() = mBlockHintText?.let { textView ->
        when (mBlockType) {
            0 -> {
                textView.visibility = View.GONE
            }

            else -> {
                // Default hint for non-zero types, also used once the countdown drops below 1.
                var hint = "可继续上滑观看"
                // Only block types 1 and 3 show the remaining seconds
                if ((mBlockType == 1 || mBlockType == 3) && mCountDownValue >= 1) {
                    // UI2.isNewAdStyle picks between the two wordings of the seconds.
                    hint = if (UI2.isNewAdStyle()) "${mCountDownValue}秒后可上滑观看" else
                        "${mCountDownValue}s后可上滑观看"
                }
                textView.visibility = View.VISIBLE
                textView.text = hint
            }
        }
    }

    private fun tryToStartCountdownHandler() {
        // Counting needs a visible page and either a playing video or a live ad that isCsjLiveAd
        // accepts.
        if (mPageVisible && (mVideoPlaying || DetailInfoHelper.isCsjLiveAd(mCurrentAdTemplate))) {
            // A value of 0 still starts the handler, so its next run ends the block.
            if (mCountdownHandler != null && mCountdownHandler?.isRunning == false && mCountDownValue >= 0) {
                // The first run comes one second later, so the displayed value holds for a full
                // second.
                mCountdownHandler?.delayStart(1000L)
            }
        }
    }

    private fun unBindAdTemplate() {
        // Runs onDetach first, so the hint is hidden and the countdown stopped before the
        // listeners are removed.
        onDetach()
        HomeListenerManager.getInstance().removeVideoListener(mVideoListener)
        releaseHandler()
        // The pager is re-enabled and FeedBlockedEvent(false) is posted even if the countdown had
        // not finished, so leaving an ad never leaves swiping disabled.
        mCallerContext.mViewPager.setEnabledWithFlag(true, 13)
        EventBus.getDefault().post(FeedBlockedEvent(false))
        mCallerContext.mFragmentVisibleHelper.unRegisterListener(mPageVisibleListener)
    }

    private fun releaseHandler() {
        // Stops the task before dropping the reference so it cannot run again.
        mCountdownHandler?.let {
            it.stop()
            mCountdownHandler = null
        }
    }

    /**
     * Reports the hint's show event with LIVE as content type for live ads and PHOTO otherwise;
     * nothing is logged without a bound ad.
     */
    private fun logEnterAdFreeGuideShow() {
        if (mCurrentAdTemplate != null) {
            ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL")
                    .setElementName("TUBE_INTERRUPT_REWARD_AD_SHOW")
                    .setElementParams(
                        ConanLogExpParam.obtain().setLlsid(mCurrentAdTemplate!!.llsid)
                            .setPhotoId(DetailInfoHelper.getPhotoId(mCurrentAdTemplate!!))
                            .setContentType(if (DetailInfoHelper.isLiveAd(mCurrentAdTemplate)) "LIVE" else "PHOTO")
                            .setLiveStreamId(DetailInfoHelper.getLiveStreamId(mCurrentAdTemplate))
                            .build()
                    )
            )
        }
    }

    /**
     * Reports the disabled-swipe toast for the bound ad; nothing is logged without one.
     */
    private fun logToastShow() {
        if (mCurrentAdTemplate != null) {
            ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL")
                    .setElementName("TUBE_INTERRUPT_AD_TOAST")
                    .setElementParams(
                        ConanLogExpParam.obtain()
                            .setTubeInfo(DetailInfoHelper.getTubeInfo(mCurrentAdTemplate!!))
                            .setPhotoId(DetailInfoHelper.getPhotoId(mCurrentAdTemplate!!))
                            .build()
                    )
            )
        }
    }

    /**
     * Registers the three entry points that can bind an ad: page changes, EventBus events and
     * episode unlocks.
     */
    override fun onBind() {
        super.onBind()
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener)
        EventBus.getDefault().register(this)
        EpisodeUnlockNotifier.getInstance().register(mEpisodeUnlockListener)
    }

    override fun onCreate() {
        super.onCreate()
        // The click listener is attached to the hint area itself.
        mBlockHintArea = findViewById<KSFrameLayout?>(R.id.block_hint_area_outer)?.apply {
            setOnClickListener(
                EmptyClickListener()
            )
        }
        mBlockHintText = findViewById(R.id.block_hint_text_outer)
        mSlideUpIcon = findViewById(R.id.slide_up_icon_outer)
    }

    /**
     * Removes the page listener before unbinding, so no page change can rebind during teardown.
     */
    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener)
        // Unbinding restores the pager and releases the handler only if an ad was bound.
        if (mBoundToAdTemplate) {
            unBindAdTemplate()
            mBoundToAdTemplate = false
        }
        EventBus.getDefault().unregister(this)
        EpisodeUnlockNotifier.getInstance().unRegister(mEpisodeUnlockListener)
    }
}
