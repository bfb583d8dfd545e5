/*
 * Keeps this detail page's clear-screen state in step with a shared clear-play-mode object and the
 * host's live values. On bind it finds the top-bar views and subscribes to the event bus. It
 * copies whether the mode is OPEN into isClearScreen, then registers a page-attach listener and a
 * video playback listener; onUnbind removes all three registrations. Playback callbacks start,
 * pause or resume the mode's timers, and each progress tick outside OPEN asks the mode to try
 * entering TRANSLUCENT. Event-bus handlers hide or show the top areas during long-press speeding
 * and write isClearScreen for clear-screen events.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.model.event.SpeedClearScreenEvent
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.model.ClearScreenModel
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.home.HomePageHelper
import com.kwai.theater.component.slide.detail.home.constant.SlideClearPlayMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KCMPPhotoClearScreenPresenter : DetailBasePresenter() {
  /**
   * These lateinit fields are set only in onBind and initView, so any callback or handler that
   * runs before onBind would throw UninitializedPropertyAccessException.
   */
  private lateinit var mHomePageHelper: HomePageHelper
  private lateinit var mSlideClearPlayMode: SlideClearPlayMode
  private lateinit var mTopLeftArea: ViewGroup
  private lateinit var mTopRightArea: ViewGroup
  private lateinit var mCloseClearScreenImg: ImageView

  /**
   * True from becomesAttachedOnPageSelected until becomesDetachedOnPageSelected, so it tracks
   * whether this page is the selected one.
   */
  private var mHasAttached = false

  private lateinit var mAttachChangedListener: AttachChangedListener
  private lateinit var mVideoPlayStateListenerAdapter: VideoPlayStateListenerAdapter

  /**
   * Both listeners are built once per presenter, so onUnbind can remove the very instances onBind
   * registered.
   */
  init {
    mAttachChangedListener = object : AttachChangedListenerAdapter() {
      override fun becomesAttachedOnPageSelected() {
        super.becomesAttachedOnPageSelected()
        mHasAttached = true

        // Ad templates keep whatever clear-screen mode they already have.
        if (DetailInfoHelper.isAd(mCallerContext.mAdTemplate)) {
          return
        }

        // A page that becomes selected while still TRANSLUCENT is switched back to CLOSE.
        if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.TRANSLUCENT) {
          mSlideClearPlayMode.changeClearScreenMode(
            ClearScreenModel.CLOSE,
            false,
            true
          )
        }
      }

      override fun becomesDetachedOnPageSelected() {
        super.becomesDetachedOnPageSelected()
        mHasAttached = false
      }
    }

    // Playing and buffering-playing start the mode's total time, while pause, completion and error
    // pause it.
    mVideoPlayStateListenerAdapter = object : VideoPlayStateListenerAdapter() {
      override fun onMediaPlayStart() {
        super.onMediaPlayStart()
        mSlideClearPlayMode.resumeTiming()
      }

      override fun onMediaPlaying() {
        super.onMediaPlaying()
        mSlideClearPlayMode.startTotalTime()
      }

      override fun onMediaPlayPaused() {
        super.onMediaPlayPaused()
        mSlideClearPlayMode.pauseTotalTime()
      }

      override fun onMediaPlayCompleted() {
        super.onMediaPlayCompleted()
        mSlideClearPlayMode.pauseTotalTime()
      }

      override fun onMediaPlayError(i: Int, i2: Int) {
        super.onMediaPlayError(i, i2)
        mSlideClearPlayMode.pauseTotalTime()
      }

      override fun onVideoPlayBufferingPlaying() {
        super.onVideoPlayBufferingPlaying()
        mSlideClearPlayMode.startTotalTime()
      }

      override fun onMediaPlayProgress(currentTime: Long, totalTime: Long) {
        super.onMediaPlayProgress(currentTime, totalTime)
        // This runs on every progress tick in CLOSE or TRANSLUCENT; the mode itself decides
        // whether the switch happens.
        if (mSlideClearPlayMode.currentClearScreenMode != ClearScreenModel.OPEN) {
          mSlideClearPlayMode.tryAutoEnterTranslucentClearScreenPlayMode()
        }
      }
    }
  }

  private fun handleClearScreen(
    model: ClearScreenModel,
    hasAttached: Boolean,
    handleRecSlide: Boolean?
  ) {
    // Only OPEN and CLOSE write isClearScreen; any other mode, such as TRANSLUCENT, leaves the
    // current value as it is.
    when (model) {
      ClearScreenModel.OPEN -> {
        mCallerContext.mKCMPCallerContext.isClearScreen().value = true
      }

      ClearScreenModel.CLOSE -> {
        mCallerContext.mKCMPCallerContext.isClearScreen().value = false
      }

      else -> {
      }
    }
  }

  /**
   * Only these two slide pages get the top-area hiding in onSpeedClearScreenEvent.
   */
  private fun isInternalPage(): Boolean =
    mCallerContext.mSlidePage == "EPISODE_SLIDE" || mCallerContext.mSlidePage == "PREVIEW_SLIDE"

  /**
   * Looks up the views inside mHomeTopTitleContainer and hides the close button at the start; it
   * must run before onBind attaches the click listener to mCloseClearScreenImg.
   */
  fun initView() {
    val view = mCallerContext.mHomePageHelper.mHomeTopTitleContainer
    mTopLeftArea = view.findViewById((R.id.slide_detail_top_left_container))
    mTopRightArea = view.findViewById((R.id.slide_detail_speed_new_container))
    mCloseClearScreenImg = view.findViewById((R.id.slide_detail_close_clear_screen))
    mCloseClearScreenImg.setVisibility(View.GONE)
  }

  override fun onBind() {
    super.onBind()
    initView()
    EventBus.getDefault().register(this)
    mHomePageHelper = mCallerContext.mHomePageHelper
    mSlideClearPlayMode = mHomePageHelper.mSlideClearPlayMode

    // Seeds the live value from the current mode so observers are correct before any clear-screen
    // event arrives.
    mCallerContext.mKCMPCallerContext.isClearScreen()
      .value = mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.OPEN

    mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
    mCallerContext.playModuleWrapper?.registerVideoPlayStateListener(mVideoPlayStateListenerAdapter)

    // Tapping the close button asks the mode to switch to CLOSE, using its default arguments.
    mCloseClearScreenImg.setOnClickListener(DuplicatedClickListener { view ->
      mSlideClearPlayMode.changeClearScreenMode(
        ClearScreenModel.CLOSE
      )
    })
  }

  @SuppressLint(value = ["ClickableViewAccessibility"])
  fun setTouchListenerRecursively(view: View?) {
    // A null view is ignored. For a ViewGroup, each child gets a listener and child groups
    // recurse, but the root group itself gets none; for a root of group A holding view b, A and b
    // get listeners.
    if (view != null) {
      if (view is ViewGroup) {
        val viewGroup = view as ViewGroup
        val childCount = viewGroup.childCount
        for (i in 0..<childCount) {
          val childAt = viewGroup.getChildAt(i)
          // A touch down leaves the translucent clear-screen mode; the event is not consumed
          childAt?.setOnTouchListener { it, motionEvent ->
            if (motionEvent.getAction() == 0) {
              if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.TRANSLUCENT) {
                mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.CLOSE)
              }
            }
            // Returning false lets the child still handle its own touches.
            false
          }
          if (childAt is ViewGroup) {
            setTouchListenerRecursively(childAt)
          }
        }
      } else {
        view.setOnTouchListener { it, motionEvent ->
          if (motionEvent.getAction() == 0) {
            if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.TRANSLUCENT) {
              mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.CLOSE)
            }
          }
          false
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onSpeedClearScreenEvent(speedClearScreenEvent: SpeedClearScreenEvent) {
    // On feed ads, only the left area is restored when speeding ends; the flags and the right area
    // are left untouched.
    if (DetailInfoHelper.isFeedAd(mCallerContext.mViewPager.getCurrentData())) {
      if (!speedClearScreenEvent.startSpeed) {
        mTopLeftArea.setVisibility(View.VISIBLE)
      }
      return
    }
    if (isInternalPage()) {
      if (speedClearScreenEvent.startSpeed) {
        // In OPEN the areas are already cleared by the mode, so they are only hidden and the
        // speeding flag stays unchanged.
        if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.OPEN) {
          mTopLeftArea.setVisibility(View.GONE)
          mTopRightArea.setVisibility(View.GONE)
        } else {
          mCallerContext.mKCMPCallerContext.isLongPressSpeeding().value = true
          mTopLeftArea.setVisibility(View.GONE)
          mTopRightArea.setVisibility(View.GONE)
          // Timing stops only in CLOSE; startTotalTime at speed end restarts it under the same
          // condition.
          if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.CLOSE) {
            mSlideClearPlayMode.stopTiming()
          }
        }
      } else {
        if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.OPEN) {
          mTopLeftArea.setVisibility(View.VISIBLE)
          mTopRightArea.setVisibility(View.VISIBLE)
        } else {
          mCallerContext.mKCMPCallerContext.isLongPressSpeeding().value = false
          // When speeding ends, the style is reset to CLOSE before the areas reappear.
          mSlideClearPlayMode.setCurrentClearScreenStyle(ClearScreenModel.CLOSE)
          mTopLeftArea.setVisibility(View.VISIBLE)
          mTopRightArea.setVisibility(View.VISIBLE)
          if (mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.CLOSE) {
            mSlideClearPlayMode.startTotalTime()
          }
        }
      }
    } else if (speedClearScreenEvent.startSpeed) {
      mCallerContext.mKCMPCallerContext.isLongPressSpeeding().value = true
    } else {
      mCallerContext.mKCMPCallerContext.isLongPressSpeeding().value = false
    }
  }

  override fun onUnbind() {
    super.onUnbind()
    // Unregistering mirrors onBind, so a presenter that is bound again is not registered twice on
    // the bus or the player.
    EventBus.getDefault().unregister(this)
    mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
    mCallerContext.playModuleWrapper?.unRegisterVideoPlayStateListener(mVideoPlayStateListenerAdapter)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onVideoClearScreenEvent(videoClearScreenEvent: VideoClearScreenEvent) {
    // A token of 0 reaches every presenter; otherwise only the presenter whose mode has a matching
    // token reacts. For example, an event with token 5 is dropped by a mode with token 7.
    if (videoClearScreenEvent.sceneToken != 0 && videoClearScreenEvent.sceneToken != mSlideClearPlayMode.getSceneToken()) {
      return
    }
    // On REC_SLIDE and DRAMA_LIST_SLIDE, the event must carry handleRecSlide == true; a null or
    // false value drops it.
    if (mCallerContext.mSlidePage == "REC_SLIDE" || mCallerContext.mSlidePage == "DRAMA_LIST_SLIDE") {
      if (videoClearScreenEvent.handleRecSlide != true) {
        return
      }
    }
    handleClearScreen(
      videoClearScreenEvent.clearScreenMode,
      mHasAttached,
      videoClearScreenEvent.handleRecSlide
    )
  }
}
