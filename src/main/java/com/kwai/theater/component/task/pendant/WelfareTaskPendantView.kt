/*
 * Shows a draggable welfare pendant whose circular progress bar, rolling coin counter and Lottie
 * red-packet and coin animations follow a countdown while a video plays. Data arrives through
 * doBindData or updateData, then show() or startTask() runs startTaskInner, which starts a polling
 * ScheduleHandler. Each tick turns the countdown's remaining time into a 0..1 fraction of
 * mCurrentTaskDuration, and reaching 1 ends the stage through handleTaskFinishedEvent. A later
 * report result either loads the next stage into the model or switches the pendant to its finished
 * look. Clicking a side handle slides the pendant out and back in its full or small form, while
 * show() registers the login and EventBus listeners that release() removes.
 */
package com.kwai.theater.component.task.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.airbnb.lottie.LottieAnimationView
import com.kwai.theater.component.WatchTubeCountDownTimer
import com.kwai.theater.component.base.core.widget.pendant.PendantViewConfig
import com.kwai.theater.component.base.core.widget.pendant.isAtLeft
import com.kwai.theater.component.base.popup.HomePopupManager
import com.kwai.theater.component.event.iaa.EpisodeLockStatusEvent
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.slide.detail.video.VideoPlayFinishedManager
import com.kwai.theater.component.task.R
import com.kwai.theater.component.task.floatView.BaseFloatView
import com.kwai.theater.component.task.floatView.FloatAutoLayoutManager
import com.kwai.theater.component.task.floatView.FloatViewClickListener
import com.kwai.theater.component.task.floatView.WelfareFloatManager
import com.kwai.theater.component.task.floatView.widget.ScrollNumber
import com.kwai.theater.component.task.floatView.widget.WelfareCircularProgressBar
import com.kwai.theater.component.task.scheme.ReportWelfareTaskFinishedResultData
import com.kwai.theater.component.task.scheme.WelfareCoinResultData
import com.kwai.theater.component.task.scheme.model.ExtraTaskInfo
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.wrapper.WrapperUtils
import com.kwai.theater.framework.popup.KwaiBubbleBuilder
import com.kwai.theater.framework.popup.KwaiBubbleOption
import com.kwai.theater.framework.popup.KwaiPopupGlobalStateManager
import com.kwai.theater.framework.popup.bubble.BubbleInterface
import com.kwai.theater.framework.popup.common.IPopupGlobalStateListener
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupGlobalConfig
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import com.velbeno.utility.ScheduleHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view is its own click listener, so the side handles, the small container and the inflated
 * root all reach onClick; the PendantViewConfig numbers are passed to the base class unchanged.
 */
class WelfareTaskPendantView(context: Context) : WelfareBasePendantView(
    context,
    PendantViewConfig(
        200f,
        0f,
        0f,
        0f,
        67f,
        290f,
    )
), View.OnClickListener {
    internal var mBigCoinLottie: LottieAnimationView? = null
    private var mBottomLayout: ViewGroup? = null
    private var mBottomText: TextView? = null
    internal var mBoostHint: ViewGroup? = null
    internal var mBoostHintShowing = false

    private var mSmallFloatView: ViewGroup? = null
    private var mSmallContainerLeftArrow: ImageView? = null
    private var mSmallContainerRightArrow: ImageView? = null
    private var mBubble: Popup? = null

    private var mCircularProgress = 0.0f

    private var mCurrentModel: WelfareCoinResultData? = null
    private var mFloatViewClickListener: FloatViewClickListener? = null
    private var mHasRegisterLoginListener = false
    private var mLeftBack: View? = null
    private var mOnFloatStatusListener: BaseFloatView.OnFloatStatusListener? = null

    private var mPendantBackground: View? = null

    private var mProgressBar: WelfareCircularProgressBar? = null
    private var mProgressUpdateHandler: ScheduleHandler? = null

    private var mProgressValue = 0.0f

    private var mRedPacket: ImageView? = null
    private var mRedPacketLottie: LottieAnimationView? = null
    private var mRightBack: View? = null
    private var mScrollNumber: ScrollNumber? = null

    private var mSmallCoinLottie: LottieAnimationView? = null

    private var mTotalAmount = 0f

    private var mIsClearScreen = false

    private var mCoinSchedulerRunning = false

    /**
     * Coin tick: mWhenFullCircle picks the big coin animation right after a stage completes and
     * the small one otherwise. While the small style is showing nothing plays, and the big-coin
     * request is dropped rather than kept for later.
     */
    private var mCoinScheduleHandler: ScheduleHandler? = ScheduleHandler(1000) {
        val animationView: LottieAnimationView? =
            if (mWhenFullCircle) mBigCoinLottie else mSmallCoinLottie

        if (mShowingSmallStyle) {
            mWhenFullCircle = false
            return@ScheduleHandler
        }

        animationView?.let {
            it.h()
            it.q()
            it.k(true)
            // The resource follows the chosen view by identity, so the big view always gets the
            // big-coin file and the small view the small-coin file.
            it.setAnimation(
                if (it === mBigCoinLottie) R.raw.welfare_pendant_big_coin_lottie else R.raw.welfare_pendant_small_coin_lottie,
            )
            it.d(
                WelfareTaskPendantViewMCoinScheduleHandlerClosure1x1x1(
                    it,
                    it,
                    this,
                ),
            )
            it.visibility = VISIBLE
            it.p()
        }
    }
    /**
     * This is only read when the progress handler is first built, so a value changed later by
     * doBindData does not affect an existing handler.
     */
    private var UPDATE_INTERVAL_MS = 120

    /**
     * Set to true when a stage fills the circle, and cleared by the coin tick when the small style
     * is showing.
     */
    internal var mWhenFullCircle = false

    private var mPhotoId: Long = 0
    /**
     * The default of 30000 is also restored by the progress tick whenever the duration is found to
     * be 0, which keeps the division below from dividing by zero.
     */
    private var mCurrentTaskDuration: Long = 30 * 1000

    private var mFloatRoot: ViewGroup? = null
    private var mBoostHintImageContainer: ViewGroup? = null

    /**
     * Cleared when the boost hint starts widening and combined with the bubble state in
     * isDraggable.
     */
    internal var mDraggable = true

    /**
     * Login and logout both reset the same state: progress, the stage share of the amount and the
     * logged-out running total all go back to 0, so the counter never carries coins across
     * accounts. A failed login changes nothing.
     */
    private val onLoginListener = object : LoginManager.OnLoginListener {
        override fun onLoginSuccess() {
            mCircularProgress = 0f
            mProgressValue = 0f
            mProgressBar?.setProgress(0f)
            mOnFloatStatusListener?.onHandleLoginStatusCallback(true)
            mTotalAmount = 0f
        }

        override fun onLogout() {
            mCircularProgress = 0f
            mProgressValue = 0f
            mProgressBar?.setProgress(0f)
            mOnFloatStatusListener?.onHandleLoginStatusCallback(false)
            mTotalAmount = 0f
        }

        override fun onLoginFailure(errorMsg: String?) {
        }
    }

    private fun doBindView(view: View) {
        mProgressBar = view.findViewById(R.id.circular_progress_bar)
        mBottomText = view.findViewById(R.id.welfare_pendant_bottom_text)
        mBottomLayout = view.findViewById(R.id.welfare_pendant_bottom_layout)
        mLeftBack = view.findViewById(R.id.left_back)
        mRightBack = view.findViewById(R.id.right_back)
        mPendantBackground = view.findViewById(R.id.pendant_background)
        mScrollNumber = view.findViewById(R.id.welfare_pendant_scroll_number)
        mBoostHint = view.findViewById(R.id.boost_hint_container)
        mBoostHintImageContainer = view.findViewById(R.id.boost_hint_image_container)
        mRedPacket = view.findViewById<ImageView>(R.id.welfare_pendant_packet)

        mRedPacketLottie = view.findViewById<LottieAnimationView>(R.id.red_packet_lottie)
        mBigCoinLottie = view.findViewById<LottieAnimationView>(R.id.big_coin_lottie)
        mSmallCoinLottie = view.findViewById<LottieAnimationView>(R.id.small_coin_lottie)
        mFloatRoot = view.findViewById(R.id.float_root)
        mSmallFloatView = view.findViewById(R.id.small_container)
        mSmallContainerLeftArrow = view.findViewById(R.id.small_container_left_arrow)
        mSmallContainerRightArrow = view.findViewById(R.id.small_container_right_arrow)
        mLeftBack?.setOnClickListener(this)
        mRightBack?.setOnClickListener(this)

        mSmallFloatView?.setOnClickListener(this)

        view.setOnClickListener(this)
    }

    /**
     * Lazily builds one progress handler and reuses it on every call, so start() after a stop()
     * resumes the same tick block. If building it throws, the error is reported, the field is
     * cleared and null is returned, so callers' ?.start() does nothing.
     */
    private fun getCurrentTaskHandler(): ScheduleHandler? {
        mProgressUpdateHandler = try {
            mProgressUpdateHandler ?: ScheduleHandler(UPDATE_INTERVAL_MS.toLong()) {
                val isLogin = LoginManager.getInstance().isLogin()
                if (mCurrentTaskDuration == 0L) {
                    mCurrentTaskDuration = 30 * 1000L
                }

                // The remaining time is compared with the progress already shown, so the fraction
                // can only move forward. For example, with a duration of 30000 and progress 0.5
                // the estimate is 15000. A reading of 18000 gives 0.6, a reading of 30000 or more
                // leaves 0.5, and a reading of 10000 falls below the estimate and forces 1.
                val mCountDownRemainingMs = WatchTubeCountDownTimer.getInstance().timeRemaining.toFloat()
                val estimatedProgressMs = mCircularProgress * mCurrentTaskDuration
                // The 0.01 tolerance keeps float rounding from treating a reading equal to the
                // estimate as a drop, which would end the stage at once.
                if (mCountDownRemainingMs >= estimatedProgressMs - 0.01f) {
                    if (mCountDownRemainingMs < mCurrentTaskDuration && mCountDownRemainingMs > estimatedProgressMs) {
                        mCircularProgress =
                            mCountDownRemainingMs / mCurrentTaskDuration
                    }
                } else {
                    mCircularProgress = 1f
                }

                mProgressBar?.setProgress(mCircularProgress)

                // On completion the stage amount is added to the running total before the handler
                // stops, and handleTaskFinishedEvent then resets the fraction for the next stage.
                if (mCircularProgress >= 1.0f) {
                    mCurrentModel?.apply {
                        mTotalAmount += amount.toFloat()
                    }
                    mProgressUpdateHandler?.stop()
                    handleTaskFinishedEvent()
                } else {
                    mCurrentModel?.apply {
                        // This is the share of the stage amount earned so far. For example, amount
                        // 100 at progress 0.6 gives 60, and a logged-in currentAmount of 500 rolls
                        // the counter toward 560 over 700.
                        mProgressValue = mCircularProgress * amount
                        mScrollNumber?.apply {
                            // The counter is not advanced in the last second of the countdown.
                            if (mCountDownRemainingMs.toInt() >= 1000) {
                                plusTo(((if (isLogin) currentAmount.toFloat() else mTotalAmount) + mProgressValue).toInt(), 700)
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
            mProgressUpdateHandler?.stop()
            mProgressUpdateHandler = null
            null
        }
        return mProgressUpdateHandler
    }

    private var mIsStopTask = false

    private var mShowingSmallStyle = false
    private var mFloatViewWidth = 0

    /**
     * Toggles between the full and the small pendant in two 300 ms legs. The first leg slides the
     * view off its screen edge, and the second starts 300 ms after the first ends and brings it
     * back, so the switch takes about 900 ms in all.
     */
    private fun handleFloatViewTranslateAnim() {
        clearAnimation()

        // The width is captured once, on the first toggle, and reused as the off-screen distance
        // afterwards.
        if (mFloatViewWidth == 0) {
            mFloatViewWidth = width
        }

        mShowingSmallStyle = !mShowingSmallStyle
        val leftInitX =
            if (isAtLeft(context, x)) -mFloatViewWidth.toFloat() else ViewUtils.getScreenWidth(
                context,
            ).toFloat()
        // On the right edge the view comes back to screen width minus 44dp when small or minus
        // 80dp when full. For example, on a 1080 px screen at density 3 these are 948 and 840. On
        // the left edge it always returns to 0.
        val rightEndX =
            if (isAtLeft(context, x)) 0f else if (mShowingSmallStyle) (ViewUtils.getScreenWidth(
                context,
            ) - ViewUtils.dip2px(context, 44f)).toFloat() else (ViewUtils.getScreenWidth(
                context,
            ) - ViewUtils.dip2px(context, 80f)).toFloat()

        val fastOutSlowInInterpolator = PathInterpolator(0.0f, 0f, 0.58f, 1f)
        val leftAnim = ObjectAnimator.ofFloat(
            this,
            "translationX",
            leftInitX,
        ).setDuration(300).apply {
            interpolator = fastOutSlowInInterpolator
        }

        val rightAnim = ObjectAnimator.ofFloat(
            this,
            "translationX",
            rightEndX,
        ).setDuration(300).apply {
            startDelay = 300
            interpolator = fastOutSlowInInterpolator
        }

        val animation = AnimatorSet().apply {
            playSequentially(leftAnim, rightAnim)

            leftAnim.addListener(object : AnimatorListenerAdapter() {
                // The layouts are swapped while the view is off-screen, so the user never sees the
                // switch.
                override fun onAnimationEnd(animation: Animator?) {
                    if (mShowingSmallStyle) {
                        mFloatRoot?.visibility = GONE
                        mSmallFloatView?.visibility = VISIBLE
                    } else {
                        mFloatRoot?.visibility = VISIBLE
                        mSmallFloatView?.visibility = GONE
                    }
                }

                // The swap also runs on cancel, so an interrupted toggle still leaves the layout
                // matching mShowingSmallStyle.
                override fun onAnimationCancel(animation: Animator?) {
                    if (mShowingSmallStyle) {
                        mFloatRoot?.visibility = GONE
                        mSmallFloatView?.visibility = VISIBLE
                    } else {
                        mFloatRoot?.visibility = VISIBLE
                        mSmallFloatView?.visibility = GONE
                    }
                }
            })

            rightAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The bubble opens only after the pendant has become small and only while
                    // KvUtils.hasWelfareBubbleShow() returns false. It is anchored 54dp below the
                    // view's y.
                    if (mShowingSmallStyle && !KvUtils.hasWelfareBubbleShow()) {
                        showOpenTeenageModeBubblePop(
                            ActivityContext.getInstance().currentOptimizeActivity,
                            0,
                            y + ViewUtils.dip2px(context, 54f),
                        )
                    }
                }
            })
        }

        animation.start()
    }

    /**
     * Resets the fraction before notifying the next-stage callback, so the next tick starts from
     * 0. For a stage with boostStage 0, the red packet plays once and the big coin follows 760 ms
     * later.
     */
    private fun handleTaskFinishedEvent() {
        mCircularProgress = 0f
        mProgressValue = 0f
        mOnFloatStatusListener?.onHandleNextStageCallback()
        mWhenFullCircle = true

        mCurrentModel?.apply {
            if (boostStage == 0) {
                startRedPacketLottie(false)
                Utils.runOnUiThreadDelay({
                    showBigCoinLottie()
                }, 760)
            }
        }
    }

    /**
     * The reference is dropped only when the bubble was still showing, so a bubble that has
     * already dismissed stays in mBubble.
     */
    private fun hideBubble() {
        mBubble?.apply {
            if (isShowing) {
                dismiss()
                mBubble = null
            }
        }
    }

    /**
     * The inner image container is 78dp narrower than the hint and never negative. For example, at
     * the 60dp start it is 0, and at the 258dp end it is 180dp.
     */
    private fun setBoostHintWidth(width: Int) {
        val layoutParams = mBoostHint?.layoutParams
        layoutParams?.width = width
        mBoostHint?.layoutParams = layoutParams

        val leftAndRightMargin = ViewUtils.dip2px(context, 78f)
        val imageLayoutParams = mBoostHintImageContainer?.layoutParams
        imageLayoutParams?.width = if (width - leftAndRightMargin <= 0) 0 else width - leftAndRightMargin
        mBoostHintImageContainer?.layoutParams = imageLayoutParams

        mBoostHint?.requestLayout()
        mBoostHintImageContainer?.requestLayout()
    }

    private fun showBigCoinLottie() {
        mBigCoinLottie?.apply {
            h()
            q()
            k(true)
            setAnimation(R.raw.welfare_pendant_big_coin_lottie)
            d(WelfareTaskPendantViewShowBigCoinLottieClosure1x1(this, this@WelfareTaskPendantView))
            visibility = VISIBLE
            p()
        }
    }

    /**
     * mBoostHintShowed makes this run at most once per view, whether it is reached from doBindData
     * or from the popup listener.
     */
    private fun showBoostHint() {
        mBoostHint?.visibility = VISIBLE
        mBoostHintShowing = true
        showBoostHintWidthAnimation()
        showBoostHintAlphaAnimation()
        mBoostHintShowed = true
    }

    /**
     * The alpha fades in over 100 ms, and the fade-out starts at 4900 ms. Both the fade-out and
     * the 350 ms collapse starting at 4650 ms therefore end at 5000 ms.
     */
    private fun showBoostHintAlphaAnimation() {
        val alphaInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 100
            interpolator = PathInterpolatorCompat.create(
                0.33f,
                0f,
                0.67f,
                1f,
            )
            addUpdateListener {
                val alphaValue = it.animatedValue as Float
                mBoostHint?.alpha = alphaValue
            }
        }
        alphaInAnimator.start()

        Utils.runOnUiThreadDelay({
            ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 100
                interpolator = PathInterpolatorCompat.create(
                    0.33f,
                    0f,
                    0.67f,
                    1f,
                )
                addUpdateListener {
                    val alphaValue = it.animatedValue as Float
                    mBoostHint?.alpha = alphaValue
                }
            }.start()
        }, 4900)
    }

    /**
     * The hint widens from 60dp to 258dp in 360 ms. Dragging is turned off when the widening
     * starts so the pendant cannot move while the hint is expanded.
     */
    private fun showBoostHintWidthAnimation() {
        val startDp = 60

        val startWidth = ViewUtils.dip2px(context, startDp.toFloat())
        val endWidth = ViewUtils.dip2px(context, 258f)
        val widthAnimator = ValueAnimator.ofInt(startWidth, endWidth).apply {
            duration = 360
            interpolator = PathInterpolatorCompat.create(0.46f, 0f, 0.38f, 1f)
            addUpdateListener {
                val width = it.animatedValue as Int
                setBoostHintWidth(width)
            }
        }

        widthAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                mDraggable = false
            }
        })
        widthAnimator.start()

        Utils.runOnUiThreadDelay({
            ValueAnimator.ofInt(endWidth, startWidth).apply {
                duration = 350
                interpolator = PathInterpolatorCompat.create(
                    0.76f,
                    0f,
                    0.67f,
                    1f,
                )
                addUpdateListener {
                    val width = it.animatedValue as Int
                    setBoostHintWidth(width)
                }
            }.apply {
                addListener(WelfareTaskPendantViewShowBoostHintWidthAnimationClosure2x1x2(this@WelfareTaskPendantView))
                start()
            }
        }, 4650)
    }

    /**
     * Returns early while a bubble is showing, so repeated toggles don't stack bubbles. activity
     * is force-unwrapped, so a null activity throws here before any bubble is built.
     */
    private fun showOpenTeenageModeBubblePop(
        activity: Activity?,
        xOffset: Int,
        yOffset: Float,
    ) {
        val currentBubble = mBubble
        // Skip if a bubble is already showing
        if (currentBubble != null && currentBubble.isShowing) {
            return
        }
        PopupGlobalConfig.init(ServiceProvider.getApplication())
        val bubbleBuilder = KwaiBubbleBuilder(
            activity!!,
            DIALOG_TYPE.BUBBLE,
            "bubbleTip",
        )
            .setAnchorPosition(xOffset, yOffset.toInt()) as KwaiBubbleBuilder
        bubbleBuilder.apply {
            setDefaultOption(KwaiBubbleOption.LV_S)
            setAutoDismiss(true)
            setPosition(BubbleInterface.Position.BOTTOM)
            // The bubble auto-dismisses with a show duration of 2000 and lets touches outside pass
            // through to the screen below.
            setShowDuration(2000)
            setPenetrateOutsideTouchEvent(true)
            setCanceledOnTouchOutside(false)
            setOnViewStateCallback(getBubbleLayout())
            // mBubble is assigned only inside the posted runnable, so the isShowing check above
            // sees the new bubble only after this has run.
            Utils.runOnUiThread(
                object : SafeRunnable() {
                    override fun doTask() {
                        mBubble = show(WelfareTaskPendantViewShowOpenTeenageModeBubblePopDoTaskClosure1x1(this@WelfareTaskPendantView))
                    }
                },
            )
        }
    }

    /**
     * The flag stops a second delayStart while the coin handler is already scheduled. Only
     * stopCoinLottie clears the flag. The 760 ms delay matches the delay before the big coin in
     * handleTaskFinishedEvent.
     */
    private fun startCoinLottie() {
        if (mCoinSchedulerRunning) {
            return
        }
        mCoinScheduleHandler?.delayStart(760)
        mCoinSchedulerRunning = true
    }

    /**
     * The default loops the red packet for boosted stages, and handleTaskFinishedEvent passes
     * false to play it once. The whole setup is skipped when n() returns true.
     */
    private fun startRedPacketLottie(repeat: Boolean = true) {
        mRedPacketLottie?.apply {
            if (!n()) {
                h()
                q()
                k(true)
                setAnimation(R.raw.welfare_pendant_red_packet_lottie)
                // In Lottie a repeatCount of -1 means repeat forever, and 0 means play once.
                repeatCount = if (repeat) -1 else 0
                speed = 0.965f
                visibility = VISIBLE
                // The static packet image is hidden while the animation plays and restored on end
                // or cancel, so exactly one of the two is visible.
                d(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        mRedPacket?.visibility = GONE
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        mRedPacket?.visibility = VISIBLE
                        visibility = GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        mRedPacket?.visibility = VISIBLE
                        visibility = GONE
                    }
                })
                p()
            }
        }
    }

    /**
     * Nothing starts for a model whose taskStatus is 15, which the code treats as complete, or for
     * a photo whose video already finished today.
     */
    private fun startTaskInner() {
        val isTaskComplete = mCurrentModel?.taskStatus == 15
        if (isTaskComplete) {
            return
        }

        if (VideoPlayFinishedManager.getInstance().isVideoPlayFinishedToday(mPhotoId)) {
            return
        }

        // Progress runs only when cdStatus is 0 and stopTask has not paused the task. For any
        // boostStage other than 0, including a null model field, the looping red packet and coin
        // ticks start too.
        if (mCurrentModel?.cdStatus == 0 && !mIsStopTask) {
            getCurrentTaskHandler()?.start()

            if (mCurrentModel?.boostStage != 0) {
                startRedPacketLottie()
                startCoinLottie()
            }
        }
    }

    /**
     * Clearing the running flag here is what lets startCoinLottie schedule the coin ticks again.
     */
    private fun stopCoinLottie() {
        if (mSmallCoinLottie?.n() == true) {
            mSmallCoinLottie?.h()
        }
        if (mBigCoinLottie?.n() == true) {
            mBigCoinLottie?.h()
        }

        mCoinScheduleHandler?.stop()
        mCoinSchedulerRunning = false
    }

    /**
     * Unlike startRedPacketLottie, this restores the static packet and hides the animation view
     * even when nothing is playing.
     */
    private fun stopRedPacketLottie() {
        mRedPacketLottie?.apply {
            if (n()) {
                h()
            }
            q()
            mRedPacket?.visibility = VISIBLE
            visibility = GONE
        }
    }

    private var mBoostHintShowed = false

    /**
     * Places a popup 44dp in from whichever edge the pendant is on. On the right it also raises
     * the popup 3dp from its current translationY, so each call there lowers the offset by another
     * 3dp.
     */
    internal fun updatePopPosition(view: View) {
        view.translationX = if (isAtLeft(
                context,
                x,
            )
        ) ViewUtils.dip2px(context, 44f)
            .toFloat() else ViewUtils.getScreenWidth(context).toFloat() - ViewUtils.dip2px(context, 44f) - view.width

        view.translationY =
            if (isAtLeft(context, x)) view.translationY else view.translationY - ViewUtils.dip2px(context, 3f)
    }

    override fun callbackHandleLoginStatus(isLogin: Boolean) {
        mOnFloatStatusListener?.onHandleLoginStatusCallback(isLogin)
    }

    /**
     * Horizontal movement is locked while the small style is showing.
     */
    override fun disableXMove(): Boolean {
        return mShowingSmallStyle
    }

    /**
     * Loads a model into the view. cd becomes both the tick interval (60 ms when cd is at most 30,
     * 120 otherwise) and the duration in milliseconds, so cd 30 gives 30000. The counter is set
     * straight to currentAmount plus the share already earned, without rolling.
     */
    override fun doBindData(welfareModel: WelfareCoinResultData?) {
        mCurrentModel = welfareModel
        welfareModel?.apply {
            UPDATE_INTERVAL_MS = if (cd <= 30) 60 else 120
            mCurrentTaskDuration = cd * 1000L
            mScrollNumber?.setValue((currentAmount + mProgressValue).toInt())

            // The literal text "null" is treated like a missing title.
            if (stageTitle.isNullOrEmpty() || stageTitle == "null") {
                mBottomLayout?.visibility = GONE
            } else {
                mBottomText?.text = stageTitle
                mBottomLayout?.visibility = VISIBLE
            }

            // A stage without boost stops both the red-packet and the coin animations.
            if (boostStage == 0) {
                stopRedPacketLottie()
                stopCoinLottie()
            }

            // Show the boost hint once no home dialogs are pending, otherwise wait for popups to be dismissed
            if (!mBoostHintShowed && boostStage == 1) {
                // The 700 ms delay gives pending home dialogs time to register before the check
                // runs.
                Utils.runOnUiThreadDelay({
                    if (HomePopupManager.isDialogListClear() && !HomePopupManager.isDialogShowing()) {
                        showBoostHint()
                    } else {
                        KwaiPopupGlobalStateManager.addListener(mPopupGlobalStateListener)
                    }
                }, 700)
            }
            // This resets the logged-out running total to the server amount on every bind.
            mTotalAmount = currentAmount.toFloat()
        }
    }

    /**
     * Waits for popups to close, then shows the boost hint once the home dialog list is empty, as
     * long as it has not been shown and the current model is still at boostStage 1.
     */
    private val mPopupGlobalStateListener = object : IPopupGlobalStateListener {
        override fun onPopupShow(activity: Activity, popup: Popup) {
        }

        override fun onPopupDismiss(activity: Activity, popup: Popup) {
            if (HomePopupManager.isDialogListClear()) {
                if (!mBoostHintShowed && mCurrentModel?.boostStage == 1) {
                    showBoostHint()
                }
            }
        }

        override fun onPopupDiscard(activity: Activity, popup: Popup) {
        }
    }

    /**
     * Inflates the pendant layout and binds all views; doBindView must run before any other method
     * touches the view fields.
     */
    override fun getChildView(): View {
        val inflate =
            FrameLayout.inflate(context, R.layout.welfare_pendant_layout_2, null)
        doBindView(inflate)
        return inflate
    }

    /**
     * Prefers the value the rolling counter currently shows. Without a counter it uses
     * currentAmount plus the earned share, and without a model it returns 0.
     */
    override fun getCurrentAmount(): Int {
        return mScrollNumber?.currentValue ?: mCurrentModel?.run {
            (currentAmount + mProgressValue).toInt()
        } ?: 0
    }

    /**
     * On a failed report the pendant is made invisible rather than removed, and the auto-layout
     * manager is told the task finished.
     */
    override fun handleTaskReportError() {
        visibility = INVISIBLE
        FloatAutoLayoutManager.taskFinish()
    }

    /**
     * Progress is cleared first, so both outcomes below start from an empty circle.
     */
    override fun handleTaskReportSuccess(reportWelfareTaskFinishedResultData: ReportWelfareTaskFinishedResultData) {
        try {
            mProgressBar?.setProgress(0f)
            mCircularProgress = 0f
            mProgressValue = 0f

            var isFinish = true
            // When the report is not final and carries a next stage, its cd, amount and title are
            // copied into the current model and the task restarts at once. Otherwise the view
            // switches to its finished look.
            if (!isTaskFinish(reportWelfareTaskFinishedResultData)) {
                val nextStage = reportWelfareTaskFinishedResultData.nextStage
                if (nextStage != null) {
                    isFinish = false
                    mCurrentModel?.apply {
                        cd = nextStage.cd
                        amount = nextStage.amount
                        stageTitle = nextStage.stageTitle
                    }
                    startTaskInner()
                }
            }
            if (isFinish) {
                mOnFloatStatusListener?.onTaskFinishCallback()
                mProgressBar?.visibility = GONE
                mPendantBackground?.visibility = GONE
                mScrollNumber?.visibility = GONE
                mRedPacket?.setImageResource(R.drawable.red_packet_closed)
                // Falls back to a fixed label when the model has no finished title or there is no
                // model.
                mBottomText?.text = mCurrentModel?.finishedTitle ?: "去赚钱"
            }
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    override fun hideView() {
        WelfareFloatManager.removeFloatView()
    }

    /**
     * Dragging is refused while the boost hint is widening or expanded, and while a bubble is
     * showing.
     */
    override fun isDraggable(): Boolean {
        return mDraggable && mBubble?.isShowing != true
    }

    /**
     * The handles and the small container toggle the pendant size only when neither the boost hint
     * nor a bubble is showing. Otherwise, and for any other view, the click goes to the outer
     * click listener.
     */
    override fun onClick(view: View?) {
        if (view === mLeftBack || view === mRightBack || view === mSmallFloatView) {
            if (!mBoostHintShowing && mBubble?.isShowing != true) {
                handleFloatViewTranslateAnim()
                return
            }
        }

        mFloatViewClickListener?.onClick()
    }

    /**
     * The locking flag shares mIsClearScreen with the clear-screen event, so either event can hide
     * the pendant, and showView then skips showing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockEvent(episodeLockStatusEvent: EpisodeLockStatusEvent) {
        mIsClearScreen = episodeLockStatusEvent.showLocking
        visibility = if (mIsClearScreen) GONE else VISIBLE
    }

    /**
     * During a drag both handles are hidden. On release, the handle and small-container background
     * for the edge the pendant is on are restored, and false from super still lets the base class
     * handle the drag.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_MOVE -> {
                mLeftBack?.visibility = INVISIBLE
                mRightBack?.visibility = INVISIBLE
            }
            MotionEvent.ACTION_UP -> {
                if (isAtLeft(context, x)) {
                    mSmallFloatView?.setBackgroundResource(R.drawable.small_container_bg)
                    mSmallContainerLeftArrow?.visibility = GONE
                    // The arrow and handle copy the pendant's own visibility, so they stay hidden
                    // if the pendant itself is hidden.
                    mSmallContainerRightArrow?.visibility = visibility
                    mSmallContainerRightArrow?.setImageResource(R.drawable.small_container_right_arrow)
                    mLeftBack?.visibility = this.visibility
                } else {
                    mSmallFloatView?.setBackgroundResource(R.drawable.small_container_right_bg)
                    mSmallContainerLeftArrow?.visibility = this.visibility
                    mSmallContainerRightArrow?.visibility = GONE
                    mSmallContainerLeftArrow?.setImageResource(R.drawable.small_container_left_arrow)
                    mRightBack?.visibility = this.visibility
                }
            }
        }
        return super.onTouchEvent(motionEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onVideoClearScreenEvent(videoClearScreenEvent: VideoClearScreenEvent) {
        mIsClearScreen = videoClearScreenEvent.clearScreenMode
        visibility = if (mIsClearScreen) GONE else VISIBLE
    }

    /**
     * The coin handler is stopped and then dropped. Any call after this point finds it null.
     */
    override fun release() {
        // Stops the progress polling and unregisters both listeners that show() registered. It
        // also stops the coin ticks, drops the popup listener and dismisses a showing bubble, so
        // no callback reaches the view after it is removed.
        mProgressUpdateHandler?.stop()
        mProgressUpdateHandler = null
        LoginManager.getInstance().unregisterLoginListener(onLoginListener)
        EventBus.getDefault().unregister(this)
        mCoinScheduleHandler?.stop()
        mCoinSchedulerRunning = false
        mCoinScheduleHandler = null
        KwaiPopupGlobalStateManager.removeListener(mPopupGlobalStateListener)
        hideBubble()
    }

    override fun setOnFloatStatusListener(onFloatStatusListener: BaseFloatView.OnFloatStatusListener) {
        mOnFloatStatusListener = onFloatStatusListener
    }

    override fun setOnFloatViewClickListener(onFloatViewClickListener: FloatViewClickListener?) {
        mFloatViewClickListener = onFloatViewClickListener
    }

    /**
     * Reports the view as shown and tries to start the task. The login and EventBus listeners are
     * registered only on the first call, guarded by mHasRegisterLoginListener.
     */
    override fun show(photoId: Long) {
        reportTaskViewShow()
        mPhotoId = photoId
        startTaskInner()

        if (!mHasRegisterLoginListener) {
            mHasRegisterLoginListener = true
            LoginManager.getInstance().registerLoginListener(onLoginListener)
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The photo id is stored even when the clear-screen flag stops the view from being shown.
     */
    override fun showView(photoId: Long, viewGroup: ViewGroup?, activity: Activity) {
        mPhotoId = photoId
        if (mIsClearScreen) {
            return
        }
        WelfareFloatManager.showFloatView(viewGroup, activity)
    }

    /**
     * Clears the pause set by stopTask, so startTaskInner's guards decide whether progress
     * resumes.
     */
    override fun startTask() {
        mIsStopTask = false
        startTaskInner()
    }

    /**
     * Repeated calls do nothing until startTask clears the flag. Stopping keeps the current
     * fraction, so a later start continues from it.
     */
    override fun stopTask() {
        if (mIsStopTask) {
            return
        }
        mIsStopTask = true
        mProgressUpdateHandler?.stop()
        stopRedPacketLottie()
        stopCoinLottie()
    }

    override fun updateBottomStatus(welfareModel: WelfareCoinResultData) {
        doBindData(welfareModel)
    }

    /**
     * Rebinding happens only when the new model is not equal to the current one. needStartTask
     * still restarts progress even when the same model is passed.
     */
    override fun updateData(welfareModel: WelfareCoinResultData?, needStartTask: Boolean) {
        if (mCurrentModel != welfareModel) {
            mCurrentModel = welfareModel
            doBindData(mCurrentModel)
        }
        if (needStartTask) {
            startTaskInner()
        }
    }

    /**
     * The new duration takes effect on the next tick, which can move the computed fraction forward
     * or make the reading fall below the estimate and complete the stage.
     */
    override fun updateFloatViewCd(cd: Long) {
        mCurrentTaskDuration = cd * 1000
    }

    /**
     * The bubble's arrow background is chosen from the pendant's side when the bubble layout is
     * inflated, not when the builder is created.
     */
    private fun getBubbleLayout(): PopupInterface.OnViewStateCallback {
        return PopupInterface.OnViewStateCallback { _, inflater, viewGroup, _ ->
            val wrapContextIfNeed = WrapperUtils.wrapContextIfNeed(inflater.context)
            val bubbleView =
                LayoutInflater.from(wrapContextIfNeed)
                    .inflate(R.layout.welfare_float_view_bubble_tip, viewGroup, false)

            bubbleView.setBackgroundResource(
                if (isAtLeft(context, x)) R.drawable.bubble_left else R.drawable.bubble_right
            )
            bubbleView
        }
    }

    override fun handlePendentTipsWhenFirstShow(extraTaskInfo: ExtraTaskInfo?) {
    }
}
