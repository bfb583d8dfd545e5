/*
 * Shows a floating welfare pendant whose circular ring fills from the shared watch timer, while a
 * rolling number counts up coins and Lottie red-packet and coin animations play when a stage fills
 * or a boost stage is active. Server data enters through doBindData or updateData. A lazily
 * created ScheduleHandler drives the ring and hands a full ring to handleTaskFinishedEvent and the
 * status listener, and report outcomes are applied in handleTaskReportSuccess or
 * handleTaskReportError. The side arrows slide the pendant off-screen and back in a collapsed
 * style that shows only mHiddenContainer. A BitSet of hide reasons, fed by EventBus events
 * registered in show and removed in release, decides whether the view is GONE.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.animation.PathInterpolatorCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.kwai.theater.api.component.HomeActivity
import com.kwai.theater.api.proxy.ProxyFragmentActivity
import com.kwai.theater.component.base.home.WatchTubeCountDownTimer
import com.kwai.theater.component.base.popup.HomePopupManager
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.base.widget.CircularProgressBar
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig
import com.kwai.theater.component.base.widget.pendant.isAtLeft
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.model.ClearScreenModel
import com.kwai.theater.component.model.welfare.CoinAmountChangeListener
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayFinishedManager
import com.kwai.theater.component.slide.detail.event.HideOperationBarEvent
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockStatusEvent
import com.kwai.theater.component.welfare.R
import com.kwai.theater.component.welfare.floatView.BaseFloatView
import com.kwai.theater.component.welfare.floatView.FloatAutoLayoutManager
import com.kwai.theater.component.welfare.floatView.FloatViewClickListener
import com.kwai.theater.component.welfare.floatView.WelfareFloatManager
import com.kwai.theater.component.welfare.floatView.widget.ScrollNumber
import com.kwai.theater.component.welfare.floatView.widget.WelfareRoundedRectProgressBar
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData
import com.kwai.theater.component.welfare.scheme.WelfareCoinResultData
import com.kwai.theater.component.welfare.scheme.model.ExtraTaskInfo
import com.kwai.theater.component.welfare.scheme.model.NextStageInfo
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.logging.AppEnv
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

import java.util.BitSet

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fixed geometry comes from the PendantViewConfig passed to the base class; this subclass adds
 * task progress, the boost hint and collapse behaviour on top of it.
 */
class WelfareTaskPendantView(context: Context) : WelfareBasePendantView(
    context,
    PendantViewConfig(200.0f, 0.0f, 0.0f, 0.0f, 67.0f, 290.0f)
) {
    private val TAG = "WelfareTaskPendantView"

    internal var mScrollNumber: ScrollNumber? = null

    /**
     * Tick interval for the progress handler. doBindData sets it to 60 when cd is 30 or less and
     * to 120 otherwise, but getCurrentTaskHandler reads it only when it creates the handler, so a
     * new value takes effect only after release or an exception has nulled the handler.
     */
    private var UPDATE_INTERVAL_MS = 120

    /**
     * Ring fill in the range 0..1. It only grows within a stage and is reset to 0 on completion,
     * login, logout, report success and stopTask with reset.
     */
    private var mCircularProgress = 0.0f
    /**
     * Length of one stage in milliseconds (cd seconds × 1000). The progress tick puts it back to
     * 30000 when it is 0, so the division never uses zero.
     */
    private var mCurrentTaskDuration: Long = 30000L
    private var mCurrentModel: WelfareCoinResultData? = null
    /**
     * Local coin total used by the rolling number when logged out. doBindData sets it to
     * currentAmount, each full ring adds the stage amount, and login and logout clear it to 0.
     */
    private var mTotalAmount = 0.0f
    private var mPhotoId: Long = 0L
    private var mHasRegisterLoginListener = false
    private var mIsPageShowing = false

    private var mRightBack: View? = null
    private var mLeftBack: View? = null
    private var mBottomText: TextView? = null
    private var mRedPacket: ImageView? = null
    internal var mBoostHint: ViewGroup? = null
    private var mBoostHintImageContainer: ViewGroup? = null
    private var mRedPacketLottie: LottieAnimationView? = null
    internal var mBigCoinLottie: LottieAnimationView? = null
    private var mSmallCoinLottie: LottieAnimationView? = null
    private var mProgressBar: CircularProgressBar? = null
    private var mPendantBackground: View? = null
    private var mBottomLayout: ViewGroup? = null
    private var mCoinAmountChangeListener: CoinAmountChangeListener? = null
    private var mFloatViewClickListener: FloatViewClickListener? = null
    private var mProgressUpdateHandler: ScheduleHandler? = null
    private var mBubble: Popup? = null

    /**
     * True in collapsed style. handleFloatViewTranslateAnim flips it as its first state change;
     * while it is true, horizontal moves are disabled and the coin handler skips its animation.
     */
    private var mShowingSmallStyle = false
    private var mFloatRoot: ViewGroup? = null

    //红包区域隐藏态，主要包括到账的红包icon和 红包倒计时
    private var mHiddenContainer: ViewGroup? = null
    private var mHiddenImage: ImageView? = null
    private var mHiddenProgressBar: WelfareRoundedRectProgressBar? = null
    /**
     * Activity from the last showView call; the event handlers check its proxy type before
     * changing the hide bits.
     */
    private var mShowActivity: Activity? = null

    private var mRewardArea: View? = null

    /**
     * Set by stopTask and cleared only by startTask. While it is true startTaskInner does nothing,
     * so internal restarts (report success, boost hint) cannot undo an external stop.
     */
    private var mIsStopTask = false

    private var mDetailShowBlock = false
    /**
     * Reasons to hide the pendant, by bit index: 1 for clear-screen mode, 2 for episode locking, 3
     * for a hidden operation bar. mDetailShowBlock records whether the bits that matter for the
     * current activity are set.
     */
    private var mDetailShowVisibleFlag: BitSet = BitSet()

    private var mFloatViewWidth: Int = 0

    //记录当前progress进度
    private var mProgressValue = 0.0f
    /**
     * Set through setFeedAdScene; together with the remote config it selects the feed-ad boost
     * style.
     */
    private var mIsFeedAdScene = false
    private var mOnFloatStatusListener: BaseFloatView.OnFloatStatusListener? = null

    //正在显示 boost 文案
    internal var mBoostHintShowing = false

    //是否显示过boost文案
    private var mBoostHintShowed = false

    //feed流场景下是否显示过boost文案
    private var mBoostHintAdShowed = false

    /**
     * Cleared while the boost hint expands and restored when the hint shrinks or after a big-coin
     * animation; isDraggable reads it.
     */
    internal var mDraggable = true

    /**
     * Coin animation run by this handler after startCoinLottie schedules it. It picks the big coin
     * Lottie when the ring has just filled and the small one otherwise, and it hides the static
     * red packet while the animation plays.
     */
    private var mCoinScheduleHandler: ScheduleHandler? = ScheduleHandler(1000) {
        var lottieView = if (mWhenFullCircle) {
            mBigCoinLottie
        } else {
            mSmallCoinLottie
        }
        // In collapsed style no coin animation plays, and the full-ring flag is dropped so the
        // next run uses the small coin.
        if (mShowingSmallStyle) {
            //小button样式状态下，停止动画播放
            mWhenFullCircle = false
            return@ScheduleHandler
        }
        lottieView?.apply {
            cancelAnimation()
            removeAllAnimatorListeners()
            enableMergePathsForKitKatAndAbove(true)
            setAnimation(getCoinLottie(lottieView == mBigCoinLottie))
            // Listeners were removed above so repeated runs do not stack; end and cancel both
            // restore the static packet and hide the Lottie view.
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    mRedPacket?.apply {
                        visibility = View.GONE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    mRedPacket?.apply {
                        visibility = View.VISIBLE
                    }
                    lottieView?.apply {
                        visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    mRedPacket?.apply {
                        visibility = View.VISIBLE
                    }
                    lottieView?.apply {
                        visibility = View.GONE
                    }
                }
            })
            visibility = View.VISIBLE
            playAnimation()
        }
    }
    /**
     * Keeps startCoinLottie from scheduling the coin handler twice; stopCoinLottie and release
     * clear it.
     */
    private var mCoinSchedulerRunning = false

    //进度是否已满
    internal var mWhenFullCircle = false

    private val mPopupGlobalStateListener: IPopupGlobalStateListener =
        object : IPopupGlobalStateListener {
            override fun onPopupShow(activity: Activity, popup: Popup) {}

            // Deferred boost hint. doBindData registers this listener when a dialog blocks the
            // hint. On any popup dismissal the hint is shown once the home dialog list is empty,
            // the model is still in boost stage 1 and the style is not low speed; showBoostHint
            // itself skips repeats.
            override fun onPopupDismiss(activity: Activity, popup: Popup) {
                if (HomePopupManager.isDialogListClear()) {
                    //没有其他弹窗
                    if (!mBoostHintShowed || (!mBoostHintAdShowed && isFeedAdBoostStyle())) {
                        if (mCurrentModel?.boostStage == 1 && !isLowSpeedStyle) {
                            showBoostHint()
                        }
                    }
                }
            }

            override fun onPopupDiscard(activity: Activity, popup: Popup) {}
        }

    //登录回调
    private val onLoginListener: LoginManager.OnLoginListener =
        object : LoginManager.OnLoginListener {
            // A new account starts from zero: both progress bars and the local total are reset,
            // and all boost hint flags are cleared so the hint can show again.
            override fun onLoginSuccess() {
                //重置页面状态
                mCircularProgress = 0.0f
                mProgressValue = 0f
                mProgressBar?.apply {
                    setProgress(0f)
                }
                mHiddenProgressBar?.apply {
                    setProgress(0f)
                }
                mOnFloatStatusListener?.onHandleLoginStatusCallback(true)
                mTotalAmount = 0.0f
                mBoostHintShowed = false
                mBoostHintAdShowed = false
                mBoostHintShowing = false
            }

            override fun onLoginFailure(errorMsg: String?) {}

            // Resets progress and the local total the same way login does, but keeps the boost
            // hint flags.
            override fun onLogout() {
                //重置页面状态
                mCircularProgress = 0.0f
                mProgressValue = 0f
                mProgressBar?.apply {
                    setProgress(0f)
                }
                mHiddenProgressBar?.apply {
                    setProgress(0f)
                }
                mOnFloatStatusListener?.onHandleLoginStatusCallback(false)
                mTotalAmount = 0.0f
            }
        }

    private fun getCoinLottie(isBig: Boolean) = if (isBig) {
        R.raw.welfare_pendant_big_coin_lottie
    } else {
        R.raw.welfare_pendant_small_coin_lottie
    }

    private fun getRedPacketLottie() = R.raw.welfare_pendant_red_packet_lottie

    /**
     * Marks the page as not showing, so onVideoClearScreenEvent ignores events until showView runs
     * again.
     */
    override fun hideView() {
        mIsPageShowing = false
        WelfareFloatManager.removeFloatView()
    }

    /**
     * Reports INVISIBLE while the collapsed container is shown and VISIBLE otherwise, whatever the
     * view's own visibility is.
     */
    override fun getStatusType() = if (mHiddenContainer?.visibility == View.VISIBLE) {
        "INVISIBLE"
    } else {
        "VISIBLE"
    }

    /**
     * Binds the children of the inflated layout. The rolling number starts GONE and doBindData
     * decides its visibility. One click listener is shared by the arrows, the collapsed container,
     * the reward area and the root, and WelfarePendantClickListener tells them apart by view
     * identity.
     */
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
        mRedPacket = view.findViewById(R.id.welfare_pendant_packet)
        mRedPacketLottie = view.findViewById(R.id.red_packet_lottie)
        mBigCoinLottie = view.findViewById(R.id.big_coin_lottie)
        mSmallCoinLottie = view.findViewById(R.id.small_coin_lottie)
        mFloatRoot = view.findViewById(R.id.float_root)
        mHiddenContainer = view.findViewById(R.id.hidden_container)
        mHiddenImage = view.findViewById(R.id.hidden_image)
        mRewardArea = view.findViewById(R.id.reward_area)
        mScrollNumber?.visibility = View.GONE

        val listener = WelfarePendantClickListener()
        mLeftBack?.apply { setOnClickListener(DuplicatedClickListener(listener)) }
        mRightBack?.apply { setOnClickListener(DuplicatedClickListener(listener)) }
        mHiddenContainer?.apply { setOnClickListener(DuplicatedClickListener(listener)) }
        mRewardArea?.apply { setOnClickListener(DuplicatedClickListener(listener)) }

        mHiddenProgressBar = view.findViewById(R.id.rect_progress_bar)
        view.setOnClickListener(DuplicatedClickListener(listener))
    }

    /**
     * Each read inflates a fresh layout and rebinds every field to it, replacing the earlier child
     * references.
     */
    override val childView: View get() {
        val view = FrameLayout.inflate(context, R.layout.welfare_pendant_layout_2, null)
        doBindView(view)
        return view
    }

    /**
     * Creates the progress handler on first use and caches it. An exception during creation is
     * reported and the handler is dropped, so the next call tries again.
     */
    private fun getCurrentTaskHandler(): ScheduleHandler? {
        try {
            if (mProgressUpdateHandler == null) {
                mProgressUpdateHandler = ScheduleHandler(UPDATE_INTERVAL_MS.toLong()) {
                    val isLogin = LoginManager.getInstance().isLogin()
                    if (mCurrentTaskDuration == 0L) {
                        mCurrentTaskDuration = 30000L
                    }
                    // The timer value divided by the duration gives the fill, and the fill only
                    // moves forward. Example: duration 30000, fill 0.4, value 15000 → 15000 ≥
                    // 11999.99 and lies in (12000, 30000), so the fill becomes 0.5. A value at or
                    // above the duration leaves the fill unchanged. A value below the current
                    // fill, such as 200, takes the else branch and fills the ring.
                    val current = WatchTubeCountDownTimer.getInstance().getTimeRemaining()
                        .toFloat()
                    if (current >= mCircularProgress * mCurrentTaskDuration - 0.01f) {
                        if (current < mCurrentTaskDuration && current > mCircularProgress * mCurrentTaskDuration) {
                            mCircularProgress = current / mCurrentTaskDuration
                        }
                    } else {
                        mCircularProgress = 1.0f
                    }
                    mProgressBar?.apply {
                        setProgress(mCircularProgress)
                    }
                    mHiddenProgressBar?.apply {
                        setProgress(mCircularProgress)
                    }
                    // A full ring adds the stage amount to the local total, stops ticking and
                    // hands over to handleTaskFinishedEvent; startTaskInner has to start the
                    // handler again for the next stage.
                    if (mCircularProgress >= 1.0f) {
                        mCurrentModel?.apply {
                            mTotalAmount += amount
                        }
                        mProgressUpdateHandler?.stop()
                        handleTaskFinishedEvent()
                    } else {
                        mCurrentModel?.apply {
                            // Pending coins are the stage amount scaled by the fill, added to the
                            // server total when logged in or to the local total otherwise.
                            // Example: amount 100, fill 0.5, currentAmount 2000 → the number rolls
                            // to 2050 and the listener receives 2050. Nothing rolls while the
                            // timer value is below 1000.
                            mProgressValue = amount.toFloat() * mCircularProgress
                            val currentAmount =
                                if (isLogin) currentAmount.toFloat() else mTotalAmount
                            mScrollNumber?.apply {
                                if (current.toInt() >= 1000) {
                                    val plusAmount = currentAmount + mProgressValue
                                    plusTo(
                                        plusAmount.toInt(),
                                        700,
                                        isLowSpeedStyle
                                    )
                                    mCoinAmountChangeListener?.onCoinAmountChange(
                                        plusAmount.toInt()
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
            mProgressUpdateHandler?.apply {
                stop()
                mProgressUpdateHandler = null
            }
        }

        return mProgressUpdateHandler
    }

    /**
     * Starts the next cycle from zero and tells the status listener. In a normal stage (boostStage
     * 0, not low speed) the red packet plays once and the big coin follows 760 ms later; boost
     * stages rely on the looping animations started in startTaskInner instead.
     */
    private fun handleTaskFinishedEvent() {
        mCircularProgress = 0.0f
        mProgressValue = 0f
        mOnFloatStatusListener?.onHandleNextStageCallback()
        // Makes the next run of the coin handler pick the big coin Lottie.
        mWhenFullCircle = true
        if (mCurrentModel?.boostStage == 0 && !isLowSpeedStyle) {
            //非boost slot才立即显示红包
            startRedPacketLottie(false)
            Utils.runOnUiThreadDelay({
                showBigCoinLottie()
            }, 760)
        }

        // Font size and left margin follow the low-speed style, matching what doBindData applies.
        mScrollNumber?.apply {
            setFontSize(if (isLowSpeedStyle) 12f else 14f)
        }
        mScrollNumber?.apply {
            if (isLowSpeedStyle) {
                ViewUtils.setMargins(this, 46f, null, null, null)
            } else {
                ViewUtils.setMargins(this, 45f, null, null, null)
            }
        }
    }

    /**
     * Does nothing if the Lottie is already animating, so the infinite loop started by
     * startTaskInner is not restarted; with repeat false it plays once. The static red packet is
     * hidden while the Lottie runs and shown again on end or cancel.
     */
    private fun startRedPacketLottie(repeat: Boolean = true) {
        mRedPacketLottie?.apply {
            if (isAnimating) {
                return@apply
            }
            cancelAnimation()
            removeAllAnimatorListeners()
            enableMergePathsForKitKatAndAbove(true)
            setAnimation(getRedPacketLottie())
            repeatCount = if (repeat) {
                LottieDrawable.INFINITE
            } else {
                0
            }
            setSpeed(0.965f)
            visibility = View.VISIBLE
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    mRedPacket?.apply {
                        visibility = View.GONE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    mRedPacket?.apply {
                        visibility = View.VISIBLE
                    }
                    visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    mRedPacket?.apply {
                        visibility = View.VISIBLE
                    }
                    visibility = View.GONE
                }
            })
            playAnimation()
        }
    }

    /**
     * Shows the expanding boost hint at most once per flag: the feed-ad flag in feed-ad boost
     * style and the normal flag otherwise. Clipping is turned off on this view and its parent so
     * the widening hint can draw outside the pendant's bounds. The next stage countdown starts
     * together with the animations.
     */
    private fun showBoostHint() {
        val boostHintShowed =
            if (isFeedAdBoostStyle()) mBoostHintAdShowed else mBoostHintShowed
        if (mBoostHintShowing || boostHintShowed) {
            Logger.d(TAG, "showBoostHint: already showing or showed, skip")
            return
        } else {
            Logger.d(TAG, "showBoostHint: start showing boost hint")
        }
        clipChildren = false
        (parent as? ViewGroup)?.let {
            it.clipChildren = false
        }
        mBoostHint?.visibility = View.VISIBLE
        (mBoostHintImageContainer?.getChildAt(0) as? ImageView)?.apply {
            if (!isFeedAdBoostStyle()) {
                mScrollNumber?.apply { visibility = View.GONE }
                setImageResource(R.drawable.boost_hint_image)
            } else {
                mScrollNumber?.apply { visibility = View.VISIBLE }
                if (isAtLeft) {
                    setImageResource(R.drawable.welfare_pendant_strong_hint)
                } else {
                    setImageResource(R.drawable.welfare_pendant_strong_hint_right)
                }
            }
        }
        mBoostHintShowing = true
        if (isFeedAdBoostStyle()) {
            mBoostHintAdShowed = true
        } else {
            mBoostHintShowed = true
        }
        //动效开始之后，启动下一轮cd
        startTaskInner()
        showBoostHintWidthAnimation()
        showBoostHintAlphaAnimation()
    }

    /**
     * Fades the hint in over 100 ms and out 4900 ms later, so the fade-out ends at about 5000 ms,
     * when the shrink that starts at 4650 ms and lasts 350 ms also finishes.
     */
    private fun showBoostHintAlphaAnimation() {
        val fadeIn = ValueAnimator.ofFloat(0f, 1f)
        fadeIn.duration = 100L
        fadeIn.interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f)
        fadeIn.addUpdateListener { animation: ValueAnimator ->
            val alpha = animation.animatedValue as Float
            mBoostHint?.apply {
                setAlpha(alpha)
            }
        }
        fadeIn.start()
        Utils.runOnUiThreadDelay({
            val fadeOut = ValueAnimator.ofFloat(1f, 0f)
            fadeOut.duration = 100L
            fadeOut.interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f)
            fadeOut.addUpdateListener { animation: ValueAnimator ->
                val alpha = animation.animatedValue as Float
                mBoostHint?.apply {
                    setAlpha(alpha)
                }
            }
            fadeOut.start()
        }, 4900)
    }

    /**
     * Widens the hint from 60 dp to 258 dp (168 dp in feed-ad style) over 360 ms, turning drag off
     * as soon as it starts, then shrinks it back 4650 ms later. ShrinkWidthListener restores the
     * pendant's state when the shrink starts.
     */
    private fun showBoostHintWidthAnimation() {
        var vectorLeft = ViewUtils.dip2px(context, 60F)
        var vectorRight = ViewUtils.dip2px(context, 258F)
        if (isFeedAdBoostStyle()) {
            vectorLeft = ViewUtils.dip2px(context, 60F)
            vectorRight = ViewUtils.dip2px(context, 168F)
        }
        val valueAnimator = ValueAnimator.ofInt(vectorLeft, vectorRight)
        valueAnimator.duration = 360L
        valueAnimator.interpolator =
            PathInterpolatorCompat.create(0.46f, 0f, 0.38f, 1f)
        valueAnimator.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Int
            setBoostHintWidth(value)
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                mDraggable = false
            }
        })
        valueAnimator.start()
        Utils.runOnUiThreadDelay({
            val valueAnimator = ValueAnimator.ofInt(vectorRight, vectorLeft)
            valueAnimator.duration = 350L
            valueAnimator.interpolator =
                PathInterpolatorCompat.create(0.76f, 0f, 0.67f, 1f)
            valueAnimator.addUpdateListener { animation: ValueAnimator ->
                val value = animation.animatedValue as Int
                setBoostHintWidth(value)
            }
            valueAnimator.addListener(ShrinkWidthListener(this@WelfareTaskPendantView))
            valueAnimator.start()
        }, 4650)
    }

    /**
     * Holds the pendant explicitly so it can reach its internal fields. When the shrink starts it
     * sets the hint width to 60 dp, shows the number only in feed-ad style, clears the showing
     * flag, re-enables drag and calls updateData with the same model, which skips rebinding and
     * only restarts the task.
     */
    internal class ShrinkWidthListener(private var mPendantView: WelfareTaskPendantView) :
        AnimatorListenerAdapter() {
        override fun onAnimationStart(animator: Animator) {
            mPendantView.apply {
                mBoostHint?.apply {
                    setBoostHintWidth(ViewUtils.dip2px(context, 60F))
                }
                mScrollNumber?.apply {
                    visibility = if (isFeedAdBoostStyle()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                mBoostHintShowing = false
                mDraggable = true
                updateData(mCurrentModel, true)
            }
        }
    }

    /**
     * Applies server data: tick interval, stage length, number, bottom title, boost state and the
     * collapsed image. When the stage length changes, the fill is recomputed from the timer.
     * Example: cd 20 gives 20000 ms, and a timer value of 5000 gives a fill of 0.25, clamped to
     * 0..1.
     */
    override fun doBindData(data: WelfareCoinResultData?) {
        mCurrentModel = data
        data?.apply {
            UPDATE_INTERVAL_MS = if (cd <= 30) {
                60
            } else {
                120
            }
            val taskDuration = cd * 1000L
            if (taskDuration != mCurrentTaskDuration && taskDuration > 0L) {
                // 更换 cd 修正进度
                val current = WatchTubeCountDownTimer.getInstance().getTimeRemaining().toFloat()
                mCircularProgress = (current / taskDuration).coerceIn(0.0f, 1.0f)
                mProgressBar?.apply {
                    setProgress(mCircularProgress)
                }
                mHiddenProgressBar?.apply {
                    setProgress(mCircularProgress)
                }
            }
            // Stored even when cd is 0 or negative; the progress tick then falls back to 30000.
            mCurrentTaskDuration = taskDuration
            mScrollNumber?.apply {
                setValue((currentAmount + mProgressValue).toInt(), isLowSpeedStyle)
            }
            mScrollNumber?.apply {
                setFontSize(if (isLowSpeedStyle) 12f else 14f)
            }
            mScrollNumber?.apply {
                if (isLowSpeedStyle) {
                    ViewUtils.setMargins(this, 46f, null, null, null)
                } else {
                    ViewUtils.setMargins(this, 45f, null, null, null)
                }
            }
            // A missing title, or the literal text "null", hides the bottom layout.
            if (stageTitle.isNullOrEmpty() || TextUtils.equals(stageTitle, "null")) {
                mBottomLayout?.visibility = View.GONE
            } else {
                mBottomText?.text = stageTitle
                mBottomLayout?.visibility = View.VISIBLE
            }
            // Stage 0 has no boost loop, so any red-packet or coin animation left over from a
            // boost stage is stopped.
            if (boostStage == 0) {
                stopRedPacketLottie()
                stopCoinLottie()
            }
            // In boost stage 1 the hint is tried after 700 ms if it has not been shown yet. If a
            // home dialog is listed or showing, the popup listener is registered to try again on
            // dismissal.
            if (((!mBoostHintShowed && !isLowSpeedStyle) || (!mBoostHintAdShowed && isFeedAdBoostStyle())) && boostStage == 1) {
                Utils.runOnUiThreadDelay({
                    if (HomePopupManager.isDialogListClear() && !HomePopupManager.isDialogShowing()) {
                        showBoostHint()
                    } else {
                        KwaiPopupGlobalStateManager.addListener(mPopupGlobalStateListener)
                    }
                }, 700)
            } else {
                // Otherwise the number is hidden only while the normal-style boost hint is on
                // screen in stage 1.
                mScrollNumber?.visibility =
                    if (!mBoostHintShowing || boostStage != 1 || isLowSpeedStyle || isFeedAdBoostStyle()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
            // The local total is reset to the server amount on every bind.
            mTotalAmount = currentAmount.toFloat()
        }
        // isAtLeft uses the current x, so the collapsed image faces the side the pendant sits on.
        handleHiddenImage(isAtLeft(context, x), readyToReward())
    }

    override fun getCurrentProgress(): Float {
        return mCircularProgress
    }

    /**
     * Prefers the value the rolling number shows. Without the number it falls back to the server
     * amount plus pending coins, or to 0 when there is no model.
     */
    override fun getCurrentAmount(): Int {
        return mScrollNumber?.getCurrentValue() ?: (mCurrentModel?.run {
            (currentAmount + mProgressValue).toInt()
        } ?: 0)
    }

    /**
     * Only the left side is handled here: the left arrow copies the pendant's visibility and the
     * right arrow is hidden. On the right side nothing changes.
     */
    override fun setIsLandscape(isLandscape: Boolean) {
        super.setIsLandscape(isLandscape)
        if (isAtLeft(context, x, isLandscape)) {
            mLeftBack?.apply {
                visibility = this@WelfareTaskPendantView.visibility
            }
            mRightBack?.apply {
                visibility = View.GONE
            }
        }
    }

    override fun disableXMove(): Boolean {
        return mShowingSmallStyle
    }

    override fun getExpandStyle(): Boolean {
        return !mShowingSmallStyle
    }

    /**
     * Dragging is off while the boost hint animates and while the collapse bubble is showing.
     */
    override fun isDraggable(): Boolean {
        if (mDraggable) {
            if (mBubble == null || mBubble?.isShowing() == false) {
                return true
            }
        }
        return false
    }

    override fun setOnFloatStatusListener(listener: BaseFloatView.OnFloatStatusListener) {
        mOnFloatStatusListener = listener
    }

    /**
     * A failed report hides the pendant, which still takes layout space, and tells the auto layout
     * manager that the task ended.
     */
    override fun handleTaskReportError() {
        visibility = View.INVISIBLE
        FloatAutoLayoutManager.taskFinish()
    }

    override fun callbackHandleLoginStatus(isLogin: Boolean) {
        mOnFloatStatusListener?.onHandleLoginStatusCallback(isLogin)
    }

    /**
     * Resets the ring. A finished task, or one with no next stage, enters the finished state:
     * bars, background and number are hidden, the closed packet is shown, and the finished title
     * or the default text is set. Otherwise the next stage's cd, amount and title are copied into
     * the current model, with missing values becoming 0 or null, and the task restarts.
     * mCurrentTaskDuration is not changed here; it follows doBindData or updateFloatViewCd.
     */
    override fun handleTaskReportSuccess(data: ReportWelfareTaskFinishedResultData) {
        try {
            mProgressBar?.setProgress(0f)
            mHiddenProgressBar?.setProgress(0f)
            mCircularProgress = 0.0f
            mProgressValue = 0f
            if (isTaskFinish(data) || data.nextStage == null) {
                mOnFloatStatusListener?.onTaskFinishCallback()
                mProgressBar?.visibility = View.GONE
                mHiddenProgressBar?.visibility = View.GONE
                mPendantBackground?.visibility = View.GONE
                mScrollNumber?.visibility = View.GONE
                mRedPacket?.setImageResource(com.kwai.theater.component.welfare.R.drawable.red_packet_closed)
                mBottomText?.text = mCurrentModel?.finishedTitle ?: "去赚钱"
                return
            }

            // 展示后续阶段任务
            val nextStage: NextStageInfo? = data.nextStage
            mCurrentModel?.apply {
                cd = nextStage?.cd ?: 0
            }
            mCurrentModel?.apply {
                amount = nextStage?.amount ?: 0
            }
            mCurrentModel?.apply {
                stageTitle = nextStage?.stageTitle
            }
            startTaskInner()
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Toggles between the expanded and collapsed styles. The pendant slides off its screen edge in
     * 300 ms, the visible container is swapped when that slide ends, and after a 300 ms start
     * delay it slides back to its resting x. The first measured width is cached and used as the
     * off-screen target on the left.
     */
    private fun handleFloatViewTranslateAnim() {
        clearAnimation()
        if (mFloatViewWidth == 0) {
            mFloatViewWidth = width
        }
        mShowingSmallStyle = !mShowingSmallStyle
        val startX = if (isAtLeft(context, x, mIsLandscape)) {
            -mFloatViewWidth.toFloat()
        } else {
            if (mIsLandscape) {
                ViewUtils.getScreenHeight(context).toFloat()
            } else {
                ViewUtils.getScreenWidth(context).toFloat()
            }
        }
        // On the right side the pendant rests 44 dp from the edge when collapsed and 80 dp when
        // expanded, using screen height as the width in landscape. Example: a 1080 px screen where
        // 44 dp is 132 px gives 1080 − 132 = 948.
        val endX = if (isAtLeft(context, x, mIsLandscape)) {
            0f
        } else {
            if (mShowingSmallStyle) {
                if (mIsLandscape) {
                    (ViewUtils.getScreenHeight(context) - ViewUtils.dip2px(context, 44f)).toFloat()
                } else {
                    (ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(context, 44f)).toFloat()
                }
            } else {
                if (mIsLandscape) {
                    (ViewUtils.getScreenHeight(context) - ViewUtils.dip2px(context, 80f)).toFloat()
                } else {
                    (ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(context, 80f)).toFloat()
                }
            }
        }
        val xInterpolator = PathInterpolator(0f, 0f, 0.58f, 1f)
        val fadeOut =
            ObjectAnimator.ofFloat(this, "translationX", startX).setDuration(300).apply {
                interpolator = xInterpolator
            }
        val fadeIn = ObjectAnimator.ofFloat(this, "translationX", endX).setDuration(300).apply {
            startDelay = 300
            interpolator = xInterpolator
        }

        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(fadeOut, fadeIn)
        // Swapping on cancel as well keeps the containers in line with mShowingSmallStyle when the
        // set is interrupted.
        fadeOut.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (mShowingSmallStyle) {
                    mFloatRoot?.visibility = View.GONE
                    mHiddenContainer?.visibility = View.VISIBLE
                } else {
                    mFloatRoot?.visibility = View.VISIBLE
                    mHiddenContainer?.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                if (mShowingSmallStyle) {
                    mFloatRoot?.visibility = View.GONE
                    mHiddenContainer?.visibility = View.VISIBLE
                } else {
                    mFloatRoot?.visibility = View.VISIBLE
                    mHiddenContainer?.visibility = View.GONE
                }
            }
        })
        // After collapsing, a one-time hint bubble is shown 24 dp below the pendant unless KvUtils
        // reports that it was shown before.
        fadeIn.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (mShowingSmallStyle) {
                    if (!KvUtils.hasWelfareBubbleShow()) {
                        showHideHintBubblePop(
                            ActivityContext.getInstance()
                                .currentOptimizeActivity, 0, y + ViewUtils.dip2px(context, 24f)
                        )
                    }
                }
            }
        })
        animatorSet.start()
    }

    /**
     * The arrows hide while the pendant is dragged. On release only the arrow for the current side
     * is restored, and the collapsed image is re-aligned to that side; the event is then passed on
     * to the base class.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                mLeftBack?.apply {
                    visibility = View.INVISIBLE
                }
                mRightBack?.apply {
                    visibility = View.INVISIBLE
                }
            }

            MotionEvent.ACTION_UP -> {
                if (isAtLeft(context, x, mIsLandscape)) {
                    mLeftBack?.apply {
                        visibility = this@WelfareTaskPendantView.visibility
                    }
                } else {
                    mRightBack?.apply {
                        visibility = this@WelfareTaskPendantView.visibility
                    }
                }
                handleHiddenImage(isAtLeft(context, x), readyToReward())
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Acts only in the episode home proxy and while the page is showing, and ignores translucent
     * mode. Bit 1 is set only for OPEN mode, so any other mode clears it. The pendant hides while
     * any bit is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        if (mShowActivity !is ProxyFragmentActivity.TubeEpisodeHomeActivityProxy) {
            return
        }
        if (!mIsPageShowing) {
            return
        }
        if (event.clearScreenMode != ClearScreenModel.TRANSLUCENT) {
            mDetailShowVisibleFlag.set(1, event.clearScreenMode == ClearScreenModel.OPEN)
            mDetailShowBlock = !mDetailShowVisibleFlag.isEmpty
            Logger.d(TAG, "onVideoClearScreenEvent isClearScreen:" + mDetailShowBlock)
            visibility = if (mDetailShowBlock) View.GONE else View.VISIBLE
        }
    }

    /**
     * When HOST_API_VERSION is 27 or higher, this is ignored unless the activity is the landscape
     * proxy or the event forces exit. The landscape proxy hides by bit 3 alone, other activities
     * by any bit. The arrow on the current side copies the pendant's visibility, and the other
     * arrow is hidden only when the pendant is visible. Any exception is caught and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideOperationBarEvent(event: HideOperationBarEvent) {
        try {
            if (AppEnv.HOST_API_VERSION >= 27 &&
                mShowActivity !is ProxyFragmentActivity.TubeLandscapeHomeActivityProxy &&
                !event.forceExit
            ) {
                return
            }
            mDetailShowVisibleFlag.set(3, event.isHide)
            mDetailShowBlock = if (mShowActivity is ProxyFragmentActivity.TubeLandscapeHomeActivityProxy) {
                mDetailShowVisibleFlag[3]
            } else {
                !mDetailShowVisibleFlag.isEmpty
            }
            visibility = if (mDetailShowBlock) View.GONE else View.VISIBLE
            if (isAtLeft(context, x, mIsLandscape)) {
                mLeftBack?.apply {
                    visibility = this@WelfareTaskPendantView.visibility
                }
                if (getVisibility() == View.VISIBLE) {
                    mRightBack?.apply {
                        visibility = View.GONE
                    }
                }
            } else {
                mRightBack?.apply {
                    visibility = this@WelfareTaskPendantView.visibility
                }
                if (getVisibility() == View.VISIBLE) {
                    mLeftBack?.apply {
                        visibility = View.GONE
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Acts only in the episode home proxy: bit 2 tracks the locking state, and the pendant hides
     * while any bit is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockEvent(event: EpisodeLockStatusEvent) {
        if (mShowActivity !is ProxyFragmentActivity.TubeEpisodeHomeActivityProxy) {
            return
        }
        mDetailShowVisibleFlag.set(2, event.showLocking)
        mDetailShowBlock = !mDetailShowVisibleFlag.isEmpty
        Logger.d(TAG, "onEpisodeUnlockEvent isClearScreen:" + mDetailShowBlock)
        visibility = if (mDetailShowBlock) View.GONE else View.VISIBLE
    }

    /**
     * The arrows and the collapsed container toggle the style, but clicks are ignored while the
     * boost hint or the bubble is up; only the collapsed container logs the click. Any other view
     * opens the task through the float-view listener when expanded, and in collapsed style only
     * the reward area does.
     */
    inner class WelfarePendantClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (view == mLeftBack || view == mRightBack || view == mHiddenContainer) {
                //触发boost文案显示，这个点击不生效
                if (mBoostHintShowing) {
                    return
                }
                //气泡透明提示点击不再响应事件
                if (mBubble != null && mBubble?.isShowing() == true) {
                    return
                }
                handleFloatViewTranslateAnim()
                if (view == mHiddenContainer) {
                    logClick(false)
                }
            } else if (!mShowingSmallStyle || view == mRewardArea) {
                mFloatViewClickListener?.onClick()
                logClick(!mShowingSmallStyle)
            }
        }

    }

    /**
     * Clears the stop flag first, since startTaskInner refuses to run while it is set.
     */
    override fun startTask() {
        mIsStopTask = false
        startTaskInner()
    }

    /**
     * Runs once per stop: repeated calls return until startTask clears the flag. With reset, the
     * ring and pending coins are zeroed and the number shows the plain server amount.
     */
    override fun stopTask(reset: Boolean) {
        if (mIsStopTask) return
        mIsStopTask = true
        mProgressUpdateHandler?.stop()
        stopRedPacketLottie()
        stopCoinLottie()
        if (reset) {
            mCircularProgress = 0.0f
            mProgressValue = 0f
            mCurrentModel?.apply {
                var currentAmount = currentAmount + mProgressValue
                mScrollNumber?.setValue(currentAmount.toInt())
            }
        }
    }

    /**
     * Listeners are removed even when nothing is animating; then the static packet is shown and
     * the Lottie hidden.
     */
    private fun stopRedPacketLottie() {
        mRedPacketLottie?.apply {
            if (isAnimating)
                cancelAnimation()
            removeAllAnimatorListeners()
            mRedPacket?.visibility = View.VISIBLE
            mRedPacketLottie?.visibility = View.GONE
        }
    }

    /**
     * Cancels both coin Lotties, whose listeners restore the packet, and stops the scheduled coin
     * handler.
     */
    private fun stopCoinLottie() {
        if (mSmallCoinLottie?.isAnimating == true) {
            mSmallCoinLottie?.cancelAnimation()
        }
        if (mBigCoinLottie?.isAnimating == true) {
            mBigCoinLottie?.cancelAnimation()
        }
        mCoinScheduleHandler?.stop()
        mCoinSchedulerRunning = false
    }

    /**
     * The first coin run starts after 760 ms; the flag blocks duplicate scheduling until
     * stopCoinLottie or release clears it.
     */
    private fun startCoinLottie() {
        if (mCoinSchedulerRunning) return
        mCoinScheduleHandler?.delayStart(760)
        mCoinSchedulerRunning = true
    }

    /**
     * Plays the big coin once. On end it also stops the red packet, and on end or cancel it
     * re-enables drag 700 ms later if drag was off.
     */
    private fun showBigCoinLottie() {
        mBigCoinLottie?.apply {
            cancelAnimation()
            removeAllAnimatorListeners()
            enableMergePathsForKitKatAndAbove(true)
            setAnimation(getCoinLottie(true))
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    stopRedPacketLottie()
                    visibility = View.GONE
                    if (!mDraggable) {
                        Utils.runOnUiThreadDelay({
                            mDraggable = true
                        }, 700)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    mRedPacket?.visibility = View.VISIBLE
                    mRedPacketLottie?.visibility = View.GONE
                    visibility = View.GONE
                    if (!mDraggable) {
                        Utils.runOnUiThreadDelay({
                            mDraggable = true
                        }, 700)
                    }
                }
            })
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    /**
     * Rebinds only when a different model instance arrives; passing the same instance with
     * startCoinAnim true only restarts the task.
     */
    override fun updateData(data: WelfareCoinResultData?, startCoinAnim: Boolean) {
        if (mCurrentModel !== data) {
            mCurrentModel = data
            doBindData(data)
        }
        if (startCoinAnim) {
            startTaskInner()
        }
    }

    override fun resetAdBoostHintStatus() {
        mBoostHintAdShowed = false
    }

    override fun registerCoinAmountChangeListener(listener: CoinAmountChangeListener) {
        mCoinAmountChangeListener = listener
    }

    override fun setFeedAdScene(isFeedAdScene: Boolean) {
        mIsFeedAdScene = isFeedAdScene
    }

    /**
     * Taken from the current model's isLowSpeed; false when there is no model.
     */
    val isLowSpeedStyle: Boolean
        get() {
            mCurrentModel?.apply {
                return isLowSpeed
            }
            return false
        }

    override fun handlePendentTipsWhenFirstShow(info: ExtraTaskInfo?) {
    }

    /**
     * Reports the show, starts the task, and registers the login listener and the EventBus
     * subscriber once per instance; release unregisters both.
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
     * Recomputes the hide decision for the new activity. The home activity clears every bit, the
     * landscape proxy uses bit 3 only, the episode proxy drops bit 3 and uses the rest, and other
     * activities use any bit. Visibility is applied only if the float manager accepted the view.
     */
    override fun showView(photoId: Long, container: ViewGroup?, activity: Activity) {
        mPhotoId = photoId
        mShowActivity = activity
        Logger.d(TAG, "showView isClearScreen:" + mDetailShowBlock)
        mDetailShowBlock = if (activity is HomeActivity) {
            mDetailShowVisibleFlag.clear()
            false
        } else {
            if (mShowActivity is ProxyFragmentActivity.TubeLandscapeHomeActivityProxy) {
                mDetailShowVisibleFlag[3]
            } else {
                if (mShowActivity is ProxyFragmentActivity.TubeEpisodeHomeActivityProxy) {
                    mDetailShowVisibleFlag.clear(3)
                    !mDetailShowVisibleFlag.isEmpty
                } else {
                    !mDetailShowVisibleFlag.isEmpty
                }
            }
        }
        mIsPageShowing = true
        Logger.d(TAG, "showView real :" + mDetailShowBlock)
        if (WelfareFloatManager.showFloatView(container, activity)) {
            visibility = if (mDetailShowBlock) View.GONE else View.VISIBLE
        }
    }

    /**
     * Starts the progress handler and, for boost stages outside the low-speed style, the looping
     * red packet and the coin scheduler. It returns early for taskStatus 15, for a photo whose
     * video finished today, for a cdStatus other than 0 (which includes having no model) and for a
     * stopped task.
     */
    private fun startTaskInner() {
        // 到账的任务不需要启动进度和动画
        if (mCurrentModel?.taskStatus == 15) {
            return
        }
        if (VideoPlayFinishedManager.getInstance().isVideoPlayFinishedToday(mPhotoId)) {
            return
        }
        if (mCurrentModel?.cdStatus != 0 || mIsStopTask) {
            return
        }
        val handler = getCurrentTaskHandler()
        handler?.start()
        if (!(mCurrentModel?.boostStage == 0 || isLowSpeedStyle)) {
            startRedPacketLottie()
            startCoinLottie()
        }
    }

    override fun setOnFloatViewClickListener(listener: FloatViewClickListener?) {
        mFloatViewClickListener = listener
    }

    override fun hideBottomLayout() {
        mBottomLayout?.visibility = View.GONE
    }

    override fun updateBottomStatus(data: WelfareCoinResultData) {
        doBindData(data)
    }

    /**
     * The bubble background points toward the side the pendant currently sits on.
     */
    private fun getBubbleLayout(): PopupInterface.OnViewStateCallback {
        return PopupInterface.OnViewStateCallback { _, inflater, container, _ ->
            val view =
                LayoutInflater.from(WrapperUtils.wrapContextIfNeed(inflater.context))
                    .inflate(R.layout.welfare_float_view_bubble_tip, container, false)
            view.setBackgroundResource(
                if (isAtLeft(context, x)) R.drawable.bubble_left else R.drawable.bubble_right
            )
            view
        }
    }

    /**
     * Ignored while a bubble is showing. The bubble is anchored at the given point and drawn below
     * it, dismisses itself after 2000 ms and lets outside touches pass through. It is created on
     * the UI thread and repositioned once shown; activity must not be null.
     */
    private fun showHideHintBubblePop(activity: Activity?, x: Int, y: Float) {
        if (mBubble != null && mBubble?.isShowing() == true) {
            return
        }
        PopupGlobalConfig.init(ServiceProvider.getApplication())
        val builder =
            KwaiBubbleBuilder(activity!!, DIALOG_TYPE.BUBBLE, "bubbleTip")
                .setAnchorPosition(x, y.toInt()) as KwaiBubbleBuilder
        builder.setDefaultOption<KwaiBubbleBuilder>(KwaiBubbleOption.LV_S)
            .setAutoDismiss<KwaiBubbleBuilder>(true)
            .setPosition<KwaiBubbleBuilder>(BubbleInterface.Position.BOTTOM)
            .setShowDuration<KwaiBubbleBuilder>(2000)
            .setPenetrateOutsideTouchEvent<KwaiBubbleBuilder>(true)
            .setCanceledOnTouchOutside<KwaiBubbleBuilder>(false)
            .setOnViewStateCallback<KwaiBubbleBuilder>(getBubbleLayout())

        Utils.runOnUiThread(object : SafeRunnable() {
            override fun doTask() {
                mBubble = builder.show(object : PopupInterface.OnVisibilityListener {
                    override fun onShow(popup: Popup) {
                        popup.popupView?.let { updatePopPosition(it) }
                    }
                })
            }
        })
    }

    override fun getStyleType() = "NORMAL_STYLE"

    /**
     * Places the bubble 44 dp from the pendant's screen edge: 44 dp from the left, or with its
     * right edge 44 dp from the right edge. On the right it is also moved up 3 dp.
     */
    internal fun updatePopPosition(popupRootView: View) {
        popupRootView.translationX =
            if (isAtLeft(context, x)) {
                ViewUtils.dip2px(context, 44f).toFloat()
            } else {
                (ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(
                    context,
                    44f
                ) - popupRootView.width).toFloat()
            }
        var tmpY = popupRootView.translationY
        popupRootView.translationY =
            if (!isAtLeft(context, getX())) {
                tmpY - ViewUtils.dip2px(context, 3f)
            } else {
                tmpY
            }
    }

    /**
     * True when the model has a stage title that is neither empty nor the literal text "null",
     * which is the same test doBindData uses to show the bottom layout.
     */
    private fun readyToReward(): Boolean {
        val stageTitle = mCurrentModel?.stageTitle
        val hasStageTitle =
            !stageTitle.isNullOrEmpty() && !TextUtils.equals(stageTitle, "null")
        return hasStageTitle
    }

    /**
     * Stops and nulls both handlers so no more ticks follow. After this the coin handler cannot be
     * restarted, while getCurrentTaskHandler would create a new progress handler.
     */
    override fun release() {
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

    /**
     * Sets the hint width and gives the image container what is left after the fixed image width
     * (78 dp, or 60 dp in feed-ad style), never less than 0; for example 258 dp leaves 180 dp. On
     * the right side the hint is shifted left by value − 40 dp, so it grows leftward from the
     * pendant.
     */
    private fun setBoostHintWidth(value: Int) {
        val layoutParams = mBoostHint?.layoutParams
        layoutParams?.apply {
            width = value
        }
        mBoostHint?.layoutParams = layoutParams
        val imageWidth = ViewUtils.dip2px(
            context,
            if (isFeedAdBoostStyle()) 60F else 78F
        )
        val imageLayoutParams = mBoostHintImageContainer?.layoutParams
        (imageLayoutParams as? RelativeLayout.LayoutParams)?.apply {
            var tmpWidth = (value - imageWidth)
            width = if (tmpWidth > 0) tmpWidth else 0
            if (isAtLeft(context, x, mIsLandscape)) {
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            } else {
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }
        mBoostHintImageContainer?.layoutParams = imageLayoutParams
        if (isAtLeft(context, x, mIsLandscape)) {
            ViewUtils.setMargins(
                mBoostHintImageContainer,
                null,
                null,
                null,
                if (isFeedAdBoostStyle()) 0F else 12F
            )
        } else {
            ViewUtils.setMargins(
                mBoostHintImageContainer,
                null,
                null,
                if (isFeedAdBoostStyle()) 12F else null,
                if (isFeedAdBoostStyle()) 0F else 12F
            )
        }
        if (!isAtLeft(context, x, mIsLandscape)) {
            val translation =
                ViewUtils.dip2px(context, 40F) - value
            mBoostHint?.translationX = translation.toFloat()
        } else {
            mBoostHint?.translationX = 0f
        }
        mBoostHint?.requestLayout()
        mBoostHintImageContainer?.requestLayout()
    }

    /**
     * Dismisses only a bubble that is showing; a bubble that has already closed stays referenced,
     * which isDraggable treats as not showing.
     */
    private fun hideBubble() {
        if (mBubble != null) {
            if (mBubble?.isShowing() == true) {
                mBubble?.dismiss()
                mBubble = null
            }
        }
    }

    /**
     * The feed-ad boost style needs both the remote config value 1 and the feed-ad scene flag set
     * through setFeedAdScene.
     */
    private fun isFeedAdBoostStyle() =
        ConfigManagerSingle.getInstance().feedAdRewardPendantStyle() == 1 && mIsFeedAdScene

    /**
     * Picks the collapsed image for the finished (taskStatus 15), ready-to-reward or plain state
     * on the given side. Finished and ready states use the large 37×48 dp size instead of 20×44
     * dp. The rectangular progress bar gets the same size, alignment, direction and current fill.
     * The reward area is shown, aligned to that side, only when ready to reward.
     */
    private fun handleHiddenImage(isLeft: Boolean, readyToReward: Boolean) {
        mHiddenImage?.apply {
            val isFinished =
                mCurrentModel != null && mCurrentModel?.taskStatus == 15
            setImageResource(
                if (isFinished) {
                    if (isLeft) {
                        R.drawable.weak_pendant_hidden_finish_left
                    } else {
                        R.drawable.weak_pendant_hidden_finish_right
                    }
                } else if (readyToReward) {
                    if (isLeft) {
                        R.drawable.weak_pendant_hidden_reward_left
                    } else {
                        R.drawable.weak_pendant_hidden_reward_right
                    }
                } else {
                    if (isLeft) {
                        R.drawable.weak_pendant_hidden_left
                    } else {
                        R.drawable.weak_pendant_hidden_right
                    }
                }
            )
            val needLargeSize = isFinished || readyToReward
            (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                addRule(if (isLeft) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
                removeRule(if (isLeft) RelativeLayout.ALIGN_PARENT_RIGHT else RelativeLayout.ALIGN_PARENT_LEFT)
                width = if (needLargeSize) {
                    ViewUtils.dip2px(context, 37F)
                } else {
                    ViewUtils.dip2px(context, 20F)
                }
                height = if (needLargeSize) {
                    ViewUtils.dip2px(context, 48F)
                } else {
                    ViewUtils.dip2px(context, 44F)
                }
            }
            layoutParams = layoutParams
        }
        mHiddenProgressBar?.apply {
            (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                val needLargeSize =
                    (mCurrentModel != null && mCurrentModel?.taskStatus == 15) || readyToReward
                addRule(if (isLeft) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
                removeRule(if (isLeft) RelativeLayout.ALIGN_PARENT_RIGHT else RelativeLayout.ALIGN_PARENT_LEFT)
                width = if (needLargeSize) {
                    ViewUtils.dip2px(context, 37F)
                } else {
                    ViewUtils.dip2px(context, 20F)
                }
                height = if (needLargeSize) {
                    ViewUtils.dip2px(context, 48F)
                } else {
                    ViewUtils.dip2px(context, 44F)
                }
            }
            layoutParams = layoutParams
            setDirection(isLeft)
            setProgress(mCircularProgress)
            requestLayout()
        }
        if (readyToReward) {
            mRewardArea?.visibility = View.VISIBLE
            (mRewardArea?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                addRule(if (isLeft) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
                removeRule(if (isLeft) RelativeLayout.ALIGN_PARENT_RIGHT else RelativeLayout.ALIGN_PARENT_LEFT)
            }?.let {
                mRewardArea?.layoutParams = it
            }
        } else {
            mRewardArea?.visibility = View.GONE
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) {
            Logger.d(TAG, "setVisibility GONE")
        } else {
            Logger.d(TAG, "setVisibility VISIBLE")
        }
    }

    /**
     * Sets the stage length straight from seconds without recomputing the fill; for example 45
     * becomes 45000 ms.
     */
    override fun updateFloatViewCd(cd: Long) {
        mCurrentTaskDuration = cd * 1000L
    }
}
