/*
 * Handles touch and playback control for one video detail page in a slide feed. Taps pause through
 * the home page's user-click listener, and a long press either opens the setting panel (middle
 * band of the screen) or plays at double speed until release. A horizontal drag in the bottom
 * strip is forwarded to the progress view for seeking. onBind wires detectors, listeners, the
 * EventBus subscription and the video interceptor onto the shared mCallerContext, and onUnbind
 * removes them, so the two must stay paired. Gesture flags set by the gesture listeners are read
 * by mSpeedControlListener on each event and cleared together by resetStatus.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.MainThread
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.kwad.library.solder.lib.SolderLogger
import com.kwai.robust.PatchProxy
import com.kwai.theater.api.host.video.IHostMediaPlayer
import com.kwai.theater.api.host.video.info.HostVideoPrefetchModel
import com.kwai.theater.api.host.video.listener.IHostVideoInfoListener
import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.listener.OnUserVideoClickListener
import com.kwai.theater.component.base.core.video.VideoHelper
import com.kwai.theater.component.base.core.video.VideoPlayStateListener
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.TaskMetaData
import com.kwai.theater.component.model.event.SpeedClearScreenEvent
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.model.ClearScreenModel
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoStateListenerWrapper
import com.kwai.theater.component.slide.detail.detail.photo.PhotoSpeedControlHelper
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedScaleEvent
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoSpeedControlFrameLayout
import com.kwai.theater.component.slide.detail.detail.photo.presenter.SpeedControlListener
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.SettingPanelDialog
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager
import com.kwai.theater.component.slide.detail.detail.video.Interceptor
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager
import com.kwai.theater.component.slide.detail.event.VideoForcePlayEvent
import com.kwai.theater.component.slide.detail.home.constant.SlideClearPlayMode
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptor
import com.kwai.theater.framework.core.widget.swipe.SwipeToProfileListTouchDetector
import com.kwai.theater.framework.popup.common.KeyboardVisibilityUtils
import com.kwai.theater.utility.TimerHelper
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import com.kwai.theater.widget.progress.MilanoProgressView
import com.kwai.theater.widget.seekbar.IProgressView
import org.greenrobot.eventbus.EventBus as BitcodeUpdater
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.annotation.AnnotationRetention
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KCMPPhotoVideoControlPresenter : DetailBasePresenter() {
    private companion object {
        /**
         * Offset from the current position where prefetching begins: the range in addPreLoadTask
         * starts here, so with 2 the item right after the current one is skipped.
         */
        private const val PRELOAD_FIRST_VIDEO_NUM = 2
    }

    /**
     * Contract for the play/pause control objects; the presenter calls onClickSpace and refreshUI
     * on whatever mPhotoVideoState holds, and the playback listener calls switchTo on start,
     * playing and pause. Every method is marked main-thread.
     */
    interface IPhotoVideoState {
        @MainThread
        fun onClickVideoControlButton()

        @MainThread
        fun onClickSpace()

        @MainThread
        fun switchTo(newState: IPhotoVideoState)

        @MainThread
        fun refreshUI()
    }

    /**
     * Base for the concrete states; it gives switchTo a body so subclasses implement only the
     * other three methods.
     */
    abstract class AbsPhotoVideoState : KCMPPhotoVideoControlPresenter.IPhotoVideoState {
        override fun switchTo(newState: KCMPPhotoVideoControlPresenter.IPhotoVideoState) {
        }
    }

    /**
     * State object handed to switchTo when the player reports a pause; all three callbacks have
     * empty bodies.
     */
    inner class PausePlayButtonState : KCMPPhotoVideoControlPresenter.AbsPhotoVideoState() {
        override fun onClickVideoControlButton() {
        }

        override fun onClickSpace() {
        }

        override fun refreshUI() {
        }
    }

    /**
     * Playing state: a control-button click or a tap on empty space pauses through doAction. It is
     * an inner class so it writes the outer presenter's flags directly.
     */
    inner class PlayingNoButtonState : KCMPPhotoVideoControlPresenter.AbsPhotoVideoState() {
        @MainThread
        public override fun onClickVideoControlButton() {
            // When PatchProxy.applyVoid returns true for this method id, the call ends here and
            // none of the flags below are touched.
            if (PatchProxy.applyVoid(
                    this,
                    PlayingNoButtonState::class.java,
                    "1"
                )
            )
            {
                return
            }
            this@KCMPPhotoVideoControlPresenter.mEnableShowPauseIcon =
                false
            // Only the button path sets mClickedToPause; onClickSpace leaves it alone, so the tap
            // listeners set it themselves before calling onClickSpace.
            this@KCMPPhotoVideoControlPresenter.mClickedToPause =
                true
            this@KCMPPhotoVideoControlPresenter.doAction(
                PhotoVideoAction.PAUSE
            )
        }

        @MainThread
        public override fun onClickSpace() {
            if (PatchProxy.applyVoid(
                    this,
                    PlayingNoButtonState::class.java,
                    "2"
                )
            ) {
                return
            }
            this@KCMPPhotoVideoControlPresenter.mEnableShowPauseIcon =
                false
            this@KCMPPhotoVideoControlPresenter.doAction(
                PhotoVideoAction.PAUSE
            )
        }

        @MainThread
        public override fun refreshUI() {
        }
    }

    /**
     * State held from construction and requested again by initVideoControl; its callbacks have
     * empty bodies.
     */
    inner class VideoLoadingState : KCMPPhotoVideoControlPresenter.AbsPhotoVideoState() {
        override fun onClickVideoControlButton() {
        }

        override fun onClickSpace() {
        }

        override fun refreshUI() {
        }
    }


    /**
     * Source-only marker for Int parameters that take PLAY or PAUSE; doAction treats every value
     * other than PAUSE as play.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class PhotoVideoAction {
        companion object {
            val PLAY: Int = 0
            val PAUSE: Int = 1
        }
    }

    private val TAG = "KCMPVideoControlPresenter"

    private var mGestureDetector: GestureDetector? = null
    private var mVideoStatusGestureDetector: GestureDetector? = null
    private lateinit var mKsAdFrameLayout: PhotoSpeedControlFrameLayout
    private lateinit var mViewPager: SlidePlayViewPager
    private lateinit var mTubeInfo: TubeInfo

    /**
     * Atomic guard so addPreLoadTask queues prefetches once per bind; onUnbind swaps it back to
     * false and clears prefetch tasks only if it was true.
     */
    private val mHasPreload = AtomicBoolean(false)
    /**
     * This page's index in the pager data, copied from showPosition in onBind; prefetch offsets
     * are counted from it.
     */
    private var mCurrentPosition = 0
    /**
     * Value returned by mVideoInterceptor: set true by doAction(PAUSE), and false on play,
     * playback start, bind and initVideoControl.
     */
    private var mShouldInterceptor: Boolean = false

    private var mPlayDrawable: Drawable? = null
    private var mPauseDrawable: Drawable? = null
    private var mClickedToPause: Boolean = false

    private lateinit var mTimerHelper: TimerHelper

    private var mSwipeToProfileListTouchDetector: SwipeToProfileListTouchDetector? = null
    private lateinit var mPhotoSpeedControlHelper: PhotoSpeedControlHelper
    /**
     * True while the current touch began inside the bottom slide strip; set in onDown and cleared
     * on single tap up or resetStatus.
     */
    private var mIsHorizontalArea: Boolean = false
    /**
     * True once a drag from the strip has moved horizontally past the touch slop; while set,
     * mSpeedControlListener forwards events for seeking.
     */
    private var mIsHorizontalScrolling: Boolean = false
    /**
     * True while a long-press speed-up is active; mSpeedControlListener restores the saved speed
     * and resets on up or cancel while it holds.
     */
    private var isPressing: Boolean = false
    private var mIsAttached = false

    // longpress region
    private var mLeftBoundary = 0f
    /**
     * A long press with x in [mLeftBoundary, mRightBoundary] opens the setting panel, and outside
     * that band it starts the speed-up. Both are set from the screen width in onCreate.
     */
    private var mRightBoundary = 0f
    /**
     * Records whether clear-screen mode was anything but OPEN when a speed-up began.
     */
    private var mNeedAutoExitCleanScreen: Boolean = false
    /**
     * Views whose area is excluded from long presses; they are registered with
     * PhotoSpeedControlHelper on attach only when the hotzone-expand config is off.
     */
    private val mVideoLongPressViewList = ArrayList(
        listOf<Int>(
            R.id.danmaku_enter_layout_container,
            R.id.detail_tube_unlock_plc_container,
            R.id.ksad_bottom_content_container,
            R.id.ksad_photo_detail_bottom_toolbar,
            R.id.open_selection_button
        )
    )

    /**
     * Clear-screen mode captured on every down event; resetStatus restores it after a drag or long
     * press changed it.
     */
    private var mLastClearScreenState: ClearScreenModel? = null
    private var mLastTimeIsClearScreen = false
    private var mSlideClearPlayMode: SlideClearPlayMode? = null

    /**
     * Written by the tap and clear-screen handlers for refreshUI to decide whether the pause icon
     * may show.
     */
    private var mEnableShowPauseIcon = false

    private var mPhotoVideoState: IPhotoVideoState = VideoLoadingState()

    /**
     * Kept current by the keyboard listener; onLongPress does nothing while it is true.
     */
    private var mIsKeyboardShowing: Boolean = false

    private val mAttachChangedListener: AttachChangedListener =
        object : AttachChangedListenerAdapter() {
            // Runs when this page becomes the selected, attached page.
            override fun becomesAttachedOnPageSelected() {
                this@KCMPPhotoVideoControlPresenter.mIsAttached =
                    true
                // Speed and state are reset before play is invoked at the end of this method.
                this@KCMPPhotoVideoControlPresenter.initVideoControl()

                // With the expanded hotzone no views are excluded, so long presses anywhere in the
                // band count.
                if (!ConfigManagerSingle.getInstance().speedHotzoneExpand()) {
                    for (viewId in this@KCMPPhotoVideoControlPresenter.mVideoLongPressViewList) {
                        val viewToBeIgnored: View? =
                            findViewById<View>(viewId as Int)
                        if (viewToBeIgnored != null) {
                            this@KCMPPhotoVideoControlPresenter.mPhotoSpeedControlHelper.addLongPressIgnoreView(
                                viewToBeIgnored
                            )
                        }
                    }
                }
                // play and releasePlayer are nullable function references; ?.invoke does nothing
                // when they are unset.
                mCallerContext.mKCMPCallerContext.play?.invoke()
                mCallerContext.mHomePageHelper.mHomeDetailPlayController.registerDetailPlayModule(
                    mCallerContext.playModuleWrapper
                )
            }

            override fun becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected()
                this@KCMPPhotoVideoControlPresenter.mIsAttached =
                    false
                // Clearing the ignore list here lets the next attach rebuild it from the current
                // views without duplicates.
                this@KCMPPhotoVideoControlPresenter.mPhotoSpeedControlHelper.clearLongPressIgnoreViews()

                mCallerContext.mKCMPCallerContext.releasePlayer?.invoke()
                mCallerContext.mHomePageHelper.mHomeDetailPlayController.unregisterDetailPlayModule(
                    mCallerContext.playModuleWrapper
                )
            }
        }

    private val mOnInfoListener: IHostVideoInfoListener = object : IHostVideoInfoListener {
        override fun onInfo(
            mediaPlayer: IHostMediaPlayer?,
            what: Int,
            extra: Int
        ): Boolean {
            // Prefetch is triggered only while attached, for info code 70001 with the
            // xifanEnableHodor config on. Every code returns false.
            if (this@KCMPPhotoVideoControlPresenter.mIsAttached) {
                if (what == 70001 && SdkConfigManager.getBooleanConfig(ConfigList.xifanEnableHodor)) {
                    addPreLoadTask()
                }
            }
            return false
        }
    }

    private val mVideoPlayStateListener: VideoPlayStateListener =
        object : VideoPlayStateListenerAdapter() {
             // Start and playing both clear the interceptor flag and mUserPaused, so later play
             // requests are not blocked.
             override fun onMediaPlayStart() {
                this@KCMPPhotoVideoControlPresenter.mPhotoVideoState.switchTo(
                    PlayingNoButtonState()
                )
                mShouldInterceptor = false
                mCallerContext.mUserPaused = false
            }

            override fun onMediaPlaying() {
                this@KCMPPhotoVideoControlPresenter.mPhotoVideoState.switchTo(
                    PlayingNoButtonState()
                )
                mShouldInterceptor = false
                mCallerContext.mUserPaused = false
            }

            override fun onMediaPlayPaused() {
                this@KCMPPhotoVideoControlPresenter.mPhotoVideoState.switchTo(
                    PausePlayButtonState()
                )
            }

            override fun onMediaPlayProgress(curPosition: Long, totalDuration: Long) {
                mCallerContext.mAdTemplate.mCurPlayTime = totalDuration
            }

            // Completion and error both run initVideoControl to reset state, the interceptor flag
            // and, on rec pages, the speed; completion also sets mCurPlayTime to -1.
            override fun onMediaPlayCompleted() {
                initVideoControl()
                mCallerContext.mAdTemplate.mCurPlayTime = -1
            }

            override fun onMediaPlayError(what: Int, extra: Int) {
                SolderLogger.error(
                    TAG,
                    "KCMP onMediaPlayError tubeId=" + DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate) + " what=" + what + " extra=" + extra
                )
                initVideoControl()
            }
        }

    val mVideoPauseByUserListener: SlideVideoStateListenerWrapper = object :
        SlideVideoStateListenerWrapper() {
        // Only pauses flagged as user-initiated set mUserPaused; the start and playing callbacks
        // clear it.
        override fun onPause(userInitial: Boolean) {
            super.onPause(userInitial)
            if (userInitial) {
                mCallerContext.mUserPaused = true
            }
        }
    }

    private val mVideoInterceptor: Interceptor = object : Interceptor() {
        // The play module consults this; true after a user pause through doAction.
        override fun intercept(): Boolean {
            return mShouldInterceptor
        }
    }

    /**
     * Receives each touch event from the frame layout. A horizontal drag is checked first, then a
     * long-press speed-up; otherwise false lets the event pass on.
     */
    private val mSpeedControlListener: SpeedControlListener = SpeedControlListener { event ->
        if (this.mIsHorizontalScrolling) {
            // Up or cancel ends the drag; resetStatus runs before the final event is forwarded
            // with canDoProgress false.
            if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                resetStatus(event)
            }
            return@SpeedControlListener handleProgressEvent(event, false)
        }
        if (this.isPressing) {
            if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                // On release the stored speed is published to playSpeed (per tube on rec pages,
                // per template elsewhere), replacing the doubled rate set in onLongPress.
                val speedToCommit: Float
                if (isRecSlide) {
                    speedToCommit = PlaySpeedManager.getInstance().getRecSlideSpeed(mTubeInfo.tubeId)
                } else {
                    speedToCommit = PlaySpeedManager.getInstance().getSpeed(mCallerContext.mAdTemplate)
                }
                mCallerContext.mKCMPCallerContext.playSpeed.value = speedToCommit
                // Posted on the default EventBus (imported as BitcodeUpdater) to leave the speed
                // clear-screen and rescale danmaku to the restored speed.
                BitcodeUpdater.getDefault().post(SpeedClearScreenEvent(false))
                BitcodeUpdater.getDefault().post(DanmakuSpeedScaleEvent(speedToCommit))
                // The logged speed is the doubled rate, e.g. a stored 1.0 logs 2.0, together with
                // the time measured since startTiming.
                logTask(speedToCommit * 2, mTimerHelper.stopTiming())
                resetStatus(event)
            }
            // While pressing, moves are still forwarded, now with canDoProgress true.
            return@SpeedControlListener handleProgressEvent(event, true)
        }
        false
    }

    private val mVideoStatusSimpleOnGestureListener: GestureDetector.OnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            var lastContinuousClickLikeRealtime: Long = 0
            var continuousClickLike = false
            // True within ViewConfiguration's jump tap timeout after the last double tap, so a
            // confirmed single tap in that window is dropped instead of toggling pause.
            private val isContinuousClickLike: Boolean
                get() = SystemClock.elapsedRealtime() - lastContinuousClickLikeRealtime < ViewConfiguration.getJumpTapTimeout()

            override fun onDoubleTap(e: MotionEvent): Boolean {
                SolderLogger.info(
                    TAG, "mSimpleOnGestureListener.onDoubleTap: " +
                            "x=" + e.x + ", " +
                            "y=" + e.y + ", " +
                            "rawX=" + e.rawX + ", " +
                            "rawY=" + e.rawY + ", " +
                            "isInternalPage=" + isInternalPage
                )
                lastContinuousClickLikeRealtime = SystemClock.elapsedRealtime()
                // Only on internal pages (EPISODE_SLIDE, PREVIEW_SLIDE): a double tap while
                // clear-screen mode is not CLOSE forces CLOSE, pauses and turns off double-click
                // like.
                if (isInternalPage) {
                    if (mSlideClearPlayMode?.getCurrentClearScreenMode() != ClearScreenModel.CLOSE) {
                        SolderLogger.info(
                            TAG,
                            "mSimpleOnGestureListener.onDoubleTap: triggering clear screen mode close"
                        )
                        mSlideClearPlayMode?.changeClearScreenMode(ClearScreenModel.CLOSE, false)
                        mClickedToPause = true
                        mPhotoVideoState.onClickSpace()
                        mCallerContext.mCanDoubleClickLike = false
                    }
                }
                SolderLogger.info(TAG, "mSimpleOnGestureListener.onDoubleTap: returning $continuousClickLike")
                return continuousClickLike
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                continuousClickLike = false
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                SolderLogger.info(
                    TAG, "mSimpleOnGestureListener.onSingleTapConfirmed: " +
                            "x=" + e.x + ", " +
                            "y=" + e.y + ", " +
                            "rawX=" + e.rawX + ", " +
                            "rawY=" + e.rawY + ", " +
                            "isContinuousClickLike=" + isContinuousClickLike
                )
                // Taps that arrive during a speed-up or seek drag are consumed with no action.
                if ((isPressing || mIsHorizontalScrolling)) {
                    return true
                }
                if (isContinuousClickLike) {
                    SolderLogger.info(
                        TAG,
                        "mSimpleOnGestureListener.onSingleTapConfirmed: ignored due to continuous click like"
                    )
                    return false
                }


                // If a swipe detector exists and the pager source type is non-zero or the detector
                // can close, the tap only closes the slide panel and resets the like timing.
                if (mSwipeToProfileListTouchDetector != null) {
                    if (mViewPager.getSourceType() != 0
                        || (if (mSwipeToProfileListTouchDetector == null) false else mSwipeToProfileListTouchDetector!!.isCloseEnable())
                    ) {
                        SolderLogger.info(
                            TAG,
                            "mSimpleOnGestureListener.onSingleTapConfirmed: closing slide panel"
                        )
                        mSwipeToProfileListTouchDetector?.closeSlidePanel()
                        continuousClickLike = false
                        lastContinuousClickLikeRealtime =
                            0
                        return true
                    }
                }

                // In TRANSLUCENT mode a tap only closes clear screen and allows the pause icon; in
                // any other mode it counts as a user pause through the state object.
                if (mSlideClearPlayMode?.getCurrentClearScreenMode() == ClearScreenModel.TRANSLUCENT) {
                    SolderLogger.info(
                        TAG,
                        "mSimpleOnGestureListener.onSingleTapConfirmed: translucent mode - closing and showing pause icon"
                    )
                    mSlideClearPlayMode?.changeClearScreenMode(ClearScreenModel.CLOSE, false)
                    mEnableShowPauseIcon = true
                    mPhotoVideoState.refreshUI()
                } else {
                    SolderLogger.info(
                        TAG,
                        "mSimpleOnGestureListener.onSingleTapConfirmed: normal click - toggling pause"
                    )
                    mClickedToPause = true
                    mPhotoVideoState.onClickSpace()
                }
                continuousClickLike = false
                // A zero timestamp makes isContinuousClickLike false for the next tap.
                lastContinuousClickLikeRealtime = 0
                return true
            }
        }
    /**
     * Detector listener registered on the frame layout, covering down, seek drag, long press and
     * tap up.
     */
    private val mSimpleOnGestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Each down first resets swipes to left enabled and right disabled. A down inside the
        // bottom strip then enables both and stops the pager from intercepting. It returns false.
        override fun onDown(e: MotionEvent): Boolean {
            val inSlideArea: Boolean = mPhotoSpeedControlHelper.isInSlideArea(e)
            mLastClearScreenState = mSlideClearPlayMode?.getCurrentClearScreenMode()
            if (mCallerContext.mSwipeController != null) {
                mCallerContext.mSwipeController.setLeftSwipeDisable(false)
                mCallerContext.mSwipeController.setRightSwipeDisable(true)
            }
            mIsHorizontalArea = false
            if (inSlideArea) {
                mIsHorizontalArea = true
                mCallerContext.mViewPager.requestDisallowInterceptTouchEvent(true)
                if (mCallerContext.mSwipeController != null) {
                    mCallerContext.mSwipeController.setLeftSwipeDisable(false)
                    mCallerContext.mSwipeController.setRightSwipeDisable(false)
                }
            }
            return false
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Feed ads and scrolls without a start event are consumed without seeking.
            if (DetailInfoHelper.isFeedAd(mCallerContext.mAdTemplate)) {
                return true
            }
            if (e1 == null) {
                return true
            }
            // Horizontal travel past touch slop from the strip starts a seek: the frame layout
            // intercepts, clear-screen goes OPEN and the event goes to the progress view.
            if (Math.abs((e2.x - e1.x).toDouble()) > mPhotoSpeedControlHelper.getTouchSlop()) {
                if (mIsHorizontalArea) {
                    SolderLogger.info(TAG, "horizontal scroll")
                    mIsHorizontalScrolling = true
                    mKsAdFrameLayout.setIntercepted(true)
                    mSlideClearPlayMode?.changeClearScreenMode(
                        ClearScreenModel.OPEN,
                        isRecSlide
                    )
                    mCallerContext.mMilanoProgressView!!.handleOutSideTouchEvent(e2, false)
                }
            }

            return true

        }

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            // No speed-up during a seek drag or while the keyboard is showing.
            if (mIsHorizontalScrolling) {
                return
            } else if (mIsKeyboardShowing) {
                return
            }

            SolderLogger.info(
                TAG, "mSimpleOnGestureListener.onLongPress: " +
                        "x=" + e.x + ", " +
                        "y=" + e.y + ", " +
                        "rawX=" + e.rawX + ", " +
                        "rawY=" + e.rawY + ", " +
                        "isFeedAd=" + DetailInfoHelper.isFeedAd(mCallerContext.mAdTemplate)
            )
            if (!DetailInfoHelper.isFeedAd(mCallerContext.mAdTemplate)) {
                // Presses on an excluded view leave the touch untouched.
                if (mPhotoSpeedControlHelper.isInLongPressIgnoreArea(e)) {
                    return
                }
                // Interception is claimed before branching; both early exits below hand it back.
                mKsAdFrameLayout.setIntercepted(true)
                mCallerContext.mViewPager.requestDisallowInterceptTouchEvent(true)

                val clickX = e.x
                SolderLogger.info(
                    TAG,
                    "mSimpleOnGestureListener.onLongPress: " +
                            "clickX=" + clickX + ", " +
                            "leftBoundary=" + mLeftBoundary + ", " +
                            "rightBoundary=" + mRightBoundary
                )
                // Example: width 1080 without hotzone expand gives 270..810, so x=500 opens the
                // panel and x=100 tries the speed-up.
                if (clickX in mLeftBoundary..mRightBoundary) {
                    SolderLogger.info(
                        TAG,
                        "mSimpleOnGestureListener.onLongPress: showing setting panel dialog"
                    )
                    val settingPanelDialog = SettingPanelDialog()
                    settingPanelDialog.showDialog(
                        activity,
                        mCallerContext,
                        "LONG_PRESS_ENTER",
                        false,
                        mCallerContext.mAdTemplate,
                        null,
                        rootView
                    )
                    logSettingPanelClick()
                    mKsAdFrameLayout.setIntercepted(false)
                    return
                } else {
                    // A null play module also fails this check, so the speed-up needs an actual
                    // playing video.
                    if (mCallerContext.playModuleWrapper?.isPlaying != true) {
                        mKsAdFrameLayout.setIntercepted(false)
                        SolderLogger.info(
                            TAG,
                            "mSimpleOnGestureListener.onLongPress: video not playing, skipping speed control"
                        )
                        return
                    }
                }
                SolderLogger.info(
                    TAG,
                    "mSimpleOnGestureListener.onLongPress: starting speed control - video is playing"
                )
                this@KCMPPhotoVideoControlPresenter.isPressing = true
                mCallerContext.mMilanoProgressView!!.handleOutSideTouchEvent(e, true)
                // Locked IAA content still sets isPressing and shows the speed text, but the rate,
                // timer and danmaku scale are left unchanged.
                val slideEnabled: Boolean =
                    !DetailInfoHelper.isIAALocked(mCallerContext.mAdTemplate)
                mCallerContext.mMilanoProgressView!!.setSpeedEnable(slideEnabled)
                mCallerContext.mMilanoProgressView!!.showSpeedText()
                Utils.vibrate(context, 30)

                val speedToCommit: Float
                if (mCallerContext.mSlidePage == "REC_SLIDE"
                    || mCallerContext.mSlidePage == "DRAMA_LIST_SLIDE"
                ) {
                    speedToCommit =
                        PlaySpeedManager.getInstance().getRecSlideSpeed(mTubeInfo.tubeId)
                } else {
                    speedToCommit =
                        PlaySpeedManager.getInstance().getSpeed(mCallerContext.mAdTemplate)
                }

                // The long-press rate is twice the stored speed, e.g. stored 1.5 plays at 3.0.
                val realSpeed = speedToCommit * 2.0f
                SolderLogger.info(
                    TAG,
                    "mSimpleOnGestureListener.onLongPress: " +
                            "speed=" + realSpeed + ", " +
                            "changeSpeed=" + slideEnabled
                )
                logClick(realSpeed)

                if (slideEnabled) {
                    mTimerHelper.startTiming()
                    mCallerContext.playModuleWrapper.setSpeed(realSpeed)
                    BitcodeUpdater.getDefault()
                        .post(DanmakuSpeedScaleEvent(realSpeed))
                }
                mNeedAutoExitCleanScreen =
                    mCallerContext.mHomePageHelper.mSlideClearPlayMode
                        .getCurrentClearScreenMode() != ClearScreenModel.OPEN
                BitcodeUpdater.getDefault().post(SpeedClearScreenEvent(true))
            }
        }

        // A tap that began in the strip gives interception back to the pager and restores the
        // default swipe permissions.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (mIsHorizontalArea) {
                mIsHorizontalArea = false
                mCallerContext.mViewPager.requestDisallowInterceptTouchEvent(false)
                if (mCallerContext.mSwipeController != null) {
                    mCallerContext.mSwipeController.setLeftSwipeDisable(false)
                    mCallerContext.mSwipeController.setRightSwipeDisable(true)
                }
            }
            return true

        }
    }

    private var mDetailBottomShowObserver: Observer<Boolean> =
        Observer<Boolean> { isShow ->
            if (!isShow) {
                if (mCallerContext.mKCMPCallerContext != null) {
                    mCallerContext.mKCMPCallerContext.isShowingBottomDialog?.value = true
                }
            } else {
                if (mCallerContext.mKCMPCallerContext != null) {
                    mCallerContext.mKCMPCallerContext.isShowingBottomDialog?.value = false
                }
            }
        }
    private var mOnKeyboardVisibilityListener: KeyboardVisibilityUtils.OnKeyboardVisibilityListener =
        object : KeyboardVisibilityUtils.OnKeyboardVisibilityListener {
            override fun onKeyboardShow(forceHeight: Int) {
                mIsKeyboardShowing = true
            }

            override fun onKeyboardHide(forceHeight: Int) {
                mIsKeyboardShowing = false
            }
        }
    private var mFragmentVisibleListener: FragmentVisibleListener = object :
        FragmentVisibleListener {
        // On becoming visible, reapplies the saved rec-slide speed for this tube. It is only
        // registered for the speed strategies checked in onBind.
        override fun onVisible(isViewTypeViewPager: Boolean) {
            val wrapper = mCallerContext.playModuleWrapper
            if (wrapper != null) {
                wrapper.setSpeed(
                    PlaySpeedManager.getInstance()
                        .getRecSlideSpeed(mCallerContext.mAdTemplate.tubeInfo.tubeId)
                )
            }
        }

        override fun onInVisible(isViewTypeViewPager: Boolean) {
        }
    }
    private val mSlideHomeSwipeProfileInterceptor: SlideHomeSwipeProfileInterceptor =
        KCMPPhotoVideoControlPresenterMSlideHomeSwipeProfileInterceptorClosure()

    /**
     * Example: position 5 and a configured count of 3 queue offsets 7, 8 and 9 with priorities
     * 993, 992 and 991, so nearer items get higher values.
     */
    private fun addPreLoadTask() {
        if (mHasPreload.get()) {
            return
        }
        mHasPreload.set(true)
        val count: Int =
            SdkConfigManager.getIntConfig(ConfigList.CF_VIDEO_PRELOAD_COUNT)
        val last = PRELOAD_FIRST_VIDEO_NUM + count
        // The ..< range excludes last, giving exactly count iterations; a count of 0 or less
        // queues nothing.
        for (i in PRELOAD_FIRST_VIDEO_NUM..<last) {
            val offset = mCurrentPosition + i
            val priority: Int = 1000 - offset
            val model: HostVideoPrefetchModel? = buildPrefetchModel(offset, priority)
            if (model != null) {
                // A failing prefetch is logged and the loop moves on to the next offset.
                try {
                    VideoHelper.addPrefetchTask(model)
                } catch (t: Throwable) {
                    Logger.printStackTrace(t)
                }
            }
        }
    }

    /**
     * Returns null when the pager has no data or the index is outside it, so offsets past the end
     * of the list are skipped.
     */
    private fun buildPrefetchModel(i: Int, priority: Int): HostVideoPrefetchModel? {
        val data: List<DetailInfo>? = mViewPager.getData()
        return if (data != null && i >= 0 && i < data.size) {
            VideoHelper.buildPrefetchModel(data.get(i), priority)
        } else {
            null
        }
    }


    @MainThread
    private fun doAction(@PhotoVideoAction action: Int) {
        var isPause = false
        if (action == PhotoVideoAction.PAUSE) {
            isPause = true
            mShouldInterceptor = true
            logClickPause()
        } else {
            mShouldInterceptor = false
        }
        // The !! throws if mHomePageHelper is null.
        val listener: OnUserVideoClickListener? = mCallerContext.mHomePageHelper!!.mUserVideoClickListener
        if (listener != null) {
            listener.onPlayClick(isPause)
        }
    }

    /**
     * Three cases: without a swipe controller it returns the progress view's result, or false if
     * that view is null. Without a progress view it resets swipes and returns false. Otherwise
     * swipes are disabled while the progress view reports it is seeking.
     */
    private fun handleProgressEvent(e: MotionEvent, canDoProgress: Boolean): Boolean {
        if (mCallerContext.mSwipeController == null) {
            return mCallerContext.mMilanoProgressView != null && mCallerContext.mMilanoProgressView!!.handleOutSideTouchEvent(
                e,
                canDoProgress
            )
        } else if (mCallerContext.mMilanoProgressView == null) {
            mCallerContext.mSwipeController.setLeftSwipeDisable(false)
            mCallerContext.mSwipeController.setRightSwipeDisable(true)
            return false
        } else {
            val isProgress: Boolean = mCallerContext.mMilanoProgressView!!.handleOutSideTouchEvent(
                e,
                canDoProgress
            )
            mCallerContext.mSwipeController.setLeftSwipeDisable(!isProgress)
            mCallerContext.mSwipeController.setRightSwipeDisable(!isProgress)
            return isProgress
        }
    }

    /**
     * Resets control state for the current item. Speed is only touched on REC_SLIDE or
     * DRAMA_LIST_SLIDE pages, according to speedStrategy.
     */
    private fun initVideoControl() {
        mPhotoVideoState.switchTo(VideoLoadingState())
        mShouldInterceptor = false
        val isRecSlide = mCallerContext.mSlidePage == "REC_SLIDE"
                || mCallerContext.mSlidePage == "DRAMA_LIST_SLIDE"
        val policy: Int = ConfigManagerSingle.getInstance().speedStrategy()
        val tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
        if (isRecSlide) {
            val flag: Boolean =
                DrawFeedDataSlidePlayManager.isSerialPhotoEpisode(mCallerContext.mAdTemplate)
            // Policies 0 and 2: a serial episode gets its saved tube speed, and anything else is
            // forced to 1.0 with 1.0 saved for the tube. Policies 1 and 3 apply the saved speed
            // only to serial episodes.
            if (policy == 0 || policy == 2) {
                if (flag) {
                    mCallerContext.playModuleWrapper.setSpeed(
                        PlaySpeedManager.getInstance().getRecSlideSpeed(tubeId)
                    )
                } else {
                    mCallerContext.playModuleWrapper.setSpeed(1.0f)
                    // A null tubeId is saved under the empty string key.
                    PlaySpeedManager.getInstance().saveRecSlideSpeed(mTubeInfo.tubeId ?: "", 1.0f)
                }
            } else if ((policy == 1 || policy == 3) && flag) {
                mCallerContext.playModuleWrapper.setSpeed(
                    PlaySpeedManager.getInstance().getRecSlideSpeed(
                        mCallerContext.mAdTemplate.tubeInfo.tubeId
                    )
                )
            }
        }
    }

    private val isInternalPage: Boolean
        get() = mCallerContext.mSlidePage == "EPISODE_SLIDE" || mCallerContext.mSlidePage == "PREVIEW_SLIDE"

    private val isRecSlide: Boolean
        get() = mCallerContext.mSlidePage == "REC_SLIDE" || mCallerContext.mSlidePage == "DRAMA_LIST_SLIDE"

    /**
     * Resolves the root frame layout and icons, and fixes the long-press band from screen width.
     */
    override fun onCreate() {
        super.onCreate()
        mTimerHelper = TimerHelper()
        val rootView: View = findViewById<View>(R.id.slide_detail_photo_root_container)
        // The root must be a PhotoSpeedControlFrameLayout; otherwise the cast throws.
        mKsAdFrameLayout = rootView as PhotoSpeedControlFrameLayout
        mKsAdFrameLayout.setClickable(true)
        mPlayDrawable = ContextCompat.getDrawable(context, R.drawable.slide_photo_video_play_icon)
        mPauseDrawable = ContextCompat.getDrawable(context, R.drawable.slide_photo_video_pause_icon)
        val touchSlopWidth: Int =
            context.getResources().getDisplayMetrics().widthPixels
        if (ConfigManagerSingle.getInstance().speedHotzoneExpand()) {
            // Example with width 1080: expand gives 360..720, otherwise 270..810.
            mLeftBoundary = touchSlopWidth.toFloat() * 1.0f / 3
            mRightBoundary = touchSlopWidth.toFloat() * 2.0f / 3
        } else {
            mLeftBoundary = touchSlopWidth.toFloat() * 0.25f
            mRightBoundary = touchSlopWidth.toFloat() * 0.75f
        }
    }

    /**
     * Copies per-item data from mCallerContext and registers every listener; onUnbind undoes each
     * registration.
     */
    override fun onBind() {
        super.onBind()
        mTubeInfo = mCallerContext.mAdTemplate.tubeInfo
        mSlideClearPlayMode = mCallerContext.mHomePageHelper.mSlideClearPlayMode
        mCurrentPosition = mCallerContext.mAdTemplate.showPosition
        mShouldInterceptor = false
        mViewPager = mCallerContext.mViewPager
        mSwipeToProfileListTouchDetector =
            mCallerContext.mHomePageHelper.mSwipeToProfileListTouchDetector
        mCallerContext.playModuleWrapper?.registerVideoPlayStateListener(mVideoPlayStateListener)
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        // Runs before the detectors exist so speed and flags are reset at bind time.
        initVideoControl()

        mVideoStatusGestureDetector = GestureDetector(
            context, mVideoStatusSimpleOnGestureListener
        )
        mGestureDetector = GestureDetector(
            context, mSimpleOnGestureListener
        )
        mKsAdFrameLayout.registerGestureDetector(mGestureDetector)

        mKsAdFrameLayout.setSpeedControlListener(mSpeedControlListener)
        mPhotoSpeedControlHelper = PhotoSpeedControlHelper(context)
        // Deferred with post so the frame layout's width and height are read after onBind, once
        // the view has been measured.
        mKsAdFrameLayout.post(Runnable { this.updateGestureParams() })
        BitcodeUpdater.getDefault().register(this)

        mCallerContext.mSwipeProfileInterceptorList.add(mSlideHomeSwipeProfileInterceptor)

        val speedStrategy: Int = ConfigManagerSingle.getInstance().speedStrategy()
        // The visibility listener is added for strategy 3, or for strategy 1 on pages other than
        // internal ones.
        if ((!this.isInternalPage
                    && speedStrategy == 1) || speedStrategy == 3
        ) {
            mCallerContext.mKsFragment.addFragmentVisibleListener(mFragmentVisibleListener)
        }
        KeyboardVisibilityUtils.registerListener(activity.getWindow(), mOnKeyboardVisibilityListener)
        mCallerContext.mHomePageHelper.detailBottomShowEvent.observeForever(
            mDetailBottomShowObserver
        )
        mCallerContext.playModuleWrapper.addVideoInterceptor(mVideoInterceptor)
        mCallerContext.playModuleWrapper.addOnInfoListener(mOnInfoListener)
        mCallerContext.mKCMPCallerContext.addVideoStateListener(mVideoPauseByUserListener)

    }

    override fun onUnbind() {
        super.onUnbind()
        BitcodeUpdater.getDefault().unregister(this)
        mCallerContext.playModuleWrapper?.unRegisterVideoPlayStateListener(mVideoPlayStateListener)
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        mKsAdFrameLayout.unregisterGestureDetector(mGestureDetector)
        mCallerContext.mSwipeProfileInterceptorList.remove(mSlideHomeSwipeProfileInterceptor)
        mCallerContext.mKsFragment.removeFragmentVisibleListener(mFragmentVisibleListener)
        KeyboardVisibilityUtils.unregisterListener(
            activity.getWindow(), mOnKeyboardVisibilityListener
        )
        mCallerContext.mHomePageHelper.detailBottomShowEvent.removeObserver(
            mDetailBottomShowObserver
        )
        // getAndSet clears the guard for the next bind and removes prefetch tasks only if this
        // bind queued some.
        if (mHasPreload.getAndSet(false)) {
            removeAllPreLoadTask()
        }
        mCallerContext.playModuleWrapper.removeVideoInterceptor(mVideoInterceptor)
        mCallerContext.playModuleWrapper.removeOnInfoListener(mOnInfoListener)
        mCallerContext.mKCMPCallerContext.removeVideoStateListener(mVideoPauseByUserListener)
    }

    /**
     * Prefetch tasks are removed only when xifanEnableHodor is on; any exception is logged and
     * swallowed.
     */
    private fun removeAllPreLoadTask() {
        try {
            if (SdkConfigManager.getBooleanConfig(ConfigList.xifanEnableHodor)) {
                VideoHelper.removeAllPrefetchTask()
            }
        } catch (t: Throwable) {
            Logger.printStackTrace(t)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoForcePlayEvent) {
        if (event.isForce
            && mCallerContext.playModuleWrapper.isPause
        ) {
            this.doAction(PhotoVideoAction.PLAY)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        if (mCallerContext.mHomePageHelper!!.mFragmentPageVisibleHelper.isPageVisible) {
            if (isInternalPage) {
                if (event.getClearScreenMode() == ClearScreenModel.TRANSLUCENT) {
                    mEnableShowPauseIcon = false
                    mPhotoVideoState.refreshUI()
                }
                if (event.getClearScreenMode() == ClearScreenModel.OPEN
                    && mCallerContext.playModuleWrapper
                        .isPlaying
                ) {
                    mEnableShowPauseIcon = false
                    mPhotoVideoState.refreshUI()
                }
            }
        }
    }

    private fun logClickPause() {
        // Logs a click with element CLICK_TO_PAUSE; the show index is 1-based, from mPosition + 1.
        val adTemplate: DetailInfo = mCallerContext.mAdTemplate
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(adTemplate)
                .setPageName(SlideLogHelper.getPageName(adTemplate))
                .setElementName("CLICK_TO_PAUSE")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(adTemplate)
                        .setShowIndex(mCallerContext.mPosition + 1).build()
                )
        )
    }

    private fun logClick(speed: Float) {
        val adTemplate: DetailInfo = mCallerContext.mAdTemplate
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(adTemplate)
                .setPageName(SlideLogHelper.getPageName(adTemplate))
                .setElementName("TUBE_LONG_PRESS_SPEED_ADJUST")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(adTemplate).setClickSpeed(speed)
                        .build()
                )
        )
    }

    private fun logTask(speed: Float, duration: Long) {
        val adTemplate: DetailInfo = mCallerContext.mAdTemplate
        ConanLogReporter.logTaskEvent(
            TaskMetaData.obtain(adTemplate)
                .setPageName(SlideLogHelper.getPageName(adTemplate))
                .setElementName("TUBE_LONG_PRESS_SPEED_ADJUST")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(adTemplate)
                        .setClickSpeed(speed)
                        .setSpeedDuration(duration)
                        .build()
                )
        )
    }

    private fun logSettingPanelClick() {
        // Logs a setting-panel long press with the episode number from the photo info.
        val adTemplate: DetailInfo = mCallerContext.mAdTemplate
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(adTemplate)
                .setPageName(SlideLogHelper.getPageName(adTemplate))
                .setElementName("TUBE_LONG_PRESS_FUNC_POPUP")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(adTemplate)
                        .setTubeNum(
                            CtPhotoInfoHelper.getTubeEpisode(
                                DetailInfoHelper.getPhotoInfo(
                                    adTemplate
                                )
                            ).episodeNumber
                        )
                        .build()
                )
        )
    }

    /**
     * Ends a drag or speed-up: drops interception, restores the captured clear-screen mode, clears
     * all gesture flags, returns interception to the pager and hides the speed text.
     */
    private fun resetStatus(event: MotionEvent) {
        mKsAdFrameLayout.setIntercepted(false)
        if (mLastClearScreenState != null) {
            mSlideClearPlayMode?.changeClearScreenMode(mLastClearScreenState!!, isRecSlide)
        }
        mIsHorizontalArea = false
        mIsHorizontalScrolling = false
        this.isPressing = false
        mCallerContext.mViewPager.requestDisallowInterceptTouchEvent(false)
        val progressView: IProgressView? = mCallerContext.mMilanoProgressView
        if (progressView is MilanoProgressView) {
            (progressView as MilanoProgressView).hideSpeedText()
        }
        // Each child gets a cancel copy of the event at (-1, -1) and loses its pressed state, so
        // nothing stays highlighted; the copy is recycled in finally.
        val count = mKsAdFrameLayout.childCount
        var i = 0
        while (i < count) {
            val childView = mKsAdFrameLayout.getChildAt(i)
            val tempEvent: MotionEvent = MotionEvent.obtain(event)
            try {
                tempEvent.action = MotionEvent.ACTION_CANCEL
                tempEvent.setLocation(-1f, -1f)
                childView.dispatchTouchEvent(tempEvent)
            } finally {
                tempEvent.recycle()
            }
            childView.isPressed = false
            childView.refreshDrawableState()
            i++
        }
    }

    private fun updateGestureParams() {
        // The slide strip is the full width, bottom 44dp. Example: height 2000 at density 3 gives
        // top 2000 - 132 = 1868.
        mPhotoSpeedControlHelper.setSlideAreaRect(
            0,
            mKsAdFrameLayout.height - ViewUtils.dip2px(context, 44.0f),
            mKsAdFrameLayout.width,
            mKsAdFrameLayout.height
        )
    }
}
