/*
 * Holds the user on an ad in the slide detail page by disabling vertical paging until a countdown
 * ends, then paging is allowed again. onBind reads the block type from the loader's ad block
 * config, builds a one-second ScheduleHandler and registers attach, video-play and page-visibility
 * listeners plus EventBus; onUnbind removes each of them. Selecting the page disables the pager,
 * posts FeedBlockedEvent(true) and starts the countdown; page visibility and play state stop and
 * restart it. The final tick re-enables paging and sets blocked on the DetailInfo, so that item is
 * not held again.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.event.FeedBlockedEvent
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.AdBlockHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule
import com.kwai.theater.component.slide.detail.event.VerticalSlideWhenDisabledEvent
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
     * 0 hides the hint; 1 and 3 run a counted block; 2 shows the hint with its default text and no
     * countdown.
     */
    private var mBlockType = 0
    private var mBlockHintContainer: KSRelativeLayout? = null
    private var mBlockHintText: TextView? = null

    /**
     * mPageVisible and mVideoPlaying are both checked by tryToStartCountdownHandler before the
     * countdown can resume.
     */
    private var mPageVisible = false
    private var mVideoPlaying = false

    /**
     * Limits the disabled-swipe toast to once per bind; it is reset at the end of onBind.
     */
    private var mToastShowedWhenBlocked = false

    /**
     * Seconds left shown in the hint. Each tick lowers it by one, and -1 marks a finished
     * countdown so tryToStartCountdownHandler will not restart it.
     */
    private var mCountDownValue = 0
    private var mCountdownHandler: ScheduleHandler? = null

    /**
     * Assigned in onBind, so listener callbacks and logs that read it must only run after binding.
     */
    private lateinit var mAdTemplate: DetailInfo

    private var mSlideUpIcon: ImageView? = null

    override fun onCreate() {
        super.onCreate()

        mBlockHintContainer = findViewById<KSRelativeLayout>(R.id.block_hint)
        mBlockHintText = findViewById<TextView>(R.id.block_hint_text)
        mSlideUpIcon = findViewById<ImageView>(R.id.slide_up_icon)
    }

    override fun onBind() {
        super.onBind()
        mAdTemplate = mCallerContext.mAdTemplate

        val dataLoader = mCallerContext.mHomePageHelper.mDataLoader
        val slideResultData = dataLoader?.slidePageData
        val adBlockConfig = slideResultData?.adBlockConfig

        // A missing loader, page data or config all fall back to 0, which means no block.
        mBlockType = if (adBlockConfig != null) adBlockConfig.blockType else 0

        if (isBlockType()) {
            // An item already marked blocked keeps mCountDownValue unchanged and is not held
            // again.
            if (!mAdTemplate.blocked) {
                // 获取倒计时时长
                mCountDownValue = AdBlockHelper.getBlockType(mAdTemplate, adBlockConfig)
            }
        }

        // 重点：先添加AttachChangedListener，再添加mPageVisibleListener
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        // The handler is rebuilt on every bind because onUnbind releases and nulls the previous
        // one.
        mCountdownHandler =
            ScheduleHandler(Looper.getMainLooper(), 1_000L, object : SafeRunnable() {
                override fun doTask() {
                    handleText()
                    // Starting from 3, the ticks show 3, 2 and 1, and the fourth tick keeps the
                    // default text, re-enables paging, marks the item blocked and stops.
                    if (mCountDownValue <= 0) {
                        // Clears the same flag 13 that becomesAttachedOnPageSelected sets when it
                        // disables the pager.
                        mCallerContext.mViewPager.setEnabledWithFlag(true, 13)
                        EventBus.getDefault().post(FeedBlockedEvent(false))

                        mAdTemplate.blocked = true
                        // A value of -1 fails the >= 0 check in tryToStartCountdownHandler, so
                        // play or visibility events cannot restart a finished countdown.
                        mCountDownValue = -1
                        if (mCountdownHandler != null) {
                            mCountdownHandler!!.stop()
                        }
                    } else {
                        --mCountDownValue
                    }
                }
            })

        mDetailPlayModule = mCallerContext.mDetailPlayModule
        if (mDetailPlayModule != null) {
            mDetailPlayModule!!.registerVideoPlayStateListener(mVideoPlayStateListener)
        }

        //提示条可见时上报免广告引导曝光
        mBlockHintContainer?.setViewVisibleListener { view: View ->
            logEnterAdFreeGuideShow()
        }

        mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.registerListener(
            mPageVisibleListener
        )
        // Subscribes onVerticalSlideWhenDisabledEvent; onUnbind unregisters it.
        EventBus.getDefault().register(this)

        mToastShowedWhenBlocked = false
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        if (mDetailPlayModule != null) {
            mDetailPlayModule!!.unRegisterVideoPlayStateListener(mVideoPlayStateListener)
        }
        // Once the handler is nulled, later listener callbacks skip their start and stop calls.
        releaseHandler()
        // Re-enables paging so the pager is not left disabled when unbinding mid-countdown.
        mCallerContext.mViewPager.setEnabledWithFlag(true, 13)

        //滑动广告如果这时没消失，需要通知外层不要滑动阻止框了
        EventBus.getDefault().post(FeedBlockedEvent(false))
        mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.unRegisterListener(mPageVisibleListener)
        EventBus.getDefault().unregister(this)
    }

    private fun handleText() {
        if (mBlockHintText == null) {
            return
        }
        if (mBlockType == 0) {
            mBlockHintText!!.visibility = View.GONE
        } else {
            var hintText: String = "可继续上滑观看"
            when (mBlockType) {
                // Types 1 and 3 show the remaining seconds only while at least one is left; at 0
                // or -1 the default text stays.
                1 -> if (mCountDownValue >= 1) {
                    hintText = if (UI2.isNewAdStyle()) {
                        "" + mCountDownValue + "秒后可上滑观看"
                    } else {
                        "" + mCountDownValue + "s后可上滑观看"
                    }
                }

                3 -> if (mCountDownValue >= 1) {
                    hintText = if (UI2.isNewAdStyle()) {
                        "" + mCountDownValue + "秒后可上滑观看"
                    } else {
                        "" + mCountDownValue + "s后可上滑观看"
                    }
                }

                2 -> {}
            }
            // Type 2 reaches here with the default text unchanged.
            mBlockHintText!!.visibility = View.VISIBLE
            mBlockHintText!!.text = hintText
        }
    }

    private fun isBlockType(): Boolean {
        return listOf(1, 3).contains(mBlockType)
    }

    /**
     * Runs whenever the hint container reports itself visible, so it can log more than once per
     * bind.
     */
    private fun logEnterAdFreeGuideShow() {
        val showMetaData = ShowMetaData.obtain()
            .setPageName("TUBE_HOT")
            .setElementName("TUBE_INTERRUPT_REWARD_AD_SHOW")
        val expParam = ConanLogExpParam.obtain()
            .setLlsid(mAdTemplate.llsid)
            .setPhotoId(DetailInfoHelper.getPhotoId(mAdTemplate))
            .setContentType(if (DetailInfoHelper.isLiveAd(mAdTemplate)) "LIVE" else "PHOTO")
            .setLiveStreamId(DetailInfoHelper.getLiveStreamId(mAdTemplate))
        ConanLogReporter.logElementShowEvent(showMetaData.setElementParams(expParam.build()))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerticalSlideWhenDisabledEvent(event: VerticalSlideWhenDisabledEvent) {
        // The toast needs a counted block type and a visible page, and it shows at most once per
        // bind.
        if (isBlockType() && mPageVisible && !mToastShowedWhenBlocked) {
            AppToastUtil.showToast("倒计时结束后，可上滑继续观看")
            logToastShow()
            mToastShowedWhenBlocked = true
        }
    }

    private fun releaseHandler() {
        if (mCountdownHandler != null) {
            mCountdownHandler!!.stop()
            mCountdownHandler = null
        }
    }

    /**
     * The countdown resumes only when the page is visible and the video is playing, or the ad is a
     * CSJ live ad, which skips the playback check.
     */
    private fun tryToStartCountdownHandler() {
        if (!mPageVisible) {
            return
        }
        if (!mVideoPlaying && !DetailInfoHelper.isCsjLiveAd(mAdTemplate)) {
            return
        }
        if (mCountdownHandler != null) {
            // The one-second delay matches the tick period, so a resume does not tick at once.
            if (!mCountdownHandler!!.isRunning() && mCountDownValue >= 0) {
                mCountdownHandler!!.delayStart(1_000L)
            }
        }
    }

    private val mAttachChangedListener: AttachChangedListenerAdapter =
        object : AttachChangedListenerAdapter() {
            // Runs on page selection; type 0 hides the hint and leaves paging untouched.
            override fun becomesAttachedOnPageSelected() {
                // 无阻止类型时隐藏提示条
                if (mBlockType == 0) {
                    if (mBlockHintContainer != null) {
                        mBlockHintContainer!!.visibility = View.GONE
                    }
                    return
                }
                if (mBlockHintContainer != null) {
                    mBlockHintContainer!!.visibility = View.VISIBLE
                }
                // Only counted types that have not finished yet disable paging and notify
                // listeners of FeedBlockedEvent.
                if (isBlockType() && !mAdTemplate.blocked) {
                    mCallerContext.mViewPager.setEnabledWithFlag(false, 13)
                    EventBus.getDefault().post(FeedBlockedEvent(true))
                    if (mCountdownHandler != null) {
                        mCountdownHandler!!.start()
                    }
                }
                // Also runs for type 2 or already-blocked items, so their hint text appears even
                // though no countdown runs.
                handleText()
                //类型1时显示上滑箭头
                mSlideUpIcon?.visibility = if (mBlockType == 1) View.VISIBLE else View.GONE
            }

            // Only pauses the handler; mCountDownValue is kept, so a later start continues from
            // the remaining seconds.
            override fun becomesDetachedOnPageSelected() {
                if (mCountdownHandler != null) {
                    mCountdownHandler!!.stop()
                }
            }
        }

    private fun logToastShow() {
        val showMetaData = ShowMetaData.obtain()
            .setPageName("TUBE_HOT")
            .setElementName("TUBE_INTERRUPT_AD_TOAST")
        val expParam = ConanLogExpParam.obtain()
            .setLlsid(mCallerContext.mAdTemplate!!.llsid)
            .setPhotoId(DetailInfoHelper.getPhotoId(mCallerContext.mAdTemplate))
        ConanLogReporter.logElementShowEvent(showMetaData.setElementParams(expParam.build()))
    }

    private val mVideoPlayStateListener: VideoPlayStateListenerAdapter =
        object : VideoPlayStateListenerAdapter() {
            // The guard means only the first playing callback after a pause tries to resume the
            // countdown.
            override fun onMediaPlaying() {
                if (!mVideoPlaying) {
                    mVideoPlaying = true
                    tryToStartCountdownHandler()
                }
            }

            // A pause stops the countdown except for live ads, which keep counting.
            override fun onMediaPlayPaused() {
                mVideoPlaying = false
                if (mCountdownHandler != null
                    && mCountdownHandler!!.isRunning
                    && !DetailInfoHelper.isLiveAd(mAdTemplate)
                ) {
                    mCountdownHandler!!.stop()
                }
            }
        }

    private val mPageVisibleListener = object : PageVisibleListener {
        override fun onPageVisible() {
            mPageVisible = true
            tryToStartCountdownHandler()
        }

        // Leaving the page stops the countdown, again except for live ads.
        override fun onPageInvisible() {
            mPageVisible = false
            if (mCountdownHandler != null
                && mCountdownHandler!!.isRunning
                && !DetailInfoHelper.isLiveAd(mAdTemplate)
            ) {
                mCountdownHandler!!.stop()
            }
        }
    }
}
