/*
 * Measures how long one slide detail item stays on screen and how long its video plays, and
 * reports exposure, real-show, task and VideoStatEvent logs for that item. The page-visibility
 * listener drives the stay timer and the invisible timer, and the two player listeners drive the
 * play timer, the shared total-play timer and the first-frame measurement. All of them write to
 * the same per-visit fields. Attaching on page select sets the base time for the first-frame
 * duration. Detaching, or entering an episode, stops the timers, reports a VideoStatEvent and then
 * clears the per-visit state through resetParams. onBind must run before any callback, because it
 * creates the lateinit timers and takes the template from the caller context.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp

import android.os.SystemClock
import android.view.View

import com.kuaishou.client.log.stat.packages.nano.ClientStat
import com.kuaishou.log.realshow.nano.RealShowLogs
import com.kwad.sdk.core.report.x_2
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoStateListener
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent
import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListener
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.event.PhotoRealShowEvent
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.conan.model.TaskMetaData
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.PhotoInfo
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoStateListenerWrapper
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.base.compact.BaseKSFragment
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptor
import com.kwai.theater.framework.core.widget.swipe.SwipeToProfileListTouchDetector
import com.kwai.theater.utility.TextUtils
import com.kwai.theater.utility.TimerHelper
import com.velbeno.gifshow.log.ILogPage

import java.util.Objects

import org.greenrobot.eventbus.EventBus

class KCMPDetailLogPresenter : DetailBasePresenter() {

    private var TAG = "KCMPDetailLogPresenter"
    /**
     * Only when this is true do the extra stayDuration and playDuration debug lines get logged.
     * Nothing in this class sets it to true.
     */
    private var sTestLog = false

    /**
     * Assigned in onBind from the caller context. Reading it, or any other lateinit field here,
     * before onBind throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdTemplate: DetailInfo
    private lateinit var mPhotoInfo: PhotoInfo
    private var mRootView: View? = null
    /**
     * Stay timer. It runs while the page is visible, is paused when the page becomes invisible,
     * and is stopped on detach or on entering an episode, which gives stayDuration.
     */
    private lateinit var mPageTimerHelper: TimerHelper
    /**
     * Counts time spent invisible during a visit. It is paused when the page becomes visible
     * again, and its stopped value becomes mPageLeaveDuration.
     */
    private lateinit var mPageLeveTimerHelper: TimerHelper
    /**
     * Shared through the home page helper and not owned by this item. This class only starts,
     * pauses and resumes it and never stops it, so it keeps counting play time across items.
     */
    private var mTotalPlayTimerHelper: TimerHelper? = null
    /**
     * Supplies preItem and currentItem for choosing the enter and leave actions. When it is null,
     * reportPlayFinish skips the VideoStatEvent and reportItemImpression skips logShow.
     */
    private var mViewPager: SlidePlayViewPager? = null
    /**
     * Position of this item in the pager. It is compared with mFirstPosition and
     * mAutoPlayNextPosition to tell a clicked entry from an auto-advance or a swipe.
     */
    private var mPosition = 0

    /** 是否曾在播放中出现过0时长，避免刷屏只输出一次 */
    private var mHasLogTimerZeroWhilePlaying = false

    /** 详情页播放结束总次数 */
    private var mPlayCompletedCount = 0

    /** 当前播放进度，毫秒 */
    private var mCurrentPlayDuration: Long = 0

    /** 暂停播放次数 */
    private var mClickPauseCnt: Int = 0

    private var mCurrentPlayNs: Int = 0

    /** 是否已上报曝光事件 */
    private var mHasReportItemImpression: Boolean = false

    /** 是否上报按钮曝光事件 */
    private var mHasReportButtonsImpression: Boolean = false

    /** 是否上报广告播放完成率 */
    private var mHasReportAdPlayRate: Boolean = false

    /** 是否上报播放完成事件*/
    private var mHasReportPlayCompleted: Boolean = false

    /** 是否上报短剧播放完成率*/
    private var mHasReportTubePlayRate: Boolean = false

    /** 是否已修正视频时长*/
    private var mHasFixVideoDuration: Boolean = false

    /** 开始播放次数 */
    private var mPlayTimes = 0

    /** 离开时间戳 */
    private var mLeaveTime: Long = 0L

    /** 进入时间戳 */
    private var mEnterTime: Long = 0L

    private var mSwipeToProfileListTouchDetector: SwipeToProfileListTouchDetector? = null
    /**
     * Source of the page visibility callbacks. If it is null, attach only logs a warning, and
     * detach returns before stopping any timer or reporting.
     */
    private var mVisibleHelper: FragmentPageVisibleHelper? = null

    /** 曝光首帧上报VSE时用到 */
    private var mFirstFrameDuration = 0L

    /** 计算首帧时长的起始时间戳 */
    private var mPrePlayTime: Long = 0L

    /** 首帧时间戳 */
    private var mFirstFrameTimeStamp: Long = 0L

    /**
     * Stopped value of the invisible timer, sent as otherPauseDuration. resetParams does not clear
     * it, so each detach or episode entry overwrites it.
     */
    private var mPageLeaveDuration: Long = 0L

    /** 进入剧集后需要重置 mPrePlayTime */
    private var mNeedResetPrePlayTime: Boolean = false

    /** 首帧前暂停累计时长：用于排除暂停阶段对首帧时长的影响 */
    private var mPausedStartTime: Long = 0
    /**
     * Sum of the pause intervals that closed before the first frame. For example, a pause from
     * 1000 ms to 1800 ms adds 800. It is only logged as part of the effective first-frame value
     * and is never subtracted from clickToFirstFrameDuration.
     */
    private var mPausedAccumulated: Long = 0

    /** 首帧前页面不可见时长：用于排除不可见阶段对首帧时长的影响 */
    private var mInvisibleStartTime: Long = 0
    /**
     * Same as the paused accumulator, but for intervals during which the page was invisible before
     * the first frame. It is logged and never subtracted from the reported duration.
     */
    private var mInvisibleAccumulated: Long = 0

    /** 是否正在进入剧集页 */
    private var mIsEnteringEpisode = false

    /**
     * Registered on each attach and unregistered on detach, so it only fires while this item is
     * the selected page.
     */
    private var mPageVisibleListener = object : PageVisibleListener {

        override fun onPageVisible() {
            // When PatchProxy reports that it handled the call, the method returns at once and
            // none of the logic below runs. Most methods in this class start with the same kind of
            // check.
            if (PatchProxy.applyVoid(this, javaClass, "1")) {
                return
            }

            // This is called on every visibility change, but the mHasReportItemImpression flag
            // lets only the first one in a visit log anything.
            reportItemImpression()
            mPageLeveTimerHelper.pauseTiming()

            // Set by reportVseOnEnterEpisode after resetParams has zeroed mPrePlayTime. The next
            // visibility therefore restarts the first-frame base at the moment the page returns.
            if (mNeedResetPrePlayTime) {
                mNeedResetPrePlayTime = false
                mPrePlayTime = SystemClock.elapsedRealtime()
            }

            // Closes an invisible interval opened before the first frame. For example, invisible
            // at 5000 ms and visible again at 6200 ms adds 1200 to mInvisibleAccumulated.
            if (mFirstFrameDuration == 0L && mInvisibleStartTime > 0) {
                mInvisibleAccumulated += SystemClock.elapsedRealtime() - mInvisibleStartTime
                mInvisibleStartTime = 0
            }

            Logger.d(
                TAG,
                "onPageVisible position=$mPosition sinceBase=${if (mPrePlayTime > 0) SystemClock.elapsedRealtime() - mPrePlayTime else -1}ms firstFrameDuration=$mFirstFrameDuration invisibleAcc=${mInvisibleAccumulated}ms"
            )

            // isStarting means the timer has already been started in this visit, so it is resumed
            // rather than restarted. A restart would drop the time already counted.
            if (mPageTimerHelper.isStarting) {
                mPageTimerHelper.resumeTiming()
                if (sTestLog) {
                    Logger.d(
                        TAG,
                        "position: $mPosition onPageVisible resumeTiming stayDuration: ${mPageTimerHelper.time}"
                    )
                }
            } else {
                mPageTimerHelper.startTiming()
                if (sTestLog) {
                    Logger.d(
                        TAG,
                        "position: $mPosition onPageVisible startTiming stayDuration: ${mPageTimerHelper.time}"
                    )
                }
            }
        }

        // Pauses the stay timer and runs the invisible timer until the page is visible again.
        override fun onPageInvisible() {
            if (PatchProxy.applyVoid(this, javaClass, "2")) {
                return
            }

            mPageTimerHelper.pauseTiming()

            if (mPageLeveTimerHelper.isStarting) {
                mPageLeveTimerHelper.resumeTiming()
            } else {
                mPageLeveTimerHelper.startTiming()
            }

            // Opens an invisible interval only before the first frame and only when none is open.
            // A repeated invisible callback therefore keeps the earlier start time.
            if (mFirstFrameDuration == 0L && mInvisibleStartTime == 0L) {
                mInvisibleStartTime = SystemClock.elapsedRealtime()
            }

            Logger.d(
                TAG,
                "onPageInvisible position=$mPosition sinceBase=${if (mPrePlayTime > 0) SystemClock.elapsedRealtime() - mPrePlayTime else -1}ms firstFrameDuration=$mFirstFrameDuration"
            )

            if (sTestLog) {
                Logger.d(
                    TAG,
                    "position: $mPosition onPageInvisible stayDuration: ${mPageTimerHelper.time}"
                )
            }
        }
    }

    /**
     * Added at index 0 of the caller context's attach listeners in onBind, so it runs ahead of the
     * listeners already in that list.
     */
    private var mAttachChangedListener: AttachChangedListener = object :
        AttachChangedListenerAdapter() {

        override fun becomesAttachedOnPageSelected() {
            if (PatchProxy.applyVoid(this, javaClass, "1")) {
                return
            }
            super.becomesAttachedOnPageSelected()
            // Lets the first positive duration from a progress callback in this visit correct the
            // template's video duration again.
            mHasFixVideoDuration = false
            // Wall-clock time, reported as enterTime. It is not cleared by resetParams and is
            // overwritten on the next attach.
            mEnterTime = System.currentTimeMillis()

            val homeHelper = mCallerContext.mHomePageHelper
            val startTime = homeHelper.mEpisodeHomeParam.mStartTime
            val slideStartTime = homeHelper.mSlideStartTime
            val isAutoEnter = homeHelper.mAutoPlayNextPosition == mPosition
            // Picks the base for the first-frame duration. If this is the first position with a
            // click start time, use that time and consume it. Otherwise an auto-advance uses now,
            // a swipe uses the slide start time, and anything else uses now. The first-frame code
            // subtracts this base from SystemClock.elapsedRealtime(), so the stored times must
            // come from that clock. Example: startTime 12000 and first frame at 12450 gives 450
            // ms.
            if (startTime > 0 && mPosition == homeHelper.mFirstPosition) {
                mPrePlayTime = startTime
                // Zeroing the click time means a later attach at the first position falls through
                // to the other cases instead of reusing a stale start.
                homeHelper.mEpisodeHomeParam.mStartTime = 0L
            } else if (isAutoEnter) {
                mPrePlayTime = SystemClock.elapsedRealtime()
                homeHelper.mSlideStartTime = 0L
            } else if (slideStartTime > 0) {
                mPrePlayTime = slideStartTime
                homeHelper.mSlideStartTime = 0L
            } else {
                mPrePlayTime = SystemClock.elapsedRealtime()
            }
            Logger.d(
                TAG,
                "becomesAttached position=$mPosition isAutoEnter=$isAutoEnter clickStartTime=$startTime slideStartTime=$slideStartTime mPrePlayTime=$mPrePlayTime"
            )

            if (sTestLog) {
                Logger.d(TAG, "position: $mPosition becomesAttachedOnPageSelected")
            }

            // With a null helper, only a warning is logged. No visibility callbacks arrive, so the
            // stay timer never starts in this visit.
            mVisibleHelper?.registerListener(mPageVisibleListener) ?: Logger.w(
                TAG,
                "mVisibleHelper is null"
            )
        }

        // The order matters. The listener is unregistered first so that no visibility callback
        // restarts a timer once it is stopped. The report uses the stopped values. resetParams
        // comes last because logVSE still reads the counters.
        override fun becomesDetachedOnPageSelected() {
            if (PatchProxy.applyVoid(this, javaClass, "2")) {
                return
            }
            super.becomesDetachedOnPageSelected()
            if (sTestLog) {
                Logger.d(TAG, "position: $mPosition becomesDetachedOnPageSelected")
            }

            val visibleHelper = mVisibleHelper
            if (visibleHelper == null) {
                Logger.w(TAG, "mVisibleHelper is null")
                // Returning here skips the report and leaves the per-visit state as it was until
                // the next attach or bind.
                return
            }
            visibleHelper.unRegisterListener(mPageVisibleListener)

            var pageDuration = mPageTimerHelper.stopTiming()
            var playDuration = mVideoTimerHelper.stopTiming()
            mLeaveTime = System.currentTimeMillis()

            mPageLeaveDuration = mPageLeveTimerHelper.stopTiming()
            pauseTotalTime()

            reportPlayFinish(pageDuration, playDuration)
            resetParams()
        }
    }

    /**
     * Play timer. It starts on the first playing-type callback, pauses on pause, error or (with
     * the config flag) completion, and is stopped on detach or episode entry to give playDuration.
     */
    private lateinit var mVideoTimerHelper: TimerHelper

    /**
     * The last player error is kept only for the ZERO_PLAY diagnostic in reportPlayFinish.
     * resetParams clears it.
     */
    private var mLastPlayErrorCode = 0
    private var mLastPlayErrorMessage = ""
    /**
     * Throttles the progress heartbeat log; zero means nothing has been logged yet in this visit.
     */
    private var mLastProgressLogTime: Long = 0L

    /**
     * Registered through the KCMP caller context in onBind and removed in onUnbind.
     */
    private var mVideoStateListener: SlideVideoStateListener = object :
        SlideVideoStateListenerWrapper() {

        // The first-frame duration is computed once per visit, while it is still zero. Example:
        // base 10000 ms and first frame at 10650 ms gives 650. Whichever of onFirstFrame and
        // onPlaying arrives first sets it; the later one only resumes the timers.
        override fun onFirstFrame() {
            if (PatchProxy.applyVoid(this, javaClass, "2")) {
                return
            }
            if (mFirstFrameDuration == 0L) {
                if (mNeedResetPrePlayTime) {
                    mNeedResetPrePlayTime = false
                    mPrePlayTime = SystemClock.elapsedRealtime()
                }
                // 曝光首帧上报VSE时用到
                mFirstFrameDuration = SystemClock.elapsedRealtime() - mPrePlayTime
                mFirstFrameTimeStamp = SystemClock.elapsedRealtime()

                // Any interval still open at the first frame is closed here, so both accumulators
                // only cover time before the first frame.
                if (mInvisibleStartTime > 0) {
                    mInvisibleAccumulated += SystemClock.elapsedRealtime() - mInvisibleStartTime
                    mInvisibleStartTime = 0
                }
                if (mPausedStartTime > 0) {
                    mPausedAccumulated += SystemClock.elapsedRealtime() - mPausedStartTime
                    mPausedStartTime = 0
                }
                Logger.d(
                    TAG,
                    "onFirstFrame position=$mPosition firstFrameDuration=${mFirstFrameDuration}ms invisibleAcc=${mInvisibleAccumulated}ms pausedAcc=${mPausedAccumulated}ms effective=${mFirstFrameDuration - mInvisibleAccumulated - mPausedAccumulated}ms"
                )
            }
            // The total timer is started, or resumed if it is already running, on every
            // playing-type callback, not only the first.
            startTotalTime()
            if (mVideoTimerHelper.isStarting) {
                mVideoTimerHelper.resumeTiming()
                if (sTestLog) Logger.d(
                    TAG,
                    "position: $mPosition onVideoPlaying resumeTiming playDuration: ${mVideoTimerHelper.time}"
                )
            } else {
                mVideoTimerHelper.startTiming()
                if (sTestLog) {
                    Logger.d(
                        TAG,
                        "position: $mPosition onVideoPlaying startTiming playDuration: ${mVideoTimerHelper.time}"
                    )
                }
            }
        }

        override fun onPlaying() {
            if (PatchProxy.applyVoid(this, javaClass, "4")) {
                return
            }
            // Same first-frame handling as onFirstFrame, for players that report playing without a
            // separate first-frame callback.
            if (mFirstFrameDuration == 0L) {
                if (mNeedResetPrePlayTime) {
                    mNeedResetPrePlayTime = false
                    mPrePlayTime = SystemClock.elapsedRealtime()
                }
                mFirstFrameDuration = SystemClock.elapsedRealtime() - mPrePlayTime
                mFirstFrameTimeStamp = SystemClock.elapsedRealtime()

                if (mInvisibleStartTime > 0) {
                    mInvisibleAccumulated += SystemClock.elapsedRealtime() - mInvisibleStartTime
                    mInvisibleStartTime = 0
                }
                if (mPausedStartTime > 0) {
                    mPausedAccumulated += SystemClock.elapsedRealtime() - mPausedStartTime
                    mPausedStartTime = 0
                }
                Logger.d(
                    TAG,
                    "onPlaying(firstFrame) position=$mPosition firstFrameDuration=${mFirstFrameDuration}ms invisibleAcc=${mInvisibleAccumulated}ms pausedAcc=${mPausedAccumulated}ms effective=${mFirstFrameDuration - mInvisibleAccumulated - mPausedAccumulated}ms"
                )
            }
            startTotalTime()
            if (mVideoTimerHelper.isStarting) {
                mVideoTimerHelper.resumeTiming()
                if (sTestLog) Logger.d(
                    TAG,
                    "position: $mPosition onVideoPlaying resumeTiming playDuration: ${mVideoTimerHelper.time}"
                )
            } else {
                mVideoTimerHelper.startTiming()
                if (sTestLog) {
                    Logger.d(
                        TAG,
                        "position: $mPosition onVideoPlaying startTiming playDuration: ${mVideoTimerHelper.time}"
                    )
                }
            }
        }

        override fun onProgress(position: Long, duration: Long) {
            if (PatchProxy.applyVoidLongLong(javaClass, "6", this, position, duration)) {
                return
            }
            // The episode number read here is not used further in this method.
            var framId = mCallerContext.mAdTemplate.photoInfo.tubeEpisode.episodeNumber
            // The template's duration is corrected once per visit from the first positive duration
            // the player reports, and later values are ignored.
            if (!mHasFixVideoDuration && duration > 0) {
                DetailInfoHelper.fixVideoDuration(mAdTemplate, duration)
                mHasFixVideoDuration = true
            }
            // A non-zero position here cancels the completed state that logVSE detects, because
            // completion sets this value back to zero.
            mCurrentPlayDuration = position

            val now = SystemClock.elapsedRealtime()
            // Heartbeat at most every 30 s. The first call logs because the last time is 0.
            // Example: a log at 40000 ms allows the next one at 70000 ms or later.
            if (mLastProgressLogTime == 0L || now - mLastProgressLogTime >= 30_000L) {
                mLastProgressLogTime = now
                Logger.d(
                    TAG,
                    "progress heartbeat position=$mPosition playerProgress=${position}ms videoTimer=${mVideoTimerHelper.time}ms timerStarted=${mVideoTimerHelper.isStarting}"
                )
            }

            // One warning per visit when the player is past 3 s but the play timer still reads 0,
            // meaning playback was never counted.
            if (!mHasLogTimerZeroWhilePlaying && position > 3000L) {
                val timerTimeAfter3s = mVideoTimerHelper.time
                if (timerTimeAfter3s == 0L) {
                    mHasLogTimerZeroWhilePlaying = true
                    Logger.w(
                        TAG,
                        "PLAYING_BUT_TIMER_ZERO position=$mPosition photoId=${DetailInfoHelper.getPhotoId(
                            mAdTemplate
                        )} playerProgress=${position}ms playTimes=$mPlayTimes firstFrameDuration=$mFirstFrameDuration timerStarted=${mVideoTimerHelper.isStarting}"
                    )
                }
            }
        }

        override fun onError(errorCode: Int, errorMessage: String) {
            if (PatchProxy.applyVoidIntObject(javaClass, "7", this, errorCode, errorMessage)) {
                return
            }
            // The error is kept for the ZERO_PLAY diagnostic, and both timers pause so the time
            // spent in the error is not counted as play.
            mLastPlayErrorCode = errorCode
            mLastPlayErrorMessage = errorMessage
            Logger.e(
                TAG,
                "KCMP 播放错误 position=$mPosition tubeId=${DetailInfoHelper.getTubeId(
                    mAdTemplate
                )} sinceBase=${if (mPrePlayTime > 0) SystemClock.elapsedRealtime() - mPrePlayTime else -1}ms firstFrameDuration=$mFirstFrameDuration errorCode=$errorCode errorMessage=$errorMessage"
            )
            mVideoTimerHelper.pauseTiming()
            pauseTotalTime()
        }

        override fun onPause(tag: Boolean) {
            if (PatchProxy.applyVoidBoolean(javaClass, "3", this, tag)) {
                return
            }
            // Every pause callback increments the count, whatever the value of tag. The count is
            // reported as clickPauseCnt.
            mClickPauseCnt++
            mVideoTimerHelper.pauseTiming()
            pauseTotalTime()

            // A pause before the first frame opens an interval that onPlayStart or the first-frame
            // callback closes into mPausedAccumulated.
            if (mFirstFrameDuration == 0L && mPausedStartTime == 0L) {
                mPausedStartTime = SystemClock.elapsedRealtime()
            }

            Logger.d(
                TAG,
                "onPause position=$mPosition sinceBase=${if (mPrePlayTime > 0) SystemClock.elapsedRealtime() - mPrePlayTime else -1}ms firstFrameDuration=$mFirstFrameDuration isUserClick=$tag"
            )

            if (sTestLog) {
                Logger.d(
                    TAG,
                    "position: $mPosition onVideoPlayPaused playDuration: ${mVideoTimerHelper.time}"
                )
            }
    }

        override fun onPlayFinished() {
            if (PatchProxy.applyVoid(this, javaClass, "5")) {
                return
            }
            // The play timer pauses at completion only when this config is on. Otherwise it keeps
            // running after the video ends, and the total timer pauses either way.
            if (SdkConfigManager.getBooleanConfig(ConfigList.getEnableVideoCompleteOpt)) {
                mVideoTimerHelper.pauseTiming()
            }
            pauseTotalTime()
            if (sTestLog) {
                Logger.d(
                    TAG,
                    "position: $mPosition onVideoPlayCompleted playDuration: ${mVideoTimerHelper.time}"
                )
            }
            // A count above zero together with a zero current position is what logVSE reads as
            // completed, giving enter action 5 and leave action 17.
            mPlayCompletedCount++
            mCurrentPlayDuration = 0L
        }

        override fun onPlayStart() {
            if (PatchProxy.applyVoid(this, javaClass, "1")) {
                return
            }
            // 首帧前暂停结束，累计暂停时长
            if (mFirstFrameDuration == 0L && mPausedStartTime > 0) {
                mPausedAccumulated += SystemClock.elapsedRealtime() - mPausedStartTime
                mPausedStartTime = 0
            }
            Logger.d(
                TAG,
                "onPlayStart position=$mPosition sinceBase=${if (mPrePlayTime > 0) SystemClock.elapsedRealtime() - mPrePlayTime else -1}ms firstFrameDuration=$mFirstFrameDuration pausedAcc=${mPausedAccumulated}ms invisibleAcc=${mInvisibleAccumulated}ms"
            )
            // mPrePlayTime 仅在首帧后重置，避免用首帧前的暂停/加载时间污染 mFirstFrameDuration
            if (mFirstFrameDuration > 0) {
                mPrePlayTime = SystemClock.elapsedRealtime()
            }
            // Counts playback starts, which includes replays after completion. It is reported as
            // playedLoopCount.
            mPlayTimes++
            if (mVideoTimerHelper.isStarting) {
                // The total timer is only resumed when the play timer was already running. On the
                // first start it is left to onFirstFrame or onPlaying to start it.
                mVideoTimerHelper.resumeTiming()
                resumeTotalTime()
            } else {
                mVideoTimerHelper.startTiming()
            }
            if (sTestLog) {
                Logger.d(
                    TAG,
                    "position: $mPosition onVideoPlayStart resumeTiming playDuration: ${mVideoTimerHelper.time}"
                )
            }
        }
    }

    /**
     * Implements the VideoPlayStateListener media callbacks and updates the same timers and
     * counters as mVideoStateListener. Unlike that listener, its first-frame and playing callbacks
     * leave the pause and invisible accumulators and mNeedResetPrePlayTime untouched.
     */
    private var mVideoPlayStateListener: VideoPlayStateListener = object :
        VideoPlayStateListenerAdapter() {

        // Returns false only when the config switch is on and the given seconds exceed the video
        // length. Example: 20 s against a 15000 ms video gives 20000 > 15000, so the result is
        // false.
        private fun checkNsReport(seconds: Int): Boolean {
            val result = PatchProxy.applyInt(javaClass, "4", this, seconds)
            if (result !== PatchProxyResult::class.java) {
                return result as Boolean
            }
            var report = true
            if (SdkConfigManager.getBooleanConfig(ConfigList.adlogNsSwitch)) {
                if (seconds * 1000L > DetailInfoHelper.getVideoDuration(mAdTemplate)) {
                    report = false
                }
            }
            return report
        }

        private fun getAdPosId(): String {
            val result = PatchProxy.apply(this, javaClass, "6")
            if (result !== PatchProxyResult::class.java) {
                return result as String
            }
            // requireNonNull throws NullPointerException when no SlideFeedAdComponent is
            // registered. The position id depends on the third-party ad type of the feed ad.
            val component = Objects.requireNonNull(
                ComponentsManager.get(SlideFeedAdComponent::class.java)
            ) as SlideFeedAdComponent
            return component.getFeedAdPosId(mAdTemplate.feedAd.mThirdAdInfo.adType)
        }

        private fun getAdSource(): String {
            val result = PatchProxy.apply(this, javaClass, "5")
            if (result !== PatchProxyResult::class.java) {
                return result as String
            }
            val component = Objects.requireNonNull(
                ComponentsManager.get(SlideFeedAdComponent::class.java)
            ) as SlideFeedAdComponent
            return component.getFeedAdSource(mAdTemplate.feedAd.mThirdAdInfo.adType)
        }

        // Sends the PHOTO_PLAYED_END task event at most once per visit, and only for non-ad items
        // with the config on. It fires once played time reaches the configured fraction of the
        // length. Example: a 60000 ms video with rate 0.9 fires at progress 54000.
        private fun logTubeVideoPlayEnd(videoDuration: Long, playDuration: Long) {
            if (PatchProxy.applyVoidLongLong(javaClass, "7", this, videoDuration, playDuration)) {
                return
            }
            if (!DetailInfoHelper.isAd(mAdTemplate)
                && SdkConfigManager.getBooleanConfig(ConfigList.ENABLE_VIDEO_COMPLETE_ATTACH)
                && !mHasReportTubePlayRate
                && playDuration >= videoDuration * SdkConfigManager.getFloatConfig(ConfigList.TUBE_VIDEO_COMPLETE_RATE)
            ) {
                mHasReportTubePlayRate = true
                ConanLogReporter.logTaskEvent(
                    TaskMetaData.obtain().setElementName("PHOTO_PLAYED_END")
                        .setElementParams(
                            ConanLogExpParam.obtain()
                                .setTubeId(mAdTemplate.tubeInfo.tubeId)
                                .setTubeNum(DetailInfoHelper.getTubeEpisode(mAdTemplate).episodeNumber)
                                .setPlayletExtParams(mAdTemplate.playletExtParams)
                                .build()
                        ).setPageName(ConanLogReporter.getCurrentPageName())
                )
            }
        }

        override fun onMediaFirstFrame() {
            if (PatchProxy.applyVoid(this, javaClass, "2")) {
                return
            }
            // Sets the first-frame duration only if it is still zero, without the pause and
            // invisible bookkeeping done by onFirstFrame.
            super.onMediaFirstFrame()
            if (mFirstFrameDuration == 0L) {
                mFirstFrameDuration = SystemClock.elapsedRealtime() - mPrePlayTime
            }
            startTotalTime()
            if (mVideoTimerHelper.isStarting) {
                mVideoTimerHelper.resumeTiming()
                if (sTestLog) {
                    Logger.d(
                        TAG,
                        "position: $mPosition onVideoPlaying resumeTiming playDuration: ${mVideoTimerHelper.time}"
                    )
                }
            } else {
                mVideoTimerHelper.startTiming()
                if (sTestLog) {
                    Logger.d(
                        TAG,
                        "position: $mPosition onVideoPlaying startTiming playDuration: ${mVideoTimerHelper.time}"
                    )
                }
            }
        }

        override fun onMediaPlayCompleted() {
            if (PatchProxy.applyVoid(this, javaClass, "11")) {
                return
            }
            super.onMediaPlayCompleted()
            // Same completion handling as onPlayFinished, so the completed state that logVSE reads
            // is set the same way.
            if (SdkConfigManager.getBooleanConfig(ConfigList.getEnableVideoCompleteOpt)) {
                mVideoTimerHelper.pauseTiming()
            }
            pauseTotalTime()
            if (sTestLog) {
                Logger.d(
                    TAG,
                    "position: $mPosition onVideoPlayCompleted playDuration: ${mVideoTimerHelper.time}"
                )
            }
            mPlayCompletedCount++
            mCurrentPlayDuration = 0L
        }

        override fun onMediaPlayError(what: Int, extra: Int) {
            if (PatchProxy.applyVoidIntInt(javaClass, "10", this, what, extra)) {
                return
            }
            super.onMediaPlayError(what, extra)
            mLastPlayErrorCode = what
            // This callback has no message text, so the extra code is stored in its place for the
            // ZERO_PLAY diagnostic.
            mLastPlayErrorMessage = "extra=$extra"
            Logger.e(
                TAG,
                "onMediaPlayError position=$mPosition tubeId=${DetailInfoHelper.getTubeId(
                    mAdTemplate
                )} what=$what extra=$extra"
            )
            mVideoTimerHelper.pauseTiming()
            pauseTotalTime()
        }

        override fun onMediaPlayPaused() {
            if (PatchProxy.applyVoid(this, javaClass, "9")) {
                return
            }
            super.onMediaPlayPaused()
            // Unlike onPause, this callback does not open a pre-first-frame pause interval.
            mClickPauseCnt++
            mVideoTimerHelper.pauseTiming()
            pauseTotalTime()
            if (sTestLog) {
                Logger.d(
                    TAG,
                    "position: $mPosition onVideoPlayPaused playDuration: ${mVideoTimerHelper.time}"
                )
            }
        }

        // The argument order is (duration, position), the reverse of onProgress in the other
        // listener.
        override fun onMediaPlayProgress(duration: Long, position: Long) {
            if (PatchProxy.applyVoidLongLong(javaClass, "3", this, duration, position)) {
                return
            }
            super.onMediaPlayProgress(duration, position)
            val episodeNumber = mCallerContext.mAdTemplate.photoInfo.tubeEpisode.episodeNumber
            if (!mHasFixVideoDuration && duration > 0) {
                DetailInfoHelper.fixVideoDuration(mAdTemplate, duration)
                mHasFixVideoDuration = true
            }
            mCurrentPlayDuration = position
            // Called on every tick. mHasReportTubePlayRate keeps the task event to a single report
            // per visit.
            logTubeVideoPlayEnd(duration, position)
        }

        override fun onMediaPlayStart() {
            if (PatchProxy.applyVoid(this, javaClass, "1")) {
                return
            }
            super.onMediaPlayStart()
            // After the first frame, each new start moves the base time to now. Before it, the
            // base set on attach is kept.
            if (mFirstFrameDuration > 0) {
                mPrePlayTime = SystemClock.elapsedRealtime()
            }
            mPlayTimes++
            if (mVideoTimerHelper.isStarting) {
                mVideoTimerHelper.resumeTiming()
                resumeTotalTime()
            } else {
                mVideoTimerHelper.startTiming()
            }
            if (sTestLog) {
                Logger.d(
                    TAG,
                    "position: $mPosition onVideoPlayStart resumeTiming playDuration: ${mVideoTimerHelper.time}"
                )
            }
        }

        override fun onMediaPlaying() {
            if (PatchProxy.applyVoid(this, javaClass, "8")) {
                return
            }
            super.onMediaPlaying()
            if (mFirstFrameDuration == 0L) {
                mFirstFrameDuration = SystemClock.elapsedRealtime() - mPrePlayTime
            }
            startTotalTime()
            if (mVideoTimerHelper.isStarting) {
                mVideoTimerHelper.resumeTiming()
                if (sTestLog) {
                    Logger.d(
                        TAG,
                        "position: $mPosition onVideoPlaying resumeTiming playDuration: ${mVideoTimerHelper.time}"
                    )
                }
            } else {
                mVideoTimerHelper.startTiming()
                if (sTestLog) {
                    Logger.d(
                        TAG,
                        "position: $mPosition onVideoPlaying startTiming playDuration: ${mVideoTimerHelper.time}"
                    )
                }
            }
        }

        override fun onVideoPlayBufferingPaused() {
            if (PatchProxy.applyVoid(this, javaClass, "12")) {
                return
            }
            super.onVideoPlayBufferingPaused()
        }

        override fun onVideoPlayBufferingPlaying() {
            if (PatchProxy.applyVoid(this, javaClass, "13")) {
                return
            }
            super.onVideoPlayBufferingPlaying()
        }
    }

    /**
     * Takes the shared helpers and the template from the caller context and creates fresh timers
     * for this binding. The timers must exist before the listeners are registered, because every
     * callback reads them.
     */
    override fun onBind() {
        if (PatchProxy.applyVoid(this, KCMPDetailLogPresenter::class.java, "2")) {
            return
        }
        super.onBind()
        mRootView = getRootView()
        mVisibleHelper = mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper
        mSwipeToProfileListTouchDetector =
            mCallerContext.mHomePageHelper.mSwipeToProfileListTouchDetector
        mTotalPlayTimerHelper = mCallerContext.mHomePageHelper.mTotalPlayTimerHelper
        mAdTemplate = mCallerContext.mAdTemplate
        mPhotoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate)
        mPosition = mCallerContext.mPosition
        mViewPager = mCallerContext.mViewPager

        mPageTimerHelper = TimerHelper()
        mPageLeveTimerHelper = TimerHelper()
        mVideoTimerHelper = TimerHelper()

        // Clears any counters left from a previous binding before the first callback can run.
        resetParams()

        mCallerContext.mAttachChangedListeners.add(0, mAttachChangedListener)
        mCallerContext.mKCMPCallerContext.addVideoStateListener(mVideoStateListener)
        mCallerContext.mSwipeProfileInterceptorList.add(mSlideHomeSwipeProfileInterceptor)
        // The caller context calls this when the user enters the episode page, which reports the
        // current visit right away.
        mCallerContext.mOnEnterEpisodeCallback = {
            reportVseOnEnterEpisode()
        }
    }

    override fun onUnbind() {
        if (PatchProxy.applyVoid(this, KCMPDetailLogPresenter::class.java, "3")) {
            return
        }
        super.onUnbind()

        // resetParams clears this flag after every report. If it is still true here, the visit was
        // shown but never reached detach or episode-entry reporting.
        if (mHasReportItemImpression) {
            Logger.w(
                TAG,
                "onUnbind without reportPlayFinish position=$mPosition photoId=${DetailInfoHelper.getPhotoId(
                    mAdTemplate
                )} stayTimer=${mPageTimerHelper.time} playTimer=${mVideoTimerHelper.time}"
            )
        }

        // Removes the same instances registered in onBind. The enter-episode callback is cleared
        // so it no longer calls into this presenter.
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        mCallerContext.mKCMPCallerContext.removeVideoStateListener(mVideoStateListener)
        mCallerContext.mSwipeProfileInterceptorList.remove(mSlideHomeSwipeProfileInterceptor)
        mCallerContext.mOnEnterEpisodeCallback = null
    }

    /**
     * Overrides nothing, so it behaves as a plain SlideHomeSwipeProfileInterceptor. It is added to
     * the caller context's list in onBind and removed in onUnbind.
     */
    private var mSlideHomeSwipeProfileInterceptor: SlideHomeSwipeProfileInterceptor =
        object : SlideHomeSwipeProfileInterceptor() {}

    /**
     * Runs the same stop, report and reset sequence as detach, but the visibility listener stays
     * registered and the VideoStatEvent is sent at once instead of waiting for video release.
     */
    fun reportVseOnEnterEpisode() {
        if (PatchProxy.applyVoid(this, KCMPDetailLogPresenter::class.java, "7")) {
            return
        }
        // Without a visibility helper nothing is stopped or reported, matching the detach path.
        if (mVisibleHelper == null) {
            Logger.w(
                TAG,
                "reportVseOnEnterEpisode skip: mVisibleHelper is null position=$mPosition photoId=${DetailInfoHelper.getPhotoId(
                    mAdTemplate
                )}"
            )
            return
        }
        var pageDuration = mPageTimerHelper.stopTiming()
        var playDuration = mVideoTimerHelper.stopTiming()
        mLeaveTime = System.currentTimeMillis()

        mPageLeaveDuration = mPageLeveTimerHelper.stopTiming()
        pauseTotalTime()

        // The flag is true only for the duration of this call, which is where logVSE checks it.
        mIsEnteringEpisode = true
        reportPlayFinish(pageDuration, playDuration)
        mIsEnteringEpisode = false

        resetParams()

        // resetParams zeroed mPrePlayTime, so this makes the next visibility or first-frame
        // callback take the current time as the new base.
        mNeedResetPrePlayTime = true
    }

    /**
     * Gatekeeper for logVSE. It returns without reporting when stayDuration is 0 or the pager is
     * null. A zero play duration is still reported, after a diagnostic warning.
     */
    private fun reportPlayFinish(stayDuration: Long, playDuration: Long) {
        if (PatchProxy.applyVoidLongLong(KCMPDetailLogPresenter::class.java, "8", this, stayDuration, playDuration)) {
            return
        }

        // A zero stay means the stay timer never counted anything this visit, for example when the
        // page never became visible.
        if (stayDuration == 0L) {
            Logger.w(
                TAG,
                "reportPlayFinish skip: stayDuration=0 position=$mPosition playDuration=$playDuration photoId=${DetailInfoHelper.getPhotoId(
                    mAdTemplate
                )}"
            )
            return
        }

        val videoDuration = DetailInfoHelper.getVideoDuration(mAdTemplate)

        if (mViewPager == null) {
            Logger.w(
                TAG,
                "reportPlayFinish skip: mViewPager is null position=$mPosition stayDuration=$stayDuration playDuration=$playDuration photoId=${DetailInfoHelper.getPhotoId(
                    mAdTemplate
                )}"
            )
            return
        }

        if (playDuration == 0L) {
            // The player state reads "null" when there is no play module wrapper and "other" when
            // it is neither playing nor paused.
            val playerState = mCallerContext.playModuleWrapper?.let {
                when {
                    it.isPlaying() -> "playing"
                    it.isPause() -> "paused"
                    else -> "other"
                }
            } ?: "null"
            Logger.w(
                TAG,
                "reportPlayFinish ZERO_PLAY position=$mPosition photoId=${DetailInfoHelper.getPhotoId(
                    mAdTemplate
                )} stayDuration=${stayDuration}ms pageLeaveDuration=${mPageLeaveDuration}ms videoDuration=${videoDuration}ms playTimes=$mPlayTimes firstFrameDuration=${mFirstFrameDuration}ms playCompletedCount=$mPlayCompletedCount clickPauseCnt=$mClickPauseCnt lastPlayError=$mLastPlayErrorCode/$mLastPlayErrorMessage playerState=$playerState isEnteringEpisode=$mIsEnteringEpisode"
            )
        }

        if (sTestLog) {
            Logger.d(
                TAG,
                "position: $mPosition reportPlayFinish videoDuration: $videoDuration stayDuration: $stayDuration playDuration $playDuration"
            )
        }
        logVSE(
            stayDuration,
            playDuration,
            mCallerContext.mIsFastForwardPlay,
            mCallerContext.mIsBackwardPlay
        )
    }

    /**
     * Clears the per-visit counters, flags and first-frame bookkeeping. mEnterTime,
     * mPageLeaveDuration, mHasFixVideoDuration and mNeedResetPrePlayTime are left as they are.
     * Attach, detach and reportVseOnEnterEpisode set those themselves.
     */
    private fun resetParams() {
        mPlayCompletedCount = 0
        mCurrentPlayDuration = 0
        mClickPauseCnt = 0
        mCurrentPlayNs = 0
        mHasReportItemImpression = false
        mHasReportButtonsImpression = false
        mHasReportAdPlayRate = false
        mHasReportPlayCompleted = false
        mHasReportTubePlayRate = false
        mPlayTimes = 0
        mLeaveTime = 0L
        mFirstFrameDuration = 0L
        mPrePlayTime = 0L
        mFirstFrameTimeStamp = 0L
        mPausedStartTime = 0L
        mPausedAccumulated = 0L
        mInvisibleStartTime = 0L
        mInvisibleAccumulated = 0L
        mLastPlayErrorCode = 0
        mLastPlayErrorMessage = ""
        mLastProgressLogTime = 0L
        mHasLogTimerZeroWhilePlaying = false
    }

    /**
     * 上报VSE
     *
     * @param stayDuration 停留时长
     * @param playDuration 播放时长
     * @param isFastForwardPlay 是否有快进
     */
    private fun logVSE(
        stayDuration: Long,
        playDuration: Long,
        isFastForwardPlay: Boolean,
        isBackwardPlay: Boolean
    ) {
        // PatchProxy.isSupport is checked first, so the four-argument apply is only tried when
        // this class is supported.
        if (PatchProxy.isSupport(KCMPDetailLogPresenter::class.java) && PatchProxy.applyVoidFourRefs(
                stayDuration, playDuration, isFastForwardPlay, isBackwardPlay,
                this, KCMPDetailLogPresenter::class.java, "12"
            )
        ) {
            return
        }

        // A null pager gives 0 for both values, which makes the swipe direction read as equal.
        val preItem = mViewPager?.preItem ?: 0
        val currentItem = mViewPager?.currentItem ?: 0
        val enterAction: Int
        val leaveAction: Int
        // The first position wins over every other case: 5 in the REC_SLIDE scene, otherwise 1.
        // After that, completion gives 5, a forward move gives 3 and a backward move gives 2.
        // Example: preItem 3 and currentItem 4 gives 3.
        enterAction = if (mPosition == mCallerContext.mHomePageHelper.mFirstPosition) {
            if ("REC_SLIDE" == mAdTemplate.mSlideLocalScene.mSlideScene) {
                5
            } else {
                1
            }
        } else if (mPlayCompletedCount > 0 && mCurrentPlayDuration == 0L) {
            // 播放完成 (这里接口只显示定义播放时长为0)
            5
        } else if (currentItem > preItem) {
            // 上划
            3
        } else if (currentItem < preItem) {
            // 下划
            2
        } else {
            0
        }
        // Completion gives 17, a forward move 8, a backward move 7, and anything else 0. The pager
        // values are read at leave time, the same as for enterAction.
        leaveAction = if (mPlayCompletedCount > 0 && mCurrentPlayDuration == 0L) {
            17
        } else if (currentItem > preItem) {
            8
        } else if (currentItem < preItem) {
            7
        } else {
            0
        }
        val videoStatEvent = ClientStat.VideoStatEvent()
        videoStatEvent.photoId = DetailInfoHelper.getPhotoId(mAdTemplate)
        videoStatEvent.videoType = 0
        videoStatEvent.playVideoType = 0
        videoStatEvent.mediaType = 1
        videoStatEvent.enterPlayerAction = enterAction
        videoStatEvent.leaveAction = leaveAction
        // 2 when the player is playing at leave time, 3 when paused, and 0 otherwise, including
        // when there is no play module wrapper.
        videoStatEvent.leavePlayStatus = when {
            mCallerContext.playModuleWrapper?.isPlaying() == true -> 2
            mCallerContext.playModuleWrapper?.isPause() == true -> 3
            else -> 0
        }

        // Number of playback starts in this visit, which includes replays.
        videoStatEvent.playedLoopCount = mPlayTimes
        videoStatEvent.clickPauseCnt = mClickPauseCnt
        videoStatEvent.isFastForwardPlay = isFastForwardPlay
        videoStatEvent.isBackwardPlay = isBackwardPlay
        videoStatEvent.duration = DetailInfoHelper.getVideoDuration(mAdTemplate)
        videoStatEvent.playedDuration = playDuration
        videoStatEvent.enterTime = mEnterTime
        videoStatEvent.leaveTime = mLeaveTime
        // The raw first-frame duration is reported, not the effective one with pauses and
        // invisible time removed. It is 0 if no first frame arrived during the visit.
        videoStatEvent.clickToFirstFrameDuration =mFirstFrameDuration
        // Time the page spent invisible during the visit, taken from mPageLeaveDuration.
        videoStatEvent.otherPauseDuration = mPageLeaveDuration
        // Feed ads and tube ads are both reported as "ad", and everything else as "normal".
        videoStatEvent.bizType = when {
            DetailInfoHelper.isFeedAd(mAdTemplate) -> "ad"
            DetailInfoHelper.isTubeAd(
                mAdTemplate
            ) -> "ad"

            else -> "normal"
        }
        // BOTTOM_BAR only when the episode home was opened from REC_LAST_VIEW, otherwise FEED.
        val clickEnterSource =
            if (ClickSource.REC_LAST_VIEW == mCallerContext.mHomePageHelper.mEpisodeHomeParam.mClickSource) "BOTTOM_BAR" else "FEED"

        Logger.d(
            TAG,
            "number: ${DetailInfoHelper.getPhotoInfoEpisodeNumber(mAdTemplate)} clickEnterSource: $clickEnterSource photoId :${DetailInfoHelper.getPhotoId(
                mAdTemplate
            )} playedDuration:$playDuration pageName:${if (getILogPage() != null) getILogPage()?.page2 else ""}"
        )
        Logger.d(
            TAG,
            "VSE summary position=$mPosition enterAction=${enterAction} firstFrameDuration=${mFirstFrameDuration}ms invisibleAccBeforeFF=${mInvisibleAccumulated}ms pausedAccBeforeFF=${mPausedAccumulated}ms effectiveFF=${mFirstFrameDuration - mInvisibleAccumulated - mPausedAccumulated}ms photoId=${DetailInfoHelper.getPhotoId(mAdTemplate)}"
        )

        videoStatEvent.expParams = ConanLogExpParam.obtain()
            .setClickEnterSource(clickEnterSource)
            .setCtAdTemplateForId(mAdTemplate)
            .setLlsid(mAdTemplate.llsid)
            .setShowIndexPlusOne(
                if ("REC_SLIDE" == mAdTemplate.mSlideLocalScene.mSlideScene) {
                    // In the REC_SLIDE scene the index is the pager position plus one. Otherwise
                    // the episode number stands in as the index.
                    mCallerContext.mPosition + 1
                } else {
                    CtPhotoInfoHelper.getTubeEpisodeNum(mPhotoInfo)
                }
            )
            .build()

        val sp = ClientStat.StatPackage()
        sp.videoStatEvent = videoStatEvent
        // On episode entry the event is sent at once. Otherwise it waits for the video release
        // callback so that the QoS JSON can be attached.
        if (mIsEnteringEpisode) {
            // 进入剧集页，直接上报
            Logger.d(
                TAG,
                "外流进内流直接上报vse photoId=${videoStatEvent.photoId} playedDuration=$playDuration"
            )
            ConanLogReporter.logVSE(getILogPage(), mAdTemplate, sp)
        } else {
            handleLogVSE(getILogPage(), sp)
        }
    }

    /**
     * Walks up the parent fragments while page2 is empty and the parent is a BaseKSFragment. The
     * result can still have an empty page2, or be null when the caller context has no fragment.
     */
    private fun getILogPage(): ILogPage? {
        val result = PatchProxy.apply(this, KCMPDetailLogPresenter::class.java, "14")
        if (result !== PatchProxyResult::class.java) {
            return result as ILogPage?
        }
        var kSFragment = mCallerContext.mKsFragment
        while (kSFragment != null
            && TextUtils.isEmpty(kSFragment.page2)
            && kSFragment.parentFragment != null
            && kSFragment.parentFragment is BaseKSFragment
        ) {
            kSFragment = kSFragment.parentFragment as BaseKSFragment
        }
        return kSFragment
    }

    private fun appendUnionExtData(): String {
        val result = PatchProxy.apply(this, KCMPDetailLogPresenter::class.java, "15")
        if (result !== PatchProxyResult::class.java) {
            return result as String
        }
        return x_2.c().e(mAdTemplate.tubeInfo.tubeId).build()
    }

    /**
     * Registers a one-shot listener that holds on to this StatPackage and page. The event is sent
     * only when the player calls onVideoRelease, so if release never happens, the event is never
     * sent.
     */
    private fun handleLogVSE(iLogPage: ILogPage?, sp: ClientStat.StatPackage) {
        if (PatchProxy.applyVoidTwoRefs(iLogPage, sp, this, KCMPDetailLogPresenter::class.java, "13")) {
            return
        }
        val photoId = sp.videoStatEvent.photoId
        Logger.d(
            TAG,
            "wait onVideoRelease photoId=$photoId playedDuration=${sp.videoStatEvent.playedDuration}"
        )
        mCallerContext.mKCMPCallerContext.addVideoStateListener(object :
            SlideVideoStateListenerWrapper() {
            override fun onVideoRelease(videoQosJson: String) {
                if (PatchProxy.applyVoidOneRefs(videoQosJson, this, javaClass, "1")) {
                    return
                }
                try {
                    Logger.d("DetailLogVseManager", "handleLogVSE: $videoQosJson")
                    // The listener removes itself before doing anything else, so it reports only
                    // once, even when the report below throws.
                    mCallerContext.mKCMPCallerContext.removeVideoStateListener(this)
                    if (!TextUtils.isEmpty(videoQosJson)) {
                        // An empty QoS string leaves the field unset rather than overwriting it.
                        sp.videoStatEvent.videoQosJson = videoQosJson
                    }
                    Logger.d(
                        TAG,
                        "onVideoRelease report VSE photoId=$photoId playedDuration=${sp.videoStatEvent.playedDuration} hasQos=${!TextUtils.isEmpty(
                            videoQosJson
                        )}"
                    )
                    // The template is read from the caller context when release happens, not at
                    // the moment the event was built.
                    ConanLogReporter.logVSE(iLogPage, mCallerContext.mAdTemplate, sp)
                } catch (e: Throwable) {
                    Logger.e(TAG, "onVideoRelease report VSE failed photoId=$photoId $e")
                    ServiceProvider.reportSdkCaughtException(e)
                }
            }
        })
    }

    /**
     * Reports at most once per visit. The flag is set before the pager check, so a null pager
     * suppresses the impression for the rest of the visit.
     */
    private fun reportItemImpression() {
        if (PatchProxy.applyVoid(this, KCMPDetailLogPresenter::class.java, "4")) {
            return
        }

        // 避免重复上报
        if (mHasReportItemImpression) {
            return
        }
        mHasReportItemImpression = true

        if (mViewPager == null) {
            return
        }
        logShow()
        // The shared impression count goes up only when logShow actually ran.
        mCallerContext.mHomePageHelper.mItemImpressionCount++
    }

    /**
     * logRealShow always runs first and has its own guard. The show event itself is guarded by a
     * flag on the template, so it is sent once per template, across visits and rebinds alike.
     */
    private fun logShow() {
        if (PatchProxy.applyVoid(this, KCMPDetailLogPresenter::class.java, "6")) {
            return
        }
        logRealShow()
        if (mAdTemplate.mHasReportLogShow) {
            return
        }
        mAdTemplate.mHasReportLogShow = true
        val preItem = mViewPager?.preItem ?: 0
        val currentItem = mViewPager?.currentItem ?: 0
        // Same precedence as the VideoStatEvent actions, but expressed as strings: a
        // first-position click from REC_LAST_VIEW is NO_COVER_ENTER, and an auto-advance is
        // AUTO_ENTER.
        val enterAction =
            if (mPosition == mCallerContext.mHomePageHelper.mFirstPosition) {
                if (ClickSource.REC_LAST_VIEW == mCallerContext.mHomePageHelper.mEpisodeHomeParam.mClickSource)
                    "NO_COVER_ENTER" else "OTHER"
            } else if (mCallerContext.mHomePageHelper.mAutoPlayNextPosition == mPosition) {
                "AUTO_ENTER"
            } else if (currentItem > preItem) {
                "SLIDE_UP"
            } else if (currentItem < preItem) {
                "SLIDE_DOWN"
            } else {
                "OTHER"
            }

        val paramsBuilder = ConanLogExpParam.obtain()
            .setShowIndex(mCallerContext.mPosition + 1)
            .setEnterAction(enterAction)
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(mAdTemplate).setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_SHOW_PHOTO").setElementParams(
                    paramsBuilder.setCtAdTemplate(mAdTemplate).build()
                )
        )
    }

    /**
     * Guarded by a flag on the template, so the real-show event and the PhotoRealShowEvent post
     * happen once per template. Any exception from the EventBus post is swallowed.
     */
    private fun logRealShow() {
        if (PatchProxy.applyVoid(this, KCMPDetailLogPresenter::class.java, "5")) {
            return
        }
        if (mAdTemplate.mHasReportLogRealShow) {
            return
        }
        mAdTemplate.mHasReportLogRealShow = true

        try {
            EventBus.getDefault().post(
                PhotoRealShowEvent(
                    DetailInfoHelper.getPhotoId(mAdTemplate),
                    mAdTemplate.mFromColdCache
                )
            )
        } catch (e: Throwable) {
        }

        val preItem = mViewPager?.preItem ?: 0
        val currentItem = mViewPager?.currentItem ?: 0
        var enterAction = 0
        val homeHelper = mCallerContext.mHomePageHelper
        // Numeric enter action: 7 for a REC_LAST_VIEW click at the first position, 5 for any other
        // first-position entry, 8 for auto-advance, 2 for a forward swipe, 3 for a backward swipe,
        // and 0 otherwise.
        if (homeHelper.mFirstPosition == mPosition) {
            enterAction =
                if (ClickSource.REC_LAST_VIEW == homeHelper.mEpisodeHomeParam.mClickSource) {
                    7
                } else {
                    5
                }
        } else if (homeHelper.mAutoPlayNextPosition == mPosition) {
            enterAction = 8
        } else if (currentItem > preItem) { // 上划
            enterAction = 2
        } else if (currentItem < preItem) { // 下划
            enterAction = 3
        }
        if (sTestLog) {
            Logger.d(TAG, "position: $mPosition reportItemImpression,enterAction: $enterAction")
        }

        val realShowFeed = RealShowLogs.RealShowFeed().apply {
            feedType = DetailInfoHelper.getFeedType(mAdTemplate)
            // Live stream fields are filled in only for live ads.
            if (DetailInfoHelper.isLiveAd(mAdTemplate)) {
                liveStreamId = DetailInfoHelper.getLiveStreamId(mAdTemplate).toString()
                liveStyle = 1
            }
            this.authorId = DetailInfoHelper.getAuthorId(mAdTemplate)
            this.photoId = DetailInfoHelper.getPhotoId(mAdTemplate)
            this.enterAction = enterAction
            this.showIndexPlusOne = mCallerContext.mPosition + 1 // 从第一个短剧开始，为0位置的短剧，index为1
            this.videoDurationInMs = DetailInfoHelper.getVideoDuration(mAdTemplate)
            this.pageCode = SlideLogHelper.getPageName(mAdTemplate)

            this.expParams = ConanLogExpParam.obtain()
                .setCtAdTemplateForId(mAdTemplate)
                .setPlayletExtParams(mAdTemplate.playletExtParams)
                .build()
        }
        ConanLogReporter.logRealShow(mAdTemplate, realShowFeed)
    }

    /**
     * Does nothing when the home page helper provides no total timer.
     */
    private fun pauseTotalTime() {
        if (PatchProxy.applyVoid(this, KCMPDetailLogPresenter::class.java, "11")) {
            return
        }
        mTotalPlayTimerHelper?.pauseTiming()
    }

    /**
     * Only resumes a timer that was already started and never starts one. After a start,
     * onFirstFrame or onPlaying begins the count.
     */
    private fun resumeTotalTime() {
        if (PatchProxy.applyVoid(this, KCMPDetailLogPresenter::class.java, "10")) {
            return
        }
        mTotalPlayTimerHelper?.apply {
            if (isStarting) {
                resumeTiming()
            }
        }
    }

    /**
     * Starts the shared timer on the first playing callback and resumes it on later ones, so time
     * already counted by other items is kept.
     */
    private fun startTotalTime() {
        if (PatchProxy.applyVoid(this, KCMPDetailLogPresenter::class.java, "9")) {
            return
        }
        mTotalPlayTimerHelper?.apply {
            if (isStarting) {
                resumeTiming()
            } else {
                startTiming()
            }
        }
    }
}
