/*
 * Blocks upward sliding on a detail page for a countdown when the feed's ad-block config asks for
 * it, shows a hint with the remaining seconds, and re-enables sliding when the countdown runs out.
 * onBind reads the block type and countdown, builds a one-second ScheduleHandler and registers
 * attach, page-visibility and play-state listeners. Being attached on selection disables the pager
 * with flag 13 and starts the handler. Losing visibility or playback pauses the countdown except
 * for live ads, and tryToStartCountdownHandler resumes it once both hold again. Finishing marks
 * the template as blocked so later binds skip the block, and onUnbind always re-enables the pager.
 */
package com.kwai.theater.component.slide.detail.presenter.ad

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.api.home.loader.DataLoader
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.ct.event.FeedBlockedEvent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.model.AdBlockConfig
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.model.response.model.SlidePageData
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.component.slide.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.video.DetailPlayModule
import com.kwai.theater.component.slide.event.VerticalSlideWhenDisabledEvent
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.widget.KSRelativeLayout
import com.velbeno.utility.ScheduleHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotAdBlockPresenter : DetailBasePresenter() {

    private var mDetailPlayModule: DetailPlayModule? = null
    /**
     * Set in onBind; listeners read it, so they must not fire before the first bind.
     */
    private lateinit var mAdTemplate: CtAdTemplate

    // 0: 不阻塞, 1/3: 倒计时阻塞上滑
    private var mBlockType = 0
    /**
     * Seconds left. Each tick shows the text and then decrements, so countdownTime 3 shows 3s, 2s
     * and 1s, and the fourth tick unblocks at 0.
     */
    private var mCountDownValue = 0
    /**
     * Lets onMediaPlaying try to start the countdown only on a change from paused to playing.
     */
    private var mVideoPlaying = false
    private var mPageVisible = false

    private var mBlockHintContainer: KSRelativeLayout? = null
    private var mBlockHintText: TextView? = null
    private var mSlideUpIcon: ImageView? = null

    /**
     * Built anew in each onBind and dropped by releaseHandler in onUnbind.
     */
    private var mCountdownHandler: ScheduleHandler? = null

    /**
     * Limits the blocked-slide toast to one per bind.
     */
    private var mToastShowedWhenBlocked = false

    private val mAttachChangedListener = object : AttachChangedListenerAdapter() {
        override fun becomesAttachedOnPageSelected() {
            if (mBlockType == 0) {
                mBlockHintContainer?.visibility = View.GONE
                return
            }
            //显示提示文案
            mBlockHintContainer?.visibility = View.VISIBLE
            // A type other than 0, 1 or 3 shows the hint but never blocks.
            if (isBlockType()) {
                // 如果已经阻塞成功过，不需要再一次进行倒计时
                if (!mAdTemplate.blocked) {
                    // Flag 13 is the same flag that the countdown's end and onUnbind pass with
                    // true to lift this block.
                    mCallerContext.mViewPager.setEnabledWithFlag(false, 13)
                    EventBus.getDefault().post(FeedBlockedEvent(true))
                    // This calls start directly, without the visibility and playing checks in
                    // tryToStartCountdownHandler.
                    mCountdownHandler?.start()
                }
            }
            // Shows the starting text at once, before the first tick.
            handleText()
            mSlideUpIcon?.visibility =
                if (mBlockType == 1) View.VISIBLE else View.GONE
        }

        override fun becomesDetachedOnPageSelected() {
            // Stops ticking but keeps mCountDownValue, so a later attach resumes from the seconds
            // left.
            mCountdownHandler?.stop()
        }
    }

    private val mPageVisibleListener = object : PageVisibleListener {
        override fun onPageInvisible() {
            mPageVisible = false
            if (mCountdownHandler?.isRunning() == true) {
                // Live ads keep counting while the page is hidden.
                if (!CtAdTemplateHelper.isLiveAd(mAdTemplate)) {
                    mCountdownHandler?.stop()
                }
            }
        }

        override fun onPageVisible() {
            mPageVisible = true
            tryToStartCountdownHandler()
        }
    }

    //视频播放时才会倒计时
    private val mVideoPlayStateListener: VideoPlayStateListenerAdapter =
        object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayPaused() {
                mVideoPlaying = false
                if (mCountdownHandler?.isRunning() == true) {
                    // As with visibility, only non-live ads pause the countdown on pause.
                    if (!CtAdTemplateHelper.isLiveAd(mAdTemplate)) {
                        mCountdownHandler?.stop()
                    }
                }
            }

            override fun onMediaPlaying() {
                // Repeated playing callbacks do not restart a handler that is already pending.
                if (!mVideoPlaying) {
                    mVideoPlaying = true
                    tryToStartCountdownHandler()
                }
            }
        }

    private fun handleText() {
        if (mBlockHintText == null) return
        if (mBlockType == 0) {
            mBlockHintText?.visibility = View.GONE
        } else {
            // Type 3 keeps this text, with its trailing comma, once the countdown is below 1.
            var countDownText: String = "可上滑继续观看短剧，"
            if (mBlockType == 1) {
                countDownText =
                    if (mCountDownValue >= 1) {
                        "${mCountDownValue}s后可上滑继续观看短剧"
                    } else {
                        "可上滑继续观看短剧"
                    }
            } else if (mBlockType == 3) {
                if (mCountDownValue >= 1) {
                    countDownText = "${mCountDownValue}s后可上滑继续观看短剧，"
                }
            }

            mBlockHintText?.visibility = View.VISIBLE
            mBlockHintText?.text = countDownText
        }
    }

    private fun isBlockType(): Boolean {
        // Only types 1 and 3 block sliding.
        return setOf(1, 3).contains(mBlockType)
    }

    private fun logEnterAdFreeGuideShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_INTERRUPT_REWARD_AD_SHOW")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setLlsid(mAdTemplate.llsid)
                        .setPhotoId(CtAdTemplateHelper.getPhotoId(mAdTemplate))
                        .setContentType(if (CtAdTemplateHelper.isLiveAd(mAdTemplate)) "LIVE" else "PHOTO")
                        .setLiveStreamId(CtAdTemplateHelper.getLiveStreamId(mAdTemplate))
                        .build()
                )
        )
    }

    private fun logToastShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_INTERRUPT_AD_TOAST")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setLlsid(mCallerContext.mAdTemplate.llsid)
                        .setPhotoId(CtAdTemplateHelper.getPhotoId(mCallerContext.mAdTemplate))
                        .build()
                )
        )
    }

    private fun releaseHandler() {
        // Null check makes repeated release harmless.
        if (mCountdownHandler != null) {
            mCountdownHandler?.stop()
            mCountdownHandler = null
        }
    }

    private fun tryToStartCountdownHandler() {
        if (mPageVisible && mVideoPlaying) {
            // Starting is skipped while the handler runs, so a second start does not overlap it.
            // The first tick comes one second after the start.
            if (mCountdownHandler != null
                && mCountdownHandler?.isRunning() == false
                && mCountDownValue >= 0
            ) {
                mCountdownHandler?.delayStart(1000L)
            }
        }
    }

    override fun onBind() {
        super.onBind()
        mAdTemplate = mCallerContext.mAdTemplate
        val dataLoader: DataLoader? = mCallerContext.mHomePageHelper.mDataLoader
        val data: SlidePageData? = dataLoader?.getSlidePageData()
        val adBlockConfig: AdBlockConfig? = data?.adBlockConfig
        // A missing loader, page data or config gives type 0, so nothing is blocked.
        mBlockType = adBlockConfig?.blockType ?: 0
        // Reset on every bind, so an already blocked template counts from 0 and unblocks on its
        // first tick.
        mCountDownValue = 0
        if (isBlockType()) {
            // 如果已经阻塞过成功过，就不再走一遍上滑阻塞，直接不倒计时
            if (!mAdTemplate.blocked) {
                mCountDownValue = adBlockConfig?.countdownTime ?: 0
            }
        }

        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        // Runs on the main looper, so doTask may touch views and the pager.
        mCountdownHandler = ScheduleHandler(Looper.getMainLooper(), 1000,
            object : SafeRunnable() {
                override fun doTask() {
                    handleText()
                    // The tick that finds 0 re-enables the pager, announces the unblock, marks the
                    // template and stops.
                    if (mCountDownValue <= 0) {
                        mCallerContext.mViewPager.setEnabledWithFlag(true, 13)
                        EventBus.getDefault().post(FeedBlockedEvent(false))
                        mAdTemplate.blocked = true
                        mCountdownHandler?.stop()
                    } else {
                        mCountDownValue--
                    }
                }
            })
        mDetailPlayModule = mCallerContext.mDetailPlayModule
        mDetailPlayModule?.registerVideoPlayStateListener(mVideoPlayStateListener)
        // Uses the container found in onCreate, so onCreate must run before onBind for this log to
        // attach.
        mBlockHintContainer?.setViewVisibleListener {
            logEnterAdFreeGuideShow()
        }
        mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.registerListener(mPageVisibleListener)

        //展示toast
        EventBus.getDefault().register(this)
        mToastShowedWhenBlocked = false
    }

    override fun onCreate() {
        super.onCreate()
        mBlockHintContainer = findViewById(R.id.block_hint)
        mBlockHintText = findViewById(R.id.block_hint_text)
        mSlideUpIcon = findViewById(R.id.slide_up_icon)
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        mDetailPlayModule?.unRegisterVideoPlayStateListener(mVideoPlayStateListener)
        releaseHandler()
        // Runs even if this page never blocked, so unbinding always leaves the pager enabled.
        mCallerContext.mViewPager.setEnabledWithFlag(true, 13)
        EventBus.getDefault().post(FeedBlockedEvent(false))
        mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.unRegisterListener(mPageVisibleListener)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerticalSlideWhenDisabledEvent(event: VerticalSlideWhenDisabledEvent) {
        // Toasts only for blocking types on a visible page, once per bind.
        if (isBlockType() && mPageVisible && !mToastShowedWhenBlocked) {
            AppToastUtil.showToast("倒计时结束后，可上滑继续观看")
            logToastShow()
            mToastShowedWhenBlocked = true
        }
    }
}
