/*
 * Shows or hides the video bottom container in response to clear-screen events and drives the
 * clear-screen timer from playback state. onBind registers with EventBus, applies the current
 * clear-screen mode without animation and adds the attach listener. When clearScreenStyle is 1,
 * onBind also hooks a play-state listener that starts, pauses and checks the timer held by
 * SlideClearPlayMode. onUnbind removes the same registrations. The attach listener records whether
 * the page is selected, and only a selected page animates later changes.
 */
package com.kwai.theater.component.slide.detail.photo.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.component.slide.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.video.DetailPlayModule
import com.kwai.theater.component.slide.home.HomePageHelper
import com.kwai.theater.component.slide.home.constant.SlideClearPlayMode
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoClearScreenPresenter : DetailBasePresenter() {
    private lateinit var mVideoBottomContainer: ViewGroup
    private lateinit var mHomePageHelper: HomePageHelper
    /**
     * Starts false, so clear-screen events that arrive before the page is attached switch the
     * container at once instead of fading it.
     */
    private var mHasAttached = false
    private lateinit var mSlideClearPlayMode: SlideClearPlayMode
    private lateinit var mDetailPlayModule: DetailPlayModule
    private val mAttachChangedListener = object : AttachChangedListenerAdapter() {
        override fun becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected()
            mHasAttached = true
        }

        override fun becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected()
            // Once detached, later clear-screen events apply without animation.
            mHasAttached = false
            // 执行的场景：被detach时，停止计时器
            if (ConfigManagerSingle.getInstance().clearScreenStyle == 1) {
                mSlideClearPlayMode.pauseTotalTime()
            }
        }
    }

    override fun onBind() {
        super.onBind()
        EventBus.getDefault().register(this)
        // The play-state and attach listeners that read these lateinit fields are registered
        // below, after the fields are set.
        mHomePageHelper = mCallerContext.mHomePageHelper
        mSlideClearPlayMode = mHomePageHelper.mSlideClearPlayMode
        // Applies the stored mode at once without animation, so a freshly bound page matches the
        // current clear-screen state.
        handleClearScreen(mSlideClearPlayMode.isClearScreenModelOpen, false)
        mDetailPlayModule = mCallerContext.mDetailPlayModule
        if (ConfigManagerSingle.getInstance().clearScreenStyle == 1) {
            mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListenerAdapter)
        }
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
    }

    override fun onCreate() {
        super.onCreate()
        mVideoBottomContainer = findViewById(R.id.ksad_video_bottom_container)
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
        if (ConfigManagerSingle.getInstance().clearScreenStyle == 1) {
            mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListenerAdapter)
        }
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        // On the REC_SLIDE and DRAMA_LIST_SLIDE pages the event is ignored unless handleRecSlide
        // is true, and a null flag counts as not set.
        if ((mCallerContext.mSlidePage == "REC_SLIDE" || mCallerContext.mSlidePage == "DRAMA_LIST_SLIDE")
            && event.handleRecSlide != true
        ) {
            return
        }
        // Animates only while this page is attached.
        handleClearScreen(event.clearScreenMode, mHasAttached)
    }

    private fun handleClearScreen(hideView: Boolean, animate: Boolean) {
        // The instant path sets alpha together with visibility, so the view ends in the same state
        // the animated path leaves it in.
        if (!animate) {
            if (hideView) {
                mVideoBottomContainer.alpha = 0f
                mVideoBottomContainer.visibility = View.GONE
            } else {
                mVideoBottomContainer.alpha = 1f
                mVideoBottomContainer.visibility = View.VISIBLE
            }
            return
        }
        val animatorSet = AnimatorSet()
        // Fades alpha over 200ms from the fully shown or fully hidden value, so hiding always runs
        // from 1 to 0 whatever the current alpha is.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                mVideoBottomContainer,
                View.ALPHA,
                if (hideView) 1f else 0f,
                if (hideView) 0f else 1f
            )
        )
        animatorSet.duration = 200L
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mVideoBottomContainer.visibility = if (hideView) View.GONE else View.VISIBLE
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // The container is made visible at the start so a fade-in can be seen. A hide
                // makes it GONE only at the end, after alpha reaches 0.
                mVideoBottomContainer.visibility = View.VISIBLE
            }
        })
        animatorSet.start()
    }

    /**
     * Although it is declared after onBind, this property is initialized at construction, so it
     * exists before onBind registers it.
     */
    private val mVideoPlayStateListenerAdapter: VideoPlayStateListenerAdapter =
        object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayStart() {
                super.onMediaPlayStart()
                // A play start calls resumeTiming, while onMediaPlaying and
                // onVideoPlayBufferingPlaying both call startTotalTime.
                mSlideClearPlayMode.resumeTiming()
            }

            override fun onMediaPlaying() {
                super.onMediaPlaying()
                mSlideClearPlayMode.startTotalTime()
            }

            override fun onVideoPlayBufferingPlaying() {
                super.onVideoPlayBufferingPlaying()
                mSlideClearPlayMode.startTotalTime()
            }

            // 执行的场景：暂停/出错/播放完成，均需停止计时器
            override fun onMediaPlayPaused() {
                super.onMediaPlayPaused()
                mSlideClearPlayMode.pauseTotalTime()
            }

            override fun onMediaPlayCompleted() {
                super.onMediaPlayCompleted()
                mSlideClearPlayMode.pauseTotalTime()
            }

            override fun onMediaPlayError(what: Int, extra: Int) {
                super.onMediaPlayError(what, extra)
                mSlideClearPlayMode.pauseTotalTime()
            }

            override fun onMediaPlayProgress(currentPosition: Long, duration: Long) {
                super.onMediaPlayProgress(currentPosition, duration)
                // Runs on every progress tick, and SlideClearPlayMode decides whether clear-screen
                // play mode is entered.
                mSlideClearPlayMode.tryEnterClearScreenPlayMode()
            }
        }
}
