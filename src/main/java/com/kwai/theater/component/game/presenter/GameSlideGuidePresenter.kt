/*
 * Shows a one-time swipe-up guide bubble on the first item of the game feed. onBind registers
 * attach and page-visibility listeners only for position 0 and only when the device-level KvUtils
 * check passes. Once the item is both attached and its page visible, a show is posted to the
 * main-thread handler after SHOW_DELAY_MS; detaching or leaving the page cancels that pending
 * show. When the popup appears, it sets mHasShown and writes the device flag. The bubble is hidden
 * after 3.5 seconds, on click, or on unbind.
 */
package com.kwai.theater.component.game.presenter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import com.airbnb.lottie.LottieAnimationView
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper
import com.kwai.theater.component.game.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.wrapper.WrapperUtils
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.utility.ViewUtils

/**
 * 游戏页首个条目的上滑引导气泡
 * 每台设备只展示一次
 */
class GameSlideGuidePresenter : DetailBasePresenter() {

    /**
     * Built on the main looper, so the show and hide runnables run on the main thread.
     */
    private lateinit var mHandler: Handler
    private lateinit var mShowGuideRunnable: Runnable
    private lateinit var mHideGuideRunnable: Runnable
    private lateinit var mAttachChangedListener: AttachChangedListenerAdapter
    private lateinit var mPageVisibleListener: PageVisibleListener

    private var mVisibleHelper: FragmentPageVisibleHelper? = null
    private var mBubble: Popup? = null
    /**
     * Both this and mIsPageVisible must be true before a show is scheduled; each is set by its
     * listener in init.
     */
    private var mIsAttached: Boolean = false
    private var mIsPageVisible: Boolean = false
    /**
     * Set in the popup's onShow; blocks further scheduling in this bind and is reset in onUnbind.
     */
    private var mHasShown: Boolean = false

    /**
     * Called by the popup builder to build the bubble content; inflates with a context from
     * WrapperUtils.wrapContextIfNeed and lifts the guide 22dp from the bottom. The 3.5 s hide
     * timer starts here, when the view is built, not when onShow fires.
     */
    private fun createGuideView(
        popup: Popup, inflater: LayoutInflater,
        root: ViewGroup, savedInstanceState: Bundle?
    ): View {
        val inflatedView = LayoutInflater.from(WrapperUtils.wrapContextIfNeed(inflater.context))
            .inflate(R.layout.game_slide_guide_layout, root, false)

        val guideLayout = inflatedView.findViewById<ViewGroup>(R.id.game_slide_guide_layout)
        val params = guideLayout.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = ViewUtils.dip2px(context, 22f)

        val lottieView = inflatedView.findViewById<LottieAnimationView>(
            R.id.game_slide_guide_anim
        )
        lottieView.apply {
            setAnimation(R.raw.slide_game_slide_up)
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            // The Lottie loops with no repeat limit.
            playAnimation()
        }

        // 3.5秒后自动隐藏气泡
        mHandler.postDelayed(mHideGuideRunnable, 3500)

        // A tap dismisses early; the still-pending hide runnable then finds mBubble null and
        // returns.
        inflatedView.setOnClickListener {
            hideGuide()
        }

        return inflatedView
    }

    override fun onBind() {
        super.onBind()

        // Both checks run on every bind; listener registration below happens only when both pass.
        val position = mCallerContext.mPosition
        val isFirstGuideShow = KvUtils.isShowGameSlideGuide(ServiceProvider.getContext())

        // 只在第一个条目上展示
        if (position != 0) {
            return
        }

        // 已经展示过引导，不再展示
        if (!isFirstGuideShow) {
            Logger.d(TAG, "game slide guide already shown on this device, skip")
            return
        }

        // 注册页面切换监听
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)

        // Kept in a field so onUnbind unregisters from the same helper instance.
        mVisibleHelper = mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper
        mVisibleHelper?.registerListener(mPageVisibleListener)
    }

    override fun onUnbind() {
        super.onUnbind()

        // Runs whichever path onBind took.
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)

        mVisibleHelper?.unRegisterListener(mPageVisibleListener)
        mVisibleHelper = null

        // 清理 handler 队列
        mHandler.removeCallbacks(mShowGuideRunnable)
        // Both pending runnables are removed before hiding, so no show fires after unbind and no
        // stale hide runs later.
        mHandler.removeCallbacks(mHideGuideRunnable)

        // 隐藏气泡
        hideGuide()

        // Lets a rebind schedule again, subject to the device check in onBind.
        mHasShown = false
    }

    private fun showGuide() {
        // 如果已经显示则不再重复显示
        val currentBubble = mBubble
        // A non-null mBubble that is no longer showing is replaced by a new popup.
        if (currentBubble != null && currentBubble.isShowing) {
            return
        }

        // With no activity nothing is shown and mHasShown stays false, so a later attach or
        // visibility event retries.
        val activityContext = activity ?: return
        // The builder turns off cancel and outside-touch cancel; within this class the bubble is
        // dismissed only through hideGuide.
        mBubble = KwaiDialogBuilder(activityContext, "GAME_GUIDE_SLIDE_UP")
            .setCancelable<KwaiDialogBuilder>(false)
            .setCanceledOnTouchOutside<KwaiDialogBuilder>(false)
            .setOnViewStateCallback<KwaiDialogBuilder> { popup, inflater, container, savedInstanceState ->
                createGuideView(popup, inflater, container, savedInstanceState)
            }
            .setInAnimatorProvider<KwaiDialogBuilder> { view ->
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
                    // Fade-in over 300 ms on an ease-in curve (0.42, 0, 1, 1).
                    interpolator = PathInterpolator(0.42f, 0f, 1f, 1f)
                    duration = 300
                }
            }
            .setOutAnimatorProvider<KwaiDialogBuilder> { view ->
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).apply {
                    // Fade-out over 300 ms on an ease-out curve (0, 0, 0.58, 1).
                    interpolator = PathInterpolator(0f, 0f, 0.58f, 1f)
                    duration = 300
                }
            }
            .show(object : PopupInterface.OnVisibilityListener {
                override fun onShow(popup: Popup) {
                    // Marking shown and writing the device flag happen only once the popup
                    // appears, not when the show was scheduled.
                    mHasShown = true
                    KvUtils.setGameSlideGuideDisable(ServiceProvider.getContext())
                    Logger.d(
                        TAG, "game slide guide bubble shown, position=" +
                                "${mCallerContext.mPosition}"
                    )
                }
            })
    }

    private fun hideGuide() {
        // A null mBubble makes repeat calls from the timer, click and unbind return at once.
        val bubble = mBubble ?: return
        if (bubble.isShowing) {
            bubble.dismiss()
        }
        // Cleared even when already dismissed, so the next showGuide builds a fresh popup.
        mBubble = null
        Logger.d(TAG, "game slide guide bubble hidden")
    }

    private fun tryShowGuide() {
        // Once shown in this bind, further attach or visibility events do nothing.
        if (mHasShown) return
        // Attach and visibility both call this; removing before posting keeps one pending show and
        // restarts the delay, e.g. attached at 0 s and visible at 0.5 s shows at 2.5 s.
        if (mIsAttached && mIsPageVisible) {
            // 延迟2秒展示
            mHandler.removeCallbacks(mShowGuideRunnable)
            mHandler.postDelayed(mShowGuideRunnable, SHOW_DELAY_MS)
        }
    }

    init {
        mHandler = Handler(Looper.getMainLooper())
        mShowGuideRunnable = object : Runnable {
            override fun run() {
                // Exceptions are reported through ServiceProvider instead of propagating out of
                // the handler callback.
                try {
                    showGuide()
                } catch (t: Throwable) {
                    ServiceProvider.reportSdkCaughtException(t)
                }
            }
        }
        mHideGuideRunnable = object : Runnable {
            override fun run() {
                try {
                    hideGuide()
                } catch (t: Throwable) {
                    ServiceProvider.reportSdkCaughtException(t)
                }
            }
        }

        mAttachChangedListener = object : AttachChangedListenerAdapter() {

            // Schedules only when the page is also visible.
            override fun becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected()
                mIsAttached = true
                tryShowGuide()
            }

            override fun becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected()
                // Detaching cancels a pending show; attaching again schedules it anew.
                mIsAttached = false
                mHandler.removeCallbacks(mShowGuideRunnable)
            }
        }

        mPageVisibleListener = object : PageVisibleListener {
            override fun onPageVisible() {
                mIsPageVisible = true
                tryShowGuide()
            }

            // Cancels a pending show like detaching does; a bubble already on screen is not hidden
            // here.
            override fun onPageInvisible() {
                mIsPageVisible = false
                mHandler.removeCallbacks(mShowGuideRunnable)
            }
        }
    }

    companion object {
        private const val TAG = "GameSlideGuidePresenter"

        /**
         * Delay from both conditions turning true to the bubble showing.
         */
        private const val SHOW_DELAY_MS = 2000L
    }
}
