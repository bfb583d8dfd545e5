/*
 * Plays a one-time Lottie guide overlay in landscape playback after the user finishes dragging the
 * progress seek bar. Binding attaches a seek bar listener only while the stored guide flag is set.
 * Ending a drag plays the animation if the flag is still set. Animation start clears the flag,
 * shows the container and disables the view pager. Cancel or end hides the container and
 * re-enables the pager. Unbinding detaches the listener and stops the animation.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.landscape

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.TaskMetaData
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.widget.ScaleAnimSeekBar

class LandscapeSpeedGuidePresenter : DetailBasePresenter() {
    /**
     * Both views are lateinit and assigned in onCreate, so onBind, showSpeedGuide and onUnbind
     * must not run before it.
     */
    private lateinit var mSpeedGuideContainer : FrameLayout
    private lateinit var mSpeedGuideAnim : LottieAnimationView
    /**
     * Only onStopTrackingTouch does anything here, so the guide starts when a drag ends, not while
     * dragging or on taps.
     */
    private val mOnSeekBarChangedListener = object : ScaleAnimSeekBar.OnSeekBarChangedListener {
        override fun onStopTrackingTouch(bar: ScaleAnimSeekBar?) {
            // The flag is checked again because an earlier drag during the same bind may already
            // have played the guide and cleared the flag.
            if (KvUtils.getShowLandscapeSpeedGuide()) {
                showSpeedGuide()
            }
        }

        override fun onClickProgress(bar: ScaleAnimSeekBar?) {}
        override fun onProgressChanged(
            bar: ScaleAnimSeekBar?,
            progress: Int,
            fromUser: Boolean
        ) {
        }

        override fun onStartTrackingTouch(
            bar: ScaleAnimSeekBar?,
            overlay: Boolean,
            middle: Boolean,
            left: Boolean
        ) {
        }

        override fun onUnusedSeekBarClick(bar: ScaleAnimSeekBar?, x: Float, y: Float) {

        }
    }

    override fun onCreate() {
        super.onCreate()
        mSpeedGuideContainer = findViewById(R.id.speed_guide_container)
        mSpeedGuideAnim = findViewById(R.id.speed_guide_anim)
        mSpeedGuideAnim.setAnimation(R.raw.landscape_speed_guide_anim)
        // A repeat count of 0 gives a single playthrough, so onAnimationEnd fires once and hides
        // the overlay; the restart mode only matters if the count is raised.
        mSpeedGuideAnim.setRepeatCount(0)
        mSpeedGuideAnim.setRepeatMode(LottieDrawable.RESTART)
        // Swallow clicks on the guide overlay
        mSpeedGuideContainer.let {
            it.setOnClickListener { }
        }
    }

    override fun onBind() {
        super.onBind()
        // If the flag is already cleared at bind time, no listener is attached, so that bind never
        // plays the guide.
        if (KvUtils.getShowLandscapeSpeedGuide()) {
            mCallerContext.mMilanoProgressView.getSeekBar().addOnSeekBarChangeListener(mOnSeekBarChangedListener)
        }
    }

    private fun showSpeedGuide() {
        // Each call adds another listener; onUnbind removes all of them at once.
        mSpeedGuideAnim.addAnimatorListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // The flag is cleared at start, not at end, so a cancelled run still counts as
                // shown.
                KvUtils.setNotShowLandscapeSpeedGuide()
                mSpeedGuideContainer.visibility = View.VISIBLE
                // Paging stays off while the overlay is visible; cancel and end pass the same flag
                // value to turn it back on.
                mCallerContext.mViewPager.setEnabledWithFlag(false, 2)
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                mSpeedGuideContainer.visibility = View.GONE
                mCallerContext.mViewPager.setEnabledWithFlag(true, 2)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mSpeedGuideContainer.visibility = View.GONE
                mCallerContext.mViewPager.setEnabledWithFlag(true, 2)
            }
        })
        mSpeedGuideAnim.playAnimation()
    }

    private fun logTask() {
        val mAdTemplate = mCallerContext.mAdTemplate
        ConanLogReporter.logTaskEvent(
            TaskMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_PROGRESS_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setShowIndex(mCallerContext.mPosition + 1)
                        .setIsFullScreen(true)
                        .build()
                )
        )
    }

    override fun onUnbind() {
        super.onUnbind()
        // Cancelling before removing the listeners lets the cancel callback still hide the overlay
        // and re-enable the pager.
        mCallerContext.mMilanoProgressView.getSeekBar().removeSeekBarChangeListener(mOnSeekBarChangedListener)
        mSpeedGuideAnim.cancelAnimation()
        mSpeedGuideAnim.removeAllAnimatorListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
