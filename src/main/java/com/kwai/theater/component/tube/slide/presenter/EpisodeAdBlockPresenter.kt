/*
 * Holds back vertical swiping in a ViewPager feed on ad pages for a configured number of seconds
 * and shows a countdown hint. Selecting an ad page calls bindAdTemplate. That builds a one-second
 * ScheduleHandler and hooks video, page-visibility and EventBus callbacks, and then onAttach
 * disables the pager and starts the count. Selecting a non-ad page calls unBindAdTemplate to undo
 * this. Video pause or page hiding stops the count, and play or visibility resumes it through
 * tryToStartCountdownHandler. At zero the pager is re-enabled, FeedBlockedEvent(false) is posted
 * and the ad's blocked flag is set, so a later bind keeps the count as it is.
 */
package com.kwai.theater.component.tube.slide.presenter

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.kwai.theater.component.ct.event.FeedBlockedEvent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.slide.detail.listener.DetailVideoListenerAdapter
import com.kwai.theater.component.slide.detail.listener.HomeListenerManager
import com.kwai.theater.component.slide.event.VerticalSlideWhenDisabledEvent
import com.kwai.theater.component.slide.home.HomeBasePresenter
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.widget.KSFrameLayout
import com.velbeno.utility.ScheduleHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EpisodeAdBlockPresenter : HomeBasePresenter() {

    // common
    private var mBlockHintArea: KSFrameLayout? = null
    private var mBlockHintText: TextView? = null
    private var mSlideUpIcon: ImageView? = null
    /**
     * Block type copied from the ad block config on each bind; it is 0 when the config or its
     * value is missing, and 0 hides the hint area.
     */
    private var mBlockType = 0

    // countdownHandler
    private var mCountdownHandler: ScheduleHandler? = null
    /**
     * Seconds left in the current countdown; set from the config's countdownTime on bind and
     * decremented once per handler tick.
     */
    private var mCountDownValue = 0

    // call
    private val mPageChangeListener: ViewPager.SimpleOnPageChangeListener =
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // getRealPosition turns the pager position into an index into the pager data; an
                // index outside the list gives null, which leaves the bound state unchanged.
                val ctAdTemplate =
                    buildPrefetchModel(mCallerContext.mViewPager.getRealPosition(position))
                if (ctAdTemplate != null) {
                    if (CtAdTemplateHelper.isAd(ctAdTemplate)) {
                        // Every ad page rebinds, even when the previous page was also an ad, so
                        // each ad gets its own handler and countdown.
                        bindAdTemplate(ctAdTemplate)
                        // This flag is cleared when a non-ad page unbinds.
                        mBoundToAdTemplate = true
                    } else {
                        // Non-ad pages unbind only when an ad is bound, so moving between two
                        // non-ad pages does nothing.
                        if (mBoundToAdTemplate) {
                            unBindAdTemplate()
                            mBoundToAdTemplate = false
                        }
                    }
                }
            }
        }

    // video
    // 视频播放or暂停时的回调
    // video playing
    private var mVideoPlaying = false
    private val mVideoListener: DetailVideoListenerAdapter =
        object : DetailVideoListenerAdapter() {
            override fun onVideoPlayResume(playTime: Int, adTemplate: CtAdTemplate?) {
                // Only the change from not playing to playing tries to start the countdown;
                // repeated resume callbacks are ignored.
                if (!mVideoPlaying) {
                    mVideoPlaying = true
                    tryToStartCountdownHandler()
                }
            }

            override fun onVideoPlayPaused(playTime: Int, adTemplate: CtAdTemplate?) {
                mVideoPlaying = false
                val handler = mCountdownHandler
                if (handler != null && handler.isRunning) {
                    // For a live ad the countdown keeps running while the video is paused.
                    if (!isCurAdLive) {
                        val handler = mCountdownHandler
                        handler?.stop()
                    }
                }
            }
        }

    // pageVisible
    private var mPageVisible = false
    private val mPageVisibleListener = object : PageVisibleListener() {
        override fun onPageVisible() {
            mPageVisible = true
            tryToStartCountdownHandler()
        }

        override fun onPageInvisible() {
            mPageVisible = false
            val handler = mCountdownHandler
            if (handler != null && handler.isRunning) {
                // Same rule as on pause: a live ad keeps counting while the page is hidden.
                if (!isCurAdLive) {
                    val handler = mCountdownHandler
                    handler?.stop()
                }
            }
        }
    }

    // boundCtAdTemplate
    private var mBoundToAdTemplate = false
    private var mCurrentAdTemplate: CtAdTemplate? = null
    private val isCurAdLive: Boolean
        /*
         * @return: 当前ad是否为直播ad
         */
        get() = CtAdTemplateHelper.isLiveAd(mCurrentAdTemplate)

    private fun bindAdTemplate(ctAdTemplate: CtAdTemplate) {
        // Stops and drops the previous ad's handler before a new one replaces it, so two
        // countdowns never tick at the same time.
        releaseHandler()
        mCurrentAdTemplate = ctAdTemplate
        val adBlockConfig = mCallerContext.mDataLoader.slidePageData.adBlockConfig
        mBlockType = adBlockConfig?.blockType ?: 0
        //  如果当前广告已解除拦截，则不重置倒计时
        if (isBlockType && !mCurrentAdTemplate!!.blocked) {
            mCountDownValue = adBlockConfig?.countdownTime ?: 0
        }

        // 创建倒计时handler，每秒执行一次，执行时会调用handleText
        mCountdownHandler =
            ScheduleHandler(
                Looper.getMainLooper(), 1000, object : SafeRunnable() {
                    public override fun doTask() {
                        handleText()
                        // Trace with countdownTime 3: the first three ticks show 3, 2 and 1. On
                        // the fourth tick the value is 0, so the hint without seconds is shown and
                        // the pager is released, one tick after the hint showed 1.
                        if (mCountDownValue <= 0) {
                            // 倒计时结束  恢复可滑动 恢复可交互
                            mCallerContext.mViewPager.setEnabledWithFlag(true, 13)
                            EventBus.getDefault().post(FeedBlockedEvent(false))

                            // Marks this ad as done, so a later bindAdTemplate for the same
                            // template neither resets the countdown nor lets onAttach disable the
                            // pager again.
                            mCurrentAdTemplate?.blocked = true

                            val handler = mCountdownHandler
                            handler?.stop()
                        } else {
                            mCountDownValue--
                        }
                    }
                }
            )

        //  添加监听
        HomeListenerManager.getInstance().removeVideoListener(mVideoListener)
        HomeListenerManager.getInstance().addVideoListener(mVideoListener)
        // The guide show event is logged each time the hint area reports that it has become
        // visible.
        mBlockHintArea?.setViewVisibleListener { logEnterAdFreeGuideShow() }
        // The same remove-then-register order applies to the page-visibility listener.
        mCallerContext.mFragmentVisibleHelper.unRegisterListener(mPageVisibleListener)
        mCallerContext.mFragmentVisibleHelper.registerListener(mPageVisibleListener)

        // EventBus rejects registering the same subscriber twice, so the check lets repeated binds
        // pass.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Lets the swipe-blocked toast appear once more for the newly bound ad.
        mToastShowedWhenBlocked = false

        // 设置区域ui
        onAttach()
    }

    private var mToastShowedWhenBlocked = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerticalSlideWhenDisabledEvent(event: VerticalSlideWhenDisabledEvent) {
        // The toast shows at most once per bind, only for blocking types and only while the page
        // is visible.
        if (isBlockType && mPageVisible && !mToastShowedWhenBlocked) {
            AppToastUtil.showToast("倒计时结束后，可上滑继续观看")
            logToastShow()
            mToastShowedWhenBlocked = true
        }
    }

    /**
     * Re-enables the pager and posts FeedBlockedEvent(false) even when the countdown has not
     * finished, so leaving an ad page never leaves the feed blocked.
     */
    private fun unBindAdTemplate() {
        //  UI
        onDetach()

        // 移除监听
        HomeListenerManager.getInstance().removeVideoListener(mVideoListener)

        // 释放定时任务
        releaseHandler()

        // 恢复可滑动
        mCallerContext.mViewPager.setEnabledWithFlag(true, 13)
        EventBus.getDefault().post(FeedBlockedEvent(false))
        mCallerContext.mFragmentVisibleHelper.unRegisterListener(mPageVisibleListener)

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Nulling the field makes tryToStartCountdownHandler and onAttach skip starting until
     * bindAdTemplate builds a new handler.
     */
    private fun releaseHandler() {
        // 释放定时任务
        val handler = mCountdownHandler
        if (handler != null) {
            handler.stop()
            mCountdownHandler = null
        }
    }

    //Timer

    private fun tryToStartCountdownHandler() {
        // Starts only when the page is visible and the video is playing at once, and only if a
        // handler exists and is idle; resuming uses delayStart(1000), unlike the immediate start()
        // in onAttach.
        if (mPageVisible && mVideoPlaying) {
            if (mCountdownHandler != null && !mCountdownHandler!!.isRunning) {
                if (mCountDownValue >= 0) {
                    mCountdownHandler?.delayStart(1000)
                }
            }
        }
    }

    /**
     * Returns the pager data item at realPosition, or null when the data list is null or the index
     * is negative or not less than its size.
     */
    private fun buildPrefetchModel(realPosition: Int): CtAdTemplate? {
        var ctVideoInfoPrefetchModel: CtAdTemplate? = null
        val dataList = mCallerContext.mViewPager.data
        if (dataList != null && realPosition >= 0 && realPosition < dataList.size) {
            ctVideoInfoPrefetchModel = dataList[realPosition]
        }
        return ctVideoInfoPrefetchModel
    }

    private val isBlockType: Boolean
        /**
         * 当前类型是否拦截上滑
         */
        get() {
            // Only COUNTDOWN_TIME (1) and SET_DURATION (3) block; NONE, UN_SLIP and any other
            // configured value give false.
            val set = setOf(
                BLOCK_TYPE_SET_DURATION,
                BLOCK_TYPE_COUNTDOWN_TIME
            )
            return set.contains(mBlockType)
        }

    public override fun onCreate() {
        super.onCreate()
        // The as? casts yield null instead of throwing when a view is missing or of another type,
        // and every later use of these fields checks for null first.
        mBlockHintArea = findViewById<KSFrameLayout>(R.id.block_hint_area_outer) as? KSFrameLayout
        mBlockHintText = findViewById<TextView>(R.id.block_hint_text_outer) as? TextView
        mSlideUpIcon = findViewById<ImageView>(R.id.slide_up_icon_outer) as? ImageView
    }

    public override fun onBind() {
        super.onBind()
        // Page selection is the only way into bindAdTemplate, so nothing is blocked before this
        // listener is added.
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener)
    }

    public override fun onUnbind() {
        // Unbinding a still-bound ad first re-enables the pager and removes every listener that
        // bindAdTemplate added.
        if (mBoundToAdTemplate) {
            unBindAdTemplate()
            mBoundToAdTemplate = false
        }
        super.onUnbind()
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener)
    }

    private fun onAttach() {
        // Type NONE hides the hint area and skips blocking and text altogether.
        if (mBlockType == BLOCK_TYPE_NONE) {
            if (mBlockHintArea != null) mBlockHintArea!!.visibility =
                View.GONE
            return
        }
        if (mBlockHintArea != null) mBlockHintArea!!.visibility = View.VISIBLE
        // UN_SLIP and unknown types leave the area visible with a hint but never disable the
        // pager. Types 1 and 3 disable it unless this ad's countdown already finished. The
        // non-null assertion relies on bindAdTemplate setting mCurrentAdTemplate before calling
        // here.
        if (isBlockType && !mCurrentAdTemplate!!.blocked) {
            //  交互 滑动
            mCallerContext.mViewPager.setEnabledWithFlag(false, 13)
            EventBus.getDefault().post(FeedBlockedEvent(true))

            // 开始倒计时
            if (mCountdownHandler != null) {
                // This start runs at once, whether or not the page is visible or the video is
                // playing; the pause and hide callbacks stop it later.
                mCountdownHandler!!.start()
            }
        }

        handleText()
        // The slide-up icon is shown only for COUNTDOWN_TIME.
        mSlideUpIcon?.setVisibility(if ((mBlockType == BLOCK_TYPE_COUNTDOWN_TIME)) View.VISIBLE else View.GONE)
    }

    private fun onDetach() {
        // Stops the handler without releasing it; in unBindAdTemplate, releaseHandler then drops
        // it.
        if (mBlockHintArea != null) mBlockHintArea!!.visibility = View.GONE
        if (mCountdownHandler != null) {
            mCountdownHandler!!.stop()
        }
    }

    /**
     * Called on every tick, so the text follows mCountDownValue. For SET_DURATION with 5 seconds
     * left, "5s" is put before the hint, which keeps its trailing comma. COUNTDOWN_TIME uses the
     * same wording without the comma. Below 1 second both drop the count, and UN_SLIP or unknown
     * types keep the initial hint.
     */
    private fun handleText() {
        if (mBlockHintText == null) {
            return
        }
        if (mBlockType == BLOCK_TYPE_NONE) {
            mBlockHintText!!.visibility = View.GONE
            return
        }
        val sb = StringBuilder()
        var hint: String? = "可上滑继续观看短剧，"
        when (mBlockType) {
            BLOCK_TYPE_SET_DURATION -> {
                hint = if (mCountDownValue >= 1) {
                    sb.append(mCountDownValue).append("s后可上滑继续观看短剧，").toString()
                } else {
                    "可上滑继续观看短剧，"
                }
            }

            BLOCK_TYPE_COUNTDOWN_TIME -> {
                hint = if (mCountDownValue >= 1) {
                    sb.append(mCountDownValue).append("s后可上滑继续观看短剧").toString()
                } else {
                    "可上滑继续观看短剧"
                }
            }

            BLOCK_TYPE_UN_SLIP -> {}
        }
        mBlockHintText!!.visibility = View.VISIBLE
        mBlockHintText!!.setText(hint)
    }

    private fun logEnterAdFreeGuideShow() {
        // No event is logged when no ad is bound; the content type is LIVE for live ads and PHOTO
        // otherwise.
        val ctAd = mCurrentAdTemplate
        if (ctAd == null) {
            return
        }

        val showMetaData = ShowMetaData.obtain()
            .setPageName("TUBE_PHOTO_DETAIL")
            .setElementName("TUBE_INTERRUPT_REWARD_AD_SHOW")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setLlsid(ctAd.llsid)
                    .setPhotoId(CtAdTemplateHelper.getPhotoId(ctAd))
                    .setContentType(if (CtAdTemplateHelper.isLiveAd(ctAd)) "LIVE" else "PHOTO")
                    .setLiveStreamId(CtAdTemplateHelper.getLiveStreamId(ctAd))
                    .build()
            )
        ConanLogReporter.logElementShowEvent(showMetaData)
    }

    private fun logToastShow() {
        // Like the guide log, this returns without logging when no ad is bound; the toast handler
        // calls it at most once per bind.
        val ctAd = mCurrentAdTemplate
        if (ctAd == null) {
            return
        }
        val showMetaData = ShowMetaData.obtain()
            .setPageName("TUBE_PHOTO_DETAIL")
            .setElementName("TUBE_INTERRUPT_AD_TOAST")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setTubeInfo(CtAdTemplateHelper.getTubeInfo(ctAd))
                    .setPhotoId(CtAdTemplateHelper.getPhotoId(ctAd))
                    .build()
            )
        ConanLogReporter.logElementShowEvent(showMetaData)
    }

    /**
     * Only COUNTDOWN_TIME and SET_DURATION disable the pager, and only COUNTDOWN_TIME shows the
     * slide-up icon.
     */
    companion object {
        // block type
        private const val BLOCK_TYPE_NONE = 0

        //  拦截上滑，倒计时结束后放开，显示上滑图标
        private const val BLOCK_TYPE_COUNTDOWN_TIME = 1

        //  不拦截上滑
        private const val BLOCK_TYPE_UN_SLIP = 2

        //  拦截上滑，倒计时结束后放开
        private const val BLOCK_TYPE_SET_DURATION = 3
    }
}
