/*
 * Decides what happens when playback of the current detail page finishes: ordinary videos move to
 * the next episode, loop, or try an episode jump, depending on the slide page. Feed ads instead
 * run a tick timer that adds up real play time until a target duration is reached, then switch to
 * the next item after an extra delay. Play-state callbacks come from the play module and from two
 * EventBus events that replay image-ad and live-ad status as callbacks on the same listener. Both
 * are gated by page attachment. onBind must run before any callback, because the callbacks read
 * the lateinit fields it assigns.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter

import android.os.Handler
import android.os.Looper
import com.kwai.kmp.sdk.components.logger.Logger
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListener
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.event.LiveAdPlayStatusEvent
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.utils.DetailEnterEpisodeUtil
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager
import com.kwai.theater.component.slide.detail.event.ImageAdPlayEvent
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.model.TubeEpisode
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.visible.PageVisibleListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoPlayNextNewPresenter : DetailBasePresenter() {

    companion object {
        private const val TAG = "PhotoPlayNextNewPresenter"
        /**
         * Delay between the ad reaching its target time and the switch; cancelled if playback
         * pauses or the page detaches first.
         */
        private const val EXTRA_DELAY_MS = 3000L
        /**
         * Tick period of the ad timer; the target is checked only on ticks, so a switch can be
         * late by up to one interval.
         */
        private const val TIMER_INTERVAL_MS = 200L
    }

    private var mViewPager: SlidePlayViewPager? = null
    private var mDetailPlayModule: DetailPlayModule? = null
    /**
     * Created on first use through getMPageVisibleListener, so onBind and onUnbind register and
     * unregister the same instance.
     */
    private val mPageVisibleListener by lazy {
        PhotoPlayNextNewPresenterPageVisibleListener(this)
    }
    /**
     * True only between becomesAttachedOnPageSelected and becomesDetachedOnPageSelected; every
     * play-state callback returns early while it is false.
     */
    private var mIsAttched = false
    private lateinit var mAdTemplate: DetailInfo
    private lateinit var mTubeInfo: TubeInfo
    private lateinit var mTubeEpisode: TubeEpisode

    // 广告累计播放计时器相关
    private lateinit var mHandler: Handler
    /**
     * True while a tick is scheduled; startAdTimer uses it to avoid posting a second tick chain.
     */
    private var mIsAdTimerRunning = false
    private var mIsAdPaused = false
    /**
     * Play time in milliseconds summed across pauses and replays; only resetAdTimer sets it back
     * to zero.
     */
    private var mAccumulatedPlayMs = 0L
    /**
     * Start of the interval not yet added to the total, or 0 when no interval is open.
     */
    private var mTickStartWallMs = 0L
    private lateinit var mAdTimerRunnable: Runnable

    /**
     * PatchProxy calls throughout return true when the call was handled elsewhere, in which case
     * the local body is skipped.
     */
    init {
        if (!PatchProxy.applyVoid(
                this, PhotoPlayNextNewPresenter::class.java, "1"
            )
        ) {
            mHandler = Handler(Looper.getMainLooper())

            mAdTimerRunnable = object : Runnable {
                override fun run() {
                    if (PatchProxy.applyVoid(this, javaClass, "1")) {
                        return
                    }
                    if (!mIsAdTimerRunning) return

                    // Adds the time since the previous tick (or since startAdTimer) and opens a
                    // new interval, so each stretch of play is counted once.
                    val nowMs = System.currentTimeMillis()
                    if (mTickStartWallMs > 0L) {
                        mAccumulatedPlayMs += (nowMs - mTickStartWallMs)
                    }
                    mTickStartWallMs = nowMs

                    val target = getAdTargetDurationMs()
                    Logger.d(
                        TAG,
                        "adTimer tick: accumulated=${mAccumulatedPlayMs}ms, target=${target}ms, paused=$mIsAdPaused"
                    )

                    // Example: with a 25000 ms target, the total passes 25000 on about the 125th
                    // tick. The switch is then posted 3000 ms later, roughly 28 s after play
                    // began.
                    if (mAccumulatedPlayMs >= target && target > 0L && !mIsAdPaused) {
                        Logger.d(TAG, "adTimer: reached target, schedule play next")
                        // Stopping first means no further ticks run while the delayed switch is
                        // pending.
                        stopAdTimer()
                        // 到达目标播放时长，延迟切换下个视频
                        mHandler.postDelayed(mAdPlayNextRunnable, EXTRA_DELAY_MS)
                    } else {
                        // 继续计时
                        mHandler.postDelayed(this, TIMER_INTERVAL_MS)
                    }
                }
            }
        }
    }

    /**
     * Attachment tracks whether this page is the selected one in the pager.
     */
    private var mAttachChangedListener: AttachChangedListener =
        object : AttachChangedListenerAdapter() {
            override fun becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(
                        this, javaClass, "1"
                    )
                ) {
                    return
                }
                super.becomesAttachedOnPageSelected()
                mIsAttched = true
                // Csj 直播广告页面变为可见时，启动计时器
                if (DetailInfoHelper.isCsjLiveAd(mAdTemplate)) {
                    // Other ads start timing on their first onMediaPlayStart; this path starts it
                    // as soon as the page is selected.
                    startAdTimer()
                }
            }

            override fun becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(
                        this, javaClass, "2"
                    )
                ) {
                    return
                }
                super.becomesDetachedOnPageSelected()
                mIsAttched = false
                // The switch is posted through mHandler, but it is removed from both posters, so
                // no pending switch survives leaving the page.
                mViewPager?.removeCallbacks(mAdPlayNextRunnable)
                mHandler.removeCallbacks(mAdPlayNextRunnable)
                // 当广告页面变为不可见时，重置计时器
                resetAdTimer()
                // Clears the auto-play-next marker only if it points at this page, leaving a
                // marker set for another position untouched.
                if (mCallerContext.mHomePageHelper.mAutoPlayNextPosition == mCallerContext.mPosition) {
                    mCallerContext.mHomePageHelper.mAutoPlayNextPosition = 0
                }
            }
        }

    var mVideoPlayStateListener: VideoPlayStateListener =
        object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayCompleted() {
                if (PatchProxy.applyVoid(
                        this, javaClass, "3"
                    )
                ) {
                    return
                }
                // Callbacks for a page that is not selected are ignored, so background pages never
                // advance the pager or run the timer.
                if (!mIsAttched) {
                    return
                }
                Logger.d(TAG, "onMediaPlayCompleted ${DetailInfoHelper.getContextTitle(mAdTemplate)}")
                // Feed ads use the timer-based path; everything else goes through
                // mPlayNextRunnable.
                if (DetailInfoHelper.isFeedAd(mAdTemplate)) {
                    handleAdPlayCompleted()
                } else {
                    // Posted to the view pager rather than run inline, so it runs after the
                    // current callback returns.
                    mViewPager?.post(mPlayNextRunnable)
                }
            }

            override fun onMediaPlayPaused() {
                if (PatchProxy.applyVoid(
                        this, javaClass, "2"
                    )
                ) {
                    return
                }
                if (!mIsAttched) {
                    return
                }
                Logger.d(TAG, "onMediaPlayPaused ${DetailInfoHelper.getContextTitle(mAdTemplate)}")
                if (DetailInfoHelper.isFeedAd(mAdTemplate)) {
                    // 暂停计时，并取消待执行的切换
                    pauseAdTimer()
                    // A pause during the 3 s delay cancels the switch. On resume, startAdTimer
                    // restarts with the total already at or above target, so the first tick
                    // reschedules the switch.
                    mHandler.removeCallbacks(mAdPlayNextRunnable)
                }
            }

            override fun onMediaPlayStart() {
                if (PatchProxy.applyVoid(
                        this, javaClass, "1"
                    )
                ) {
                    return
                }
                if (!mIsAttched) {
                    return
                }
                Logger.d(TAG, "onMediaPlayStart ${DetailInfoHelper.getContextTitle(mAdTemplate)}")

                if (DetailInfoHelper.isFeedAd(mAdTemplate)) {
                    mIsAdPaused = false
                    // Does nothing when the timer is already running, so repeated start or resume
                    // signals keep a single tick chain.
                    startAdTimer()
                }
            }
        }
    /**
     * Slide pages other than the four named here get no action when the video completes.
     */
    private val mPlayNextRunnable = Runnable {
        val slidePage = mCallerContext.mHomePageHelper.mSlidePage

        // A null pager counts as operation allowed.
        val disableOperation = mViewPager?.isDisableOperation ?: false
        // 禁止操作时，重复播放当前视频
        if (disableOperation) {
            replay()
            return@Runnable
        }

        // 剧集横滑/竖滑/预览页，自动切下一集
        if (slidePage == "LANDSCAPE_EPISODE_SLIDE" ||
            slidePage == "EPISODE_SLIDE" ||
            slidePage == "PREVIEW_SLIDE"
        ) {
            if (!canPlayNextVideo()) {
                replay()
                return@Runnable
            }

            // Marks the next position for auto-play before moving, so the next page can tell it
            // was reached automatically and continue playback.
            mCallerContext.mHomePageHelper.apply {
                mAutoPlayNextPosition = mCallerContext.mPosition + 1
                mPendingAutoContinuePlay = true
            }
            mViewPager?.playNext(!isFeedContinuousPlay())
        } else if (slidePage == "REC_SLIDE") {
            // The recommend feed does not advance the pager; it replays or tries to jump into the
            // episode.
            handleRecNext()
        }
    }
    /**
     * Runs after the delay: it clears the timer so the next page starts from zero, then advances
     * if possible, otherwise loops the current ad.
     */
    private val mAdPlayNextRunnable = Runnable {
        Logger.d(TAG, "mAdPlayNextRunnable: play next")
        resetAdTimer()
        val hasNext = mViewPager?.hasNext() ?: false
        if (hasNext) {
            // 切换至下一个
            mViewPager?.playNext(true)
        } else {
            // 重复播放
            replay()
        }
    }

    /**
     * Reads the pager from the caller context, not the cached mViewPager field.
     */
    private fun canPlayNextVideo(): Boolean {
        val result = PatchProxy.apply(this, PhotoPlayNextNewPresenter::class.java, "13")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return mCallerContext.mViewPager.hasNext()
    }

    /**
     * 获取广告目标播放时长（毫秒），非广告返回 0
     * 优先级：
     * 1. mPendantResult.browseTime（挂件展示且 > 0）
     * 2. LiveAd/CSJLive → 25 秒默认
     * 3. 视频时长（毫秒）
     */
    private fun getAdTargetDurationMs(): Long {
        val result = PatchProxy.apply(this, PhotoPlayNextNewPresenter::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return (result as Number).toLong()
        }
        // The pendant check returns from the whole function, skipping the live and duration cases.
        return run {
            // 非广告不处理
            if (!DetailInfoHelper.isFeedAd(mAdTemplate)) {
                return@run 0L
            }
            
            // 1. 挂件浏览时间（秒 → 毫秒）
            val pendant = mAdTemplate.mPendantResult
            if (pendant != null && pendant.show) {
                val browseTime = pendant.browseTime
                if (browseTime > 0) {
                    // Example: a shown pendant with browseTime 15 gives 15000 ms.
                    return browseTime * 1000L
                }
            }
            
            // 2. Live 和 CSJLive 广告默认 25 秒
            if (DetailInfoHelper.isLiveAd(mAdTemplate) ||
                DetailInfoHelper.isCsjLiveAd(mAdTemplate)
            ) {
                25000L  // 25 秒
            } else {
                // 3. 其他类型使用视频时长（毫秒）
                DetailInfoHelper.getVideoDuration(mAdTemplate)
            }
        }
    }

    private fun getMPageVisibleListener(): PageVisibleListener {
        val result = PatchProxy.apply(this, PhotoPlayNextNewPresenter::class.java, "11")
        if (result != PatchProxyResult::class.java) {
            return result as PageVisibleListener
        }
        // Falls through to the lazily created instance when no patch supplies one.
        return mPageVisibleListener
    }

    /**
     * Always restarts the ad. With a positive target the running timer decides when to switch, so
     * a 10 s video with a 15 s target plays once more and switches 3 s after the total passes 15
     * s. With no target, the switch is posted directly.
     */
    private fun handleAdPlayCompleted() {
        if (PatchProxy.applyVoid(
                this, PhotoPlayNextNewPresenter::class.java, "12"
            )
        ) {
            return
        }
        
        val target = getAdTargetDurationMs()
        Logger.d(TAG, "handleAdPlayCompleted: accumulated=${mAccumulatedPlayMs}ms, target=${target}ms")
        
        // 广告播放完成，重放
        replay()
        
        // 没有目标时长（target <= 0）时，直接延迟切换
        if (target <= 0L) {
            // 停止计时器
            stopAdTimer()
            // 延迟切换下一个
            mHandler.postDelayed(mAdPlayNextRunnable, EXTRA_DELAY_MS)
        }
    }

    /**
     * Called only for the recommend slide page when a video completes.
     */
    private fun handleRecNext() {
        if (PatchProxy.applyVoid(
                this, PhotoPlayNextNewPresenter::class.java, "16"
            )
        ) {
            return
        }
        if (SdkConfigManager.getBooleanConfig(ConfigList.enableVseOnEnterEpisode)) {
            // The callback is nullable; when absent, the config check has no effect.
            mCallerContext.mOnEnterEpisodeCallback?.run()
        }

        val isSharePlayer = mDetailPlayModule?.isSharePlayer ?: false

        val enableOpt = SdkConfigManager.getBooleanConfig(ConfigList.getEnableVideoCompleteOpt)
        // With the option on, replay happens only if no jump took place. With it off, the video
        // always replays first and the jump is attempted afterwards regardless.
        if (enableOpt) {
            // 开启开关时先尝试自动续播，未跳转时再重播
            val tryAutoJump = DetailEnterEpisodeUtil.tryAutoJump(
                getActivity(),
                mAdTemplate,
                mTubeInfo,
                mTubeEpisode,
                mCallerContext.mViewPager.getData(),
                isSharePlayer
            )
            if (!tryAutoJump) {
                replay()
            }
        } else {
            replay()
            DetailEnterEpisodeUtil.tryAutoJump(
                getActivity(),
                mAdTemplate,
                mTubeInfo,
                mTubeEpisode,
                mCallerContext.mViewPager.getData(),
                isSharePlayer
            )
        }
    }

    /**
     * Its result is negated and passed to playNext, so continuous feed play inverts that argument.
     */
    private fun isFeedContinuousPlay(): Boolean {
        val result = PatchProxy.apply(this, PhotoPlayNextNewPresenter::class.java, "15")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        val slidePage = mCallerContext.mSlidePage
        // The preview slide is never counted as continuous play, even with the config on.
        return (slidePage == "LANDSCAPE_EPISODE_SLIDE" || slidePage == "EPISODE_SLIDE") &&
                ConfigManagerSingle.getInstance().feedContinuedOpt()
    }

    /**
     * 暂停广告计时器（保留已累计时长）
     */
    private fun pauseAdTimer() {
        if (PatchProxy.applyVoid(
                this, PhotoPlayNextNewPresenter::class.java, "4"
            )
        ) {
            return
        }
        // A timer that is not running has no open interval, so pausing it is a no-op and leaves
        // mIsAdPaused unchanged.
        if (!mIsAdTimerRunning) return

        mIsAdTimerRunning = false
        mIsAdPaused = true
        mHandler.removeCallbacks(mAdTimerRunnable)

        // 把暂停前从 tickStart 到现在的时间也累计进去（防止丢最后一小段）
        if (mTickStartWallMs > 0L) {
            // Example: a tick opened the interval at 1000 and the pause comes at 1150, so 150 ms
            // is added before the interval closes.
            mAccumulatedPlayMs += (System.currentTimeMillis() - mTickStartWallMs)
            mTickStartWallMs = 0L
        }
        Logger.d(TAG, "pauseAdTimer: accumulated=${mAccumulatedPlayMs}ms")
    }

    /**
     * 重复播放当前视频
     */
    private fun replay() {
        if (PatchProxy.applyVoid(
                this, PhotoPlayNextNewPresenter::class.java, "14"
            )
        ) {
            return
        }
        mDetailPlayModule?.restart()
    }

    /**
     * 重置广告计时器，清空已累计时长
     */
    private fun resetAdTimer() {
        // Used on bind, on detach, and before each ad switch, so accumulated time never carries
        // over to another page or binding.
        if (PatchProxy.applyVoid(
                this, PhotoPlayNextNewPresenter::class.java, "6"
            )
        ) {
            return
        }
        stopAdTimer()
        mAccumulatedPlayMs = 0L
        Logger.d(TAG, "resetAdTimer")
    }

    /**
     * 启动或继续广告累计时长计时
     */
    private fun startAdTimer() {
        if (PatchProxy.applyVoid(
                this, PhotoPlayNextNewPresenter::class.java, "3"
            )
        ) {
            return
        }
        // 仅广告且拥有目标时长时才进行累计计时
        if (!DetailInfoHelper.isFeedAd(mAdTemplate)) return
        // A zero target (non-ad, or no pendant time and no duration) leaves the timer off;
        // completion then uses the fixed delay in handleAdPlayCompleted.
        val target = getAdTargetDurationMs()
        if (target <= 0L) return

        if (mIsAdTimerRunning) {
            return
        }

        Logger.d(TAG, "startAdTimer: accumulated=${mAccumulatedPlayMs}ms")
        mIsAdTimerRunning = true
        mIsAdPaused = false
        // Opening the interval here makes the first tick, 200 ms later, add about 200 ms instead
        // of nothing.
        mTickStartWallMs = System.currentTimeMillis()
        mHandler.postDelayed(mAdTimerRunnable, TIMER_INTERVAL_MS)
    }

    /**
     * 停止广告计时器（不清空时长）
     */
    private fun stopAdTimer() {
        if (PatchProxy.applyVoid(
                this, PhotoPlayNextNewPresenter::class.java, "5"
            )
        ) {
            return
        }
        // Keeps mAccumulatedPlayMs, so a later startAdTimer resumes from the previous total.
        mIsAdTimerRunning = false
        mIsAdPaused = false
        // Closing the interval means time spent stopped is never counted.
        mTickStartWallMs = 0L
        mHandler.removeCallbacks(mAdTimerRunnable)
    }

    /**
     * Fields are filled before the listeners are registered, since every callback reads
     * mAdTemplate and the other lateinit fields.
     */
    override fun onBind() {
        if (PatchProxy.applyVoid(
                this, PhotoPlayNextNewPresenter::class.java, "7"
            )
        ) {
            return
        }
        super.onBind()
        mViewPager = mCallerContext.mViewPager
        mAdTemplate = mCallerContext.mAdTemplate
        mTubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate)
        mTubeEpisode = EpisodeInfoHelper.getTubeEpisode(mAdTemplate)
        mDetailPlayModule = mCallerContext.mDetailPlayModule
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        mDetailPlayModule?.registerVideoPlayStateListener(mVideoPlayStateListener)
        mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.registerListener(
            getMPageVisibleListener()
        )
        // Registration makes the two onEvent subscribers live until onUnbind.
        EventBus.getDefault().register(this)
        // 初始化计时器
        resetAdTimer()
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Delivered on the main thread, the same thread as the Handler timer, so timer state is
     * touched from one thread.
     */
    fun onEvent(event: ImageAdPlayEvent) {
        if (PatchProxy.applyVoidOneRefs(
                event, this, PhotoPlayNextNewPresenter::class.java, "9"
            )
        ) {
            return
        }
        // Events for other pages' ads are dropped by comparing with this page's DetailInfo.
        if (mCallerContext.mAdTemplate != event.getDetailInfo()) {
            return
        }
        // Image ads report status strings; start and resume both map to onMediaPlayStart, and
        // anything else is ignored.
        when (event.getPlayStatus()) {
            "start" -> {
                mVideoPlayStateListener.onMediaPlayStart()
            }

            "pause" -> {
                mVideoPlayStateListener.onMediaPlayPaused()
            }

            "resume" -> {
                mVideoPlayStateListener.onMediaPlayStart()
            }

            else -> {}
        }
    }

    /**
     * Undoes onBind in the same categories. The total is kept here but cleared by resetAdTimer on
     * the next bind.
     */
    override fun onUnbind() {
        if (PatchProxy.applyVoid(
                this, PhotoPlayNextNewPresenter::class.java, "8"
            )
        ) {
            return
        }
        super.onUnbind()
        // Removes both runnables, so nothing queued can act on a page after unbinding.
        mViewPager?.removeCallbacks(mPlayNextRunnable)
        mViewPager?.removeCallbacks(mAdPlayNextRunnable)
        mHandler.removeCallbacks(mAdPlayNextRunnable)
        stopAdTimer()
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        mDetailPlayModule?.unRegisterVideoPlayStateListener(mVideoPlayStateListener)
        mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.unRegisterListener(
            getMPageVisibleListener()
        )
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Live ads report status strings that are forwarded as play-state callbacks, and so still pass
     * the attachment and feed-ad checks.
     */
    fun onEvent(event: LiveAdPlayStatusEvent) {
        if (PatchProxy.applyVoidOneRefs(
                event, this, PhotoPlayNextNewPresenter::class.java, "10"
            )
        ) {
            return
        }
        // Only events carrying this page's DetailInfo are handled.
        if (mCallerContext.mAdTemplate != event.detailInfo) {
            return
        }
        when (event.status) {
            "start" -> {
                mVideoPlayStateListener.onMediaPlayStart()
            }

            "end" -> {
                // For a feed ad this reaches handleAdPlayCompleted, which replays and may schedule
                // a switch.
                mVideoPlayStateListener.onMediaPlayCompleted()
            }

            "error" -> {
                // The error is forwarded with zero codes; this presenter's listener does not
                // override onMediaPlayError.
                mVideoPlayStateListener.onMediaPlayError(
                    0, 0
                )
            }

            else -> {}
        }
    }
}
