/*
 * Plays a one-time slide-up guide animation on landscape detail pages. On bind, if the stored flag
 * still asks for the guide, a play-state listener is registered, and the next media start plays
 * the Lottie animation. The animation's start clears the flag, shows the overlay and disables the
 * view pager under a flag bit. Its end or cancel hides the overlay and re-enables the pager with
 * the same bit.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.landscape

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.framework.core.utils.KvUtils

class LandscapeSlideUpGuidePresenter : DetailBasePresenter() {

    //上滑引导
    private lateinit var mSlideUpContainer: FrameLayout
    private lateinit var mSlideUpAnim: LottieAnimationView

    private val mVideoPlayStateListener: VideoPlayStateListenerAdapter =
        object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayStart() {
                super.onMediaPlayStart()
                // Rechecked on every play start because the flag is cleared when the animation
                // starts, so a later start unregisters this listener instead of replaying.
                if (KvUtils.getShowLandscapeUpGuide()) {
                    showSlideUpGuide()
                } else {
                    mCallerContext.mDetailPlayModule
                        .unRegisterVideoPlayStateListener(this)
                }
            }
        }

    override fun onCreate() {
        super.onCreate()

        mSlideUpContainer = findViewById(R.id.slide_up_guide_container)
        mSlideUpAnim =
            findViewById(R.id.slide_up_guide_ainm)
        mSlideUpAnim.setAnimation(R.raw.ksad_detail_guider_slide_up_new)
        // A repeat count of 1 plays the animation twice in total before onAnimationEnd fires.
        mSlideUpAnim.setRepeatCount(1)
        mSlideUpAnim.setRepeatMode(LottieDrawable.RESTART)

        mSlideUpContainer.setOnClickListener {
            {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    private fun showSlideUpGuide() {
        mSlideUpAnim.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                mSlideUpContainer.visibility = View.GONE
                // Re-enabling uses the same flag bit that onAnimationStart used to disable the
                // pager, so the two calls pair up.
                mCallerContext.mViewPager.setEnabledWithFlag(true, 0x0000002)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mSlideUpContainer.visibility = View.GONE
                mCallerContext.mViewPager.setEnabledWithFlag(true, 0x0000002)
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                KvUtils.setNotShowLandscapeUpGuide()
                mSlideUpContainer.visibility = View.VISIBLE
                mCallerContext.mViewPager.setEnabledWithFlag(false, 0x0000002)
            }
        })
        mSlideUpAnim.playAnimation()
    }

    override fun onBind() {
        super.onBind()
        if (KvUtils.getShowLandscapeUpGuide()) {
            mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(
                mVideoPlayStateListener
            )
        }
    }


    /**
     * Unregisters whether or not onBind registered the listener.
     */
    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(
            mVideoPlayStateListener
        )
    }
}
