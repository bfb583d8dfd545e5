/*
 * Drives a draggable coin-task pendant: a circular progress ring fills while a video plays, the
 * status listener is told when it is full, and the reward is then celebrated. A ScheduleHandler
 * adds interval divided by task duration to the ring on each tick. At 1 it hands off to the
 * listener, and the reply comes back through handleTaskReportSuccess or handleTaskReportError,
 * after which startTaskInner restarts the cycle. getChildView must run first, because it binds the
 * views that many methods dereference with !!. Login changes, clear-screen and episode-lock
 * events, and touches switch the pendant between its full and small edge styles, a tip panel and a
 * bubble.
 */
package com.kwai.theater.component.welfare.floatView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.PathInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.a_2 as LottieCompositionLoader
import com.kwad.sdk.core.imageloader.c_2 as KsImageLoader
import com.kwad.sdk.glide.Glide
import com.kwai.theater.component.api.recfeed.RecFeedComponent
import com.kwai.theater.component.api.task.WelfareComponent
import com.kwai.theater.component.base.utils.ClickProxy
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig
import com.kwai.theater.component.base.widget.pendant.isAtLeft
import com.kwai.theater.component.base.widget.pendant.isAtLeftCustom
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayFinishedManager
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockStatusEvent
import com.kwai.theater.component.welfare.R
import com.kwai.theater.component.welfare.floatView.widget.TextScrollView
import com.kwai.theater.component.welfare.floatView.widget.WelfareCircularProgressBar
import com.kwai.theater.component.welfare.pendant.WelfareBasePendantView
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData
import com.kwai.theater.component.welfare.scheme.WelfareCoinResultData
import com.kwai.theater.component.welfare.scheme.model.ExtraTaskInfo
import com.kwai.theater.component.welfare.scheme.model.NextStageInfo
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.FrequencyHelper
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.wrapper.WrapperUtils
import com.kwai.theater.framework.popup.KwaiBubbleBuilder
import com.kwai.theater.framework.popup.KwaiBubbleOption
import com.kwai.theater.framework.popup.bubble.BubbleInterface
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupGlobalConfig
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import com.velbeno.gifshow.widget.DuplicatedClickFilter
import com.velbeno.utility.ScheduleHandler

import e0.d_2 as LottieComposition

import java.util.BitSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.a_2 as EventBus

/**
 * Pendant view that owns the task timer, the reward animations and the full/small style toggle.
 * Its progress state (mCircularProgress, mCurrentTaskDuration, mRotateTimeIndex) is reset from
 * several places: the login listener, report success and the finish handler.
 */
class WelfareCoinTaskFloatView(context: Context) :
    WelfareBasePendantView(context, PendantViewConfig(200f, 6f, 6f, 8f, 67f, 290f)) {
    private var mProgressBar: WelfareCircularProgressBar? = null
    internal var mPlayImage: ImageView? = null
    private var mCoinTaskContainer: RelativeLayout? = null
    private var mCurrentModel: WelfareCoinResultData? = null
    internal var mRewardInfoTipsBg: LinearLayout? = null
    private var mRewardTimeInfoTips: TextView? = null
    private var mRewardCoinInfoTips: TextView? = null
    private var mRewardCoinInfoAmount: TextView? = null
    private var mRewardCoinInfoLast: TextView? = null
    private var mRewardBottomIcon: ImageView? = null
    private var mRewardBottomIconView: View? = null

    /**
     * Index of the next rotation threshold to reach. It only grows during a task and is reset to 0
     * by login and logout, so each threshold fires at most once per login state.
     */
    private var mRotateTimeIndex = 0
    private var mTaskInfo: ExtraTaskInfo? = null
    internal var mGiveCoinLayout: LinearLayout? = null
    private var mGiveCoinText: TextView? = null
    private var mRewardBottomCoinInfoTips: TextView? = null
    internal var mRewardPacketOpenLottieView: LottieAnimationView? = null
    private var mProgressUpdateHandler: ScheduleHandler? = null
    /**
     * Timer period in ms. It starts at 120, and doBindData sets it to 60 for tasks of 30 s or
     * less. The same value is also the step added to mCurrentDuration and used for the progress
     * increment.
     */
    private var UPDATE_INTERVAL_MS = 30 * 4
    /**
     * Elapsed task time in ms. It is advanced by each tick and cleared on a successful report.
     */
    private var mCurrentDuration = 0L
    /**
     * Length of one task in ms. It comes from the model's cd seconds or from updateFloatViewCd,
     * and defaults to 30 s.
     */
    private var mCurrentTaskDuration = 30 * 1000L
    /**
     * Ring fill as a fraction, from 0 to 1. Reaching 1 ends the task.
     */
    private var mCircularProgress = 0f
    /**
     * Elapsed-time thresholds, in ms, at which the rotation animation plays. Logged-out users get
     * three chances in a task, at 3, 8 and 13 s. Logged-in users get one, at 3 s.
     */
    private val mUnLoginRotateTimeArray = intArrayOf(3 * 1000, 8 * 1000, 13 * 1000)
    private val mLoginRotateTimeArray = intArrayOf(3 * 1000)
    private var mHandIcon: ImageView? = null
    private var mSubTitleLayout: View? = null
    /**
     * Target width, in dp, of the tip panel from the last tip shown.
     */
    private var mRewardInfoTipsBgWidth = 0f

    private var mHasRegisterLoginListener = false

    /**
     * Width of the full pendant, captured on the first style toggle and reused afterwards as the
     * slide distance.
     */
    private var mFloatViewWidth = 0

    /**
     * Set while the tip panel is shown. While it is set, clicks on the back icons and the small
     * view are ignored.
     */
    internal var mIsShowPendentTips = false

    internal var mIsDraggable = true

    private var mTextScrollView: TextScrollView? = null
    private var mPendantBottomBtn: RelativeLayout? = null

    private var mIsLogin = false
    internal var mFloatRoot: ViewGroup? = null
    private var mSmallFloatView: ViewGroup? = null
    private var mBackIconLayout: ViewGroup? = null
    private var mBackIconRightLayout: ViewGroup? = null
    private var mSmallContainerLeftArrow: ImageView? = null
    private var mSmallContainerRightArrow: ImageView? = null

    private var mFloatViewClickListener: FloatViewClickListener? = null

    private var mBubble: Popup? = null
    /**
     * True while the pendant is collapsed to its small edge style. In that state horizontal moves
     * are disabled, restrictions are zero and tips are suppressed.
     */
    private var mIsShowSmallStyle = false

    private var mPhotoId = 0L

    /**
     * Mirrors whether any visibleFlag bit is set. While it is true, showView does not attach the
     * pendant.
     */
    private var mIsClearScreen = false

    private var mOnFloatStatusListener: BaseFloatView.OnFloatStatusListener? = null

    private var mFrequencyHelper: FrequencyHelper? = null

    /**
     * Number of rotation animations shown today. It is read from FrequencyHelper in doBindData and
     * increased by showRotateAnim. Once it passes 2, no more rotations play that day.
     */
    private var mWelfareRotateDailyCount = 0

    /**
     * Finished-task Lottie compositions keyed by their URL, so each URL is loaded only once per
     * view.
     */
    private val lottieCache = ConcurrentHashMap<String, LottieComposition>()

    /**
     * Both login callbacks clear the ring and the rotation index, so a task restarts from zero
     * under the new login state. They also tell the status listener which state is now active.
     */
    private val onLoginListener: LoginManager.OnLoginListener =
        object : LoginManager.OnLoginListener {
            override fun onLoginSuccess() {
                mCircularProgress = 0f
                getProgressBar()?.progress = 0f
                mOnFloatStatusListener?.onHandleLoginStatusCallback(true)
                mRotateTimeIndex = 0
                mIsLogin = true
            }

            override fun onLoginFailure(s: String?) {
            }

            override fun onLogout() {
                mCircularProgress = 0f
                getProgressBar()?.progress = 0f
                mOnFloatStatusListener?.onHandleLoginStatusCallback(false)
                mRotateTimeIndex = 0
                mIsLogin = false
            }
        }

    /**
     * Dragging is blocked while the tip panel has cleared mIsDraggable and while the bubble is on
     * screen.
     */
    override fun isDraggable(): Boolean {
        return mIsDraggable && mBubble?.isShowing != true
    }

    override fun disableXMove(): Boolean {
        return if (mIsShowSmallStyle) {
            true
        } else {
            super.disableXMove()
        }
    }

    /**
     * Must run before any method that uses the bound views, because doBindView fills the fields
     * that later code dereferences with !!.
     */
    override fun getChildView(): View {
        val layout = inflate(context, R.layout.welfare_pendant_layout, null)
        doBindView(layout!!)
        return layout
    }


    /**
     * In small style both edge restrictions become 0. Otherwise the base view's values apply.
     */
    override fun getLeftRestriction(): Float {
        return if (mIsShowSmallStyle) {
            0f
        } else {
            super.getLeftRestriction()
        }
    }

    override fun getRightRestriction(): Float {
        return if (mIsShowSmallStyle) {
            0f
        } else {
            super.getRightRestriction()
        }
    }

    /**
     * A move hides both back icons. On release, the tip panel is hidden and the small container is
     * styled for the side the pendant now sits on. The arrow and back icon for that side copy this
     * view's own visibility, while the opposite arrow is hidden. Example: a visible pendant
     * dropped on the left gets the left background, the right arrow and the left back icon.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                mBackIconLayout!!.visibility = View.GONE
                mBackIconRightLayout!!.visibility = View.GONE
            }

            MotionEvent.ACTION_UP -> {
                mRewardInfoTipsBg?.visibility = View.INVISIBLE
                if (isAtLeft(context, x)) {
                    mSmallFloatView!!.setBackgroundResource(R.drawable.small_container_bg)
                    mSmallContainerLeftArrow!!.visibility = View.GONE
                    mSmallContainerRightArrow!!.visibility = visibility
                    mSmallContainerRightArrow!!.setImageResource(R.drawable.small_container_right_arrow)

                    mBackIconLayout!!.visibility = visibility
                } else {
                    mSmallFloatView!!.setBackgroundResource(R.drawable.small_container_right_bg)
                    mSmallContainerLeftArrow!!.visibility = visibility
                    mSmallContainerRightArrow!!.visibility = View.GONE
                    mSmallContainerLeftArrow!!.setImageResource(R.drawable.small_container_left_arrow)

                    mBackIconRightLayout!!.visibility = visibility
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Reports the show, then starts or resumes the task for this photo. The login listener and the
     * EventBus call are guarded by mHasRegisterLoginListener, so repeated shows register them only
     * once. release undoes both.
     */
    override fun show(photoId: Long) {
        reportTaskViewShow()
        mPhotoId = photoId
        startTaskInner()
        if (!mHasRegisterLoginListener) {
            mHasRegisterLoginListener = true
            LoginManager.getInstance().registerLoginListener(onLoginListener)
            EventBus.c().o(this)
        }
    }

    /**
     * The photo id is recorded even when the view is hidden by clear-screen or lock, so a later
     * startTaskInner checks the right video.
     */
    override fun showView(photoId: Long, group: ViewGroup?, activity: Activity) {
        mPhotoId = photoId
        if (mIsClearScreen) {
            return
        }
        WelfareFloatManager.showFloatView(group, activity)
    }

    override fun setOnFloatViewClickListener(floatViewClickListener: FloatViewClickListener?) {
        mFloatViewClickListener = floatViewClickListener
    }

    /**
     * Prepares a new task. Example: cd = 30 gives a 60 ms period and a 30000 ms duration, while cd
     * = 45 gives 120 ms and 45000 ms. The model icon falls back to the default coin drawable while
     * loading and on error. The rotation Lottie is loaded from taskRotateIcon but stays invisible
     * until showRotateAnim plays it.
     */
    override fun doBindData(currentModel: WelfareCoinResultData?) {
        this.mCurrentModel = currentModel
        UPDATE_INTERVAL_MS = if (currentModel!!.cd <= 30) 60 else 120
        mCurrentTaskDuration = mCurrentModel!!.cd * 1000L
        val frequencyHelper = FrequencyHelper("welfare_rotate")
        mFrequencyHelper = frequencyHelper
        mWelfareRotateDailyCount = frequencyHelper.getDailyShowCount(context)!!
        val defaultIcon = R.drawable.welfare_gold_coin_icon
        Glide.with(context)
            .load(mCurrentModel?.icon)
            .placeholder(context.getDrawable(defaultIcon))
            .error(context.getDrawable(defaultIcon))
            .into(mPlayImage!!)
        mRewardPacketOpenLottieView?.h()
        mRewardPacketOpenLottieView?.setSpeed(1f)
        mRewardPacketOpenLottieView?.k(true)
        mRewardPacketOpenLottieView?.setAnimationFromUrl(mCurrentModel?.taskRotateIcon)
        mRewardPacketOpenLottieView?.visibility = View.INVISIBLE
        mRewardPacketOpenLottieView?.setRepeatCount(0)
        setupBottomText(mCurrentModel)
    }

    /**
     * A failed report hides the pendant and tells FloatAutoLayoutManager the task is over.
     */
    override fun handleTaskReportError() {
        this.visibility = View.INVISIBLE
        FloatAutoLayoutManager.taskFinish()
    }

    /**
     * Clears the ring first, so the next cycle starts from zero whatever happens below. For an
     * unfinished result, the coin pop-up and the next-stage labels run after 980 ms. The
     * finished-task Lottie plays only when its URL is set, the user is logged in, the view is
     * visible and the task is unfinished. Its end then calls handleTaskInfo. In every other case
     * handleTaskInfo runs at once. Any exception is reported rather than thrown.
     */
    override fun handleTaskReportSuccess(response: ReportWelfareTaskFinishedResultData) {
        try {
            getProgressBar()?.progress = 0f
            mCircularProgress = 0f
            mCurrentDuration = 0L
            if (!isTaskFinish(response)) {
                Utils.runOnUiThreadDelay(object : SafeRunnable() {
                    override fun doTask() {
                        // 执行任务结束动画
                        handleGiveCoinAnim(response)
                        updateNextData(response.nextStage)
                    }
                }, 980L)
            }
            val iconNetUrl = mCurrentModel?.taskFinishedIcon
            if (!StringUtil.isNullString(iconNetUrl) &&
                mIsLogin &&
                visibility == View.VISIBLE && !isTaskFinish(response)
            ) {
                // A cached composition plays at once. Otherwise it is loaded from the URL, stored
                // in lottieCache under that URL, and then played.
                val lottieComposition = lottieCache.get(iconNetUrl)
                if (lottieComposition != null) {
                    playLottieAnimation(lottieComposition, response)
                } else {
                    LottieCompositionLoader.A(context, iconNetUrl)
                        .f { composition ->
                            lottieCache.put(iconNetUrl.toString(), composition)
                            playLottieAnimation(composition, response)
                        }
                }
            } else {
                handleTaskInfo(response)
            }
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }


    /**
     * Plays the finished-task Lottie in place of the coin image and continues with handleTaskInfo
     * once it stops. isEnable makes that call happen at most once per run, even when a cancel and
     * an end both arrive. onAnimationStart clears it again for the next run.
     */
    private fun playLottieAnimation(
        lottieComposition: LottieComposition,
        response: ReportWelfareTaskFinishedResultData,
    ) {
        mRewardPacketOpenLottieView?.let { lottieView ->
            lottieView.clearAnimation()
            lottieView.q()
            lottieView.d(object : AnimatorListenerAdapter() {

                var isEnable = false

                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    mPlayImage?.visibility = View.INVISIBLE
                    lottieView.visibility = View.VISIBLE
                    isEnable = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    mPlayImage?.visibility = View.VISIBLE
                    lottieView.visibility = View.INVISIBLE
                    if (isEnable) {
                        return
                    }
                    isEnable = true
                    handleTaskInfo(response)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    mPlayImage?.visibility = View.VISIBLE
                    lottieView.visibility = View.INVISIBLE
                    if (isEnable) {
                        return
                    }
                    isEnable = true
                    // 执行任务结束动画
                    handleTaskInfo(response)
                }
            })
            lottieView.setComposition(lottieComposition)
            lottieView.p()
        }
    }

    /**
     * Updates the bottom button for the next stage with the same rules as setupBottomText. The
     * experiment flag comes from mCurrentModel, while status and amount come from next. Example:
     * on exp1, when logged in with receivedAmount 0 and taskStatus not 15, the button is hidden.
     * With an amount of 120, the scroll number shows 120. A null next stage changes nothing.
     */
    private fun updateNextData(next: NextStageInfo?) {
        if (next == null) return
        mCurrentModel?.cdStatus = next.cdStatus
        // 任务一 文案不同处理
        val isExpTask2 = "exp2" == mCurrentModel?.exp
        val hideBottomBtn = isExpTask2 || ("exp1" == mCurrentModel?.exp && next.receivedAmount == 0)
        // Status 15 means finished, and a finished task always keeps its button visible.
        if (hideBottomBtn && next.taskStatus != 15 && mIsLogin) {
            mPendantBottomBtn?.visibility = View.GONE
        } else {
            mPendantBottomBtn?.visibility = View.VISIBLE
        }
        mTextScrollView?.visibility = View.GONE
        if (next.taskStatus == 15) {
            mRewardBottomCoinInfoTips?.apply {
                text = mCurrentModel?.finishedTitle ?: "去赚钱"
            }
        } else if (next.receivedAmount == 0) {
            mRewardBottomCoinInfoTips?.apply {
                text = if (mIsLogin) "赚金币" else if (next.taskStatus == 1) "登录赚钱" else "新人福利"
            }
        } else {
            mTextScrollView?.visibility = View.VISIBLE
            mTextScrollView?.setValue(next.receivedAmount)
            mRewardBottomCoinInfoTips?.apply {
                text = "金币"
            }
            handleAmountLongLength(next.receivedAmount)
        }
    }

    /**
     * Becomes true the first time an amount above 9999 is seen and never resets. Until then
     * handleAmountLongLength leaves scale and margin untouched.
     */
    private var mAmountHasLongLength = false
    /**
     * Example: 12000 shrinks the number and its label to 0.8 and pulls the label 5 dp left. A
     * later 500 restores scale 1 and a 0 margin. Amounts at or below 9999 before any large one do
     * nothing.
     */
    private fun handleAmountLongLength(amount: Int) {
        if (amount > 9999) {
            mAmountHasLongLength = true
        }
        if (!mAmountHasLongLength) {
            return
        }
        val lp = (mRewardBottomCoinInfoTips!!.layoutParams as ViewGroup.MarginLayoutParams)
        if (amount > 9999) {
            mTextScrollView!!.scaleX = 0.8f
            mTextScrollView!!.scaleY = 0.8f
            mRewardBottomCoinInfoTips!!.scaleX = 0.8f
            mRewardBottomCoinInfoTips!!.scaleY = 0.8f
            lp.leftMargin = ViewUtils.dip2px(context, -5f)
        } else {
            mTextScrollView!!.scaleX = 1f
            mTextScrollView!!.scaleY = 1f
            mRewardBottomCoinInfoTips!!.scaleX = 1f
            mRewardBottomCoinInfoTips!!.scaleY = 1f
            lp.leftMargin = ViewUtils.dip2px(context, 0f)
        }
        mRewardBottomCoinInfoTips!!.layoutParams = lp
    }

    /**
     * The tip panel for the next stage appears after 240 ms, which is queued before the branch
     * below. When the task is finished or there is no next stage, the listener is told, the ring
     * and number are hidden and the finished title is shown. Both branches call startTaskInner,
     * which itself skips finished tasks.
     */
    private fun handleTaskInfo(response: ReportWelfareTaskFinishedResultData) {
        Utils.runOnUiThreadDelay(object : SafeRunnable() {
            override fun doTask() {
                handlePendentTipsEvent(response.nextStage?.extraTaskInfo)
            }
        }, 240)
        if (isTaskFinish(response) || (response.nextStage == null)) {
            mOnFloatStatusListener?.onTaskFinishCallback()
            // 处理视图UI
            mProgressBar?.visibility = View.GONE
            mRewardBottomCoinInfoTips?.apply {
                text = mCurrentModel?.finishedTitle ?: "去赚钱"
            }
            mTextScrollView?.visibility = View.GONE
            startTaskInner()
        } else {
            startTaskInner()
        }
    }

    /**
     * Receives elapsed ms derived from the ring and fires at most one rotation per call. Example:
     * logged out at index 0, a value of 3060 exceeds 3000, so the index moves to 1 and the
     * rotation plays. The next rotation waits for a value above 8000.
     */
    internal fun handleLoginRotateAnim(currentDuration: Int) {
        if (mWelfareRotateDailyCount > 2) {
            return
        }
        if (mIsLogin) {
            if (mRotateTimeIndex < mLoginRotateTimeArray.size && mLoginRotateTimeArray[mRotateTimeIndex] < currentDuration) {
                mRotateTimeIndex++
                showRotateAnim()
            }
        } else {
            if (mRotateTimeIndex < mUnLoginRotateTimeArray.size && mUnLoginRotateTimeArray[mRotateTimeIndex] < currentDuration) {
                mRotateTimeIndex++
                showRotateAnim()
            }
        }
    }

    /**
     * Nothing starts for a finished task or a video already marked finished today. An unfinished
     * cooldown (cdStatus 0) starts the timer unless stopTask paused it. Otherwise, a logged-out
     * user with no rotations today gets a closure run after 1 s with a retry counter starting at
     * 0.
     */
    private fun startTaskInner() {
        if (mCurrentModel?.taskStatus == 15) {
            return
        }
        if (VideoPlayFinishedManager.getInstance().isVideoPlayFinishedToday(mPhotoId)) {
            return
        }
        if (mCurrentModel != null && mCurrentModel?.cdStatus == 0 && !mIsStopTask) {
            // 未完成
            getCurrentTaskHandler()?.start()
        } else if (!mIsLogin && mWelfareRotateDailyCount == 0) {
            val retryTimes = AtomicReference<Int?>(0)
            Utils.runOnUiThreadDelay(WelfareCoinTaskFloatViewStartTaskInnerClosure(retryTimes, this), 1000)
        }
    }

    /**
     * Creates the timer lazily, once per view, until release clears it. Example with cd = 30: each
     * 60 ms tick adds 60000 / 30000000 = 0.002, so 500 ticks (30 s) fill the ring. The rotation
     * check receives the ring fraction times the task duration, in ms.
     */
    private fun getCurrentTaskHandler(): ScheduleHandler? {
        if (mProgressUpdateHandler == null) {
            try {
                mProgressUpdateHandler = ScheduleHandler(UPDATE_INTERVAL_MS) {
                    val duration = UPDATE_INTERVAL_MS * 1000F
                    val currentTaskDuration = mCurrentTaskDuration * 1000F
                    // A task duration of 0 is replaced by 30 s.
                    if (mCurrentTaskDuration == 0L) {
                        mCurrentTaskDuration = 30 * 1000L
                    }
                    mCurrentDuration += UPDATE_INTERVAL_MS
                    mCircularProgress += duration / currentTaskDuration
                    handleLoginRotateAnim((mCircularProgress * mCurrentTaskDuration).toInt())
                    getProgressBar()?.progress = mCircularProgress
                    // The timer stops itself at full, so the finish handler runs once per fill.
                    if (mCircularProgress >= 1f) {
                        mProgressUpdateHandler?.stop()
                        handleTaskFinishedEvent()
                    }
                }
            } catch (e: Throwable) {
                ServiceProvider.reportSdkCaughtException(e)
                mProgressUpdateHandler?.stop()
                mProgressUpdateHandler = null
            }
        }
        return mProgressUpdateHandler
    }

    /**
     * Clears the ring fraction and hides the tip panel, then asks the status listener for the next
     * stage.
     */
    private fun handleTaskFinishedEvent() {
        mCircularProgress = 0f
        mRewardInfoTipsBg?.visibility = View.GONE
        mOnFloatStatusListener?.onHandleNextStageCallback()
    }

    private fun getProgressBar(): WelfareCircularProgressBar? {
        return mProgressBar
    }

    /**
     * The tip panel, both back icons and the small view share one click listener, which tells them
     * apart by identity. The big coin container forwards clicks to the external listener instead.
     * The give-coin layout starts hidden and gets a 50 ms scale pass. Login state is read here
     * once, and the login listener keeps it current afterwards.
     */
    private fun doBindView(v: View) {
        val listener = WelfarePendantClickListener()
        mProgressBar = v.findViewById(R.id.circular_progress_bar)
        mPlayImage = v.findViewById(R.id.kstube_red_packet_default_icon)
        mTextScrollView = v.findViewById(R.id.text_scroll_view)
        mRewardInfoTipsBg = v.findViewById(R.id.kstube_repacket_info_container)
        mRewardInfoTipsBg?.setOnClickListener(listener)
        mRewardTimeInfoTips = v.findViewById(R.id.kstube_repacket_info_count_tips)
        mRewardCoinInfoTips = v.findViewById(R.id.kstube_repacket_info_coins_tips)
        mRewardCoinInfoAmount = v.findViewById(R.id.repacket_info_coins_tips_amount)
        mRewardCoinInfoLast = v.findViewById(R.id.repacket_info_coins_tips_last)
        mRewardBottomIconView = v.findViewById(R.id.kstube_repacket_info_pic_tip)
        mSubTitleLayout = v.findViewById(R.id.subtitle_layout)
        mGiveCoinLayout = v.findViewById(R.id.layout_give_coin_num)
        mRewardBottomIcon = v.findViewById(R.id.reward_bottom_top_icon)
        mGiveCoinLayout?.visibility = View.GONE
        mHandIcon = v.findViewById(R.id.hand_icon)
        handleScaleAnim(mGiveCoinLayout!!, 1f, 0.7f, 50)
        mGiveCoinText = v.findViewById(R.id.give_coin_num)
        mRewardBottomCoinInfoTips = v.findViewById(R.id.motivate_number)

        mPendantBottomBtn = v.findViewById(R.id.pendant_bottom_btn)
        mRewardPacketOpenLottieView = v.findViewById(R.id.kstube_red_packet_open_lottie_view)
        mCoinTaskContainer = v.findViewById(R.id.kstube_coins_container)

        mFloatRoot = v.findViewById(R.id.float_root)
        mBackIconLayout = v.findViewById(R.id.back_icon_layout)
        mBackIconLayout!!.setOnClickListener(listener)
        mBackIconRightLayout = v.findViewById(R.id.back_icon_right_layout)
        mBackIconRightLayout!!.setOnClickListener(listener)

        mSmallFloatView = v.findViewById(R.id.small_container)
        mSmallFloatView!!.setOnClickListener(listener)

        mSmallContainerLeftArrow = v.findViewById(R.id.small_container_left_arrow)
        mSmallContainerRightArrow = v.findViewById(R.id.small_container_right_arrow)

        mCoinTaskContainer?.setOnClickListener(ClickProxy {
            mFloatViewClickListener?.onClick()
        })
        mIsLogin = LoginManager.getInstance().isLogin()
    }

    /**
     * Shows "+amount" with a vertical gradient spanning this pendant's full height. Over 500 ms it
     * fades in, grows from 0.7 to 1 and rises 30 dp. A follow-up closure runs 1500 ms after the
     * set ends or is cancelled.
     */
    private fun handleGiveCoinAnim(response: ReportWelfareTaskFinishedResultData) {
        mGiveCoinText?.text = "+" + response.amount
        mGiveCoinText?.apply {
            val value = LinearGradient(
                0f,
                0f,
                0f,
                this@WelfareCoinTaskFloatView.height.toFloat(),
                Color.parseColor("#FFF6E0"),
                Color.parseColor("#FFE299"),
                Shader.TileMode.CLAMP
            )
            this.paint.shader = value
            invalidate()
        }
        mGiveCoinLayout?.alpha = 1f
        mGiveCoinLayout?.visibility = View.VISIBLE
        val giveCoinFadeAnim = ObjectAnimator.ofFloat(mGiveCoinLayout, View.ALPHA, 0f, 1f)
        giveCoinFadeAnim.duration = 500
        val giveCoinScaleXAnim = ObjectAnimator.ofFloat(mGiveCoinLayout, View.SCALE_X, 0.7f, 1f)
        val giveCoinScaleYAnim = ObjectAnimator.ofFloat(mGiveCoinLayout, View.SCALE_Y, 0.7f, 1f)
        giveCoinScaleXAnim.duration = 500
        giveCoinScaleYAnim.duration = 500
        val giveCoinTranslateYAnim = ObjectAnimator.ofFloat(
            mGiveCoinLayout,
            View.TRANSLATION_Y,
            0f,
            ViewUtils.dip2px(context, 30f) * -1f
        )
        giveCoinTranslateYAnim.duration = 500
        val giveCoinAnimSet = AnimatorSet()
        giveCoinAnimSet.playTogether(
            giveCoinFadeAnim,
            giveCoinScaleXAnim,
            giveCoinScaleYAnim,
            giveCoinTranslateYAnim
        )
        giveCoinAnimSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                Utils.runOnUiThreadDelay(
                    WelfareCoinTaskFloatViewHandleGiveCoinAnimOnAnimationEndClosure2x1(this@WelfareCoinTaskFloatView),
                    30 * 50.toLong()
                )
            }
            override fun onAnimationCancel(animation: Animator) {
                Utils.runOnUiThreadDelay(
                    WelfareCoinTaskFloatViewHandleGiveCoinAnimOnAnimationCancelClosure2x1(this@WelfareCoinTaskFloatView),
                    30 * 50.toLong()
                )
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })
        giveCoinAnimSet.start()
    }

    /**
     * Maps the first three subtitles to the three text views in order and ignores any further
     * ones. A null item leaves its view hidden. Font sizes are given in dp and converted to px. A
     * colour that fails to parse is skipped, and the view keeps its previous colour. The bottom
     * picture is shown only when the button has a background image. A "welfare" link also
     * schedules the hand hint 1 s later.
     */
    private fun fitSubTitle(extraTaskInfo: ExtraTaskInfo) {
        mRewardCoinInfoTips?.visibility = View.GONE
        mRewardCoinInfoAmount?.visibility = View.GONE
        mRewardCoinInfoLast?.visibility = View.GONE
        if (extraTaskInfo.subtitles.isNotEmpty()) {
            for ((position, item) in extraTaskInfo.subtitles.withIndex()) {
                when (position) {
                    0 -> {
                        item?.apply {
                            mRewardCoinInfoTips?.visibility = View.VISIBLE
                            mRewardCoinInfoTips?.text = text
                            mRewardCoinInfoTips?.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                ViewUtils.dip2px(context, fontSize.toFloat()).toFloat()
                            )
                            runCatching {
                                mRewardCoinInfoTips?.setTextColor(Color.parseColor(fontColor))
                            }
                        }
                    }

                    1 -> {
                        item?.apply {
                            mRewardCoinInfoAmount?.visibility = View.VISIBLE
                            mRewardCoinInfoAmount?.text = text
                            mRewardCoinInfoAmount?.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                ViewUtils.dip2px(context, fontSize.toFloat()).toFloat()
                            )
                            runCatching {
                                mRewardCoinInfoAmount?.setTextColor(Color.parseColor(fontColor))
                            }
                        }
                    }

                    2 -> {
                        item?.apply {
                            mRewardCoinInfoLast?.visibility = View.VISIBLE
                            mRewardCoinInfoLast?.text = text
                            mRewardCoinInfoLast?.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                ViewUtils.dip2px(context, fontSize.toFloat()).toFloat()
                            )
                            runCatching {
                                mRewardCoinInfoLast?.setTextColor(Color.parseColor(fontColor))
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
        val buttonInfo = extraTaskInfo.buttonInfo
        if (TextUtils.isEmpty(buttonInfo?.bgImg)) {
            mRewardBottomIconView?.visibility = View.GONE
        } else {
            KsImageLoader.e(mRewardBottomIcon, extraTaskInfo.buttonInfo?.bgImg)
            mRewardBottomIconView?.visibility = View.VISIBLE
        }
        // String?.equals is null-safe in Kotlin, so a missing button or link simply compares as
        // false.
        if (extraTaskInfo.buttonInfo?.linkUrl.equals("welfare")) {
            Utils.runOnUiThreadDelay(object : SafeRunnable() {
                override fun doTask() {
                    showHandAnim()
                }
            }, 1000L)
        }
    }

    /**
     * Plays the hand hint only once per install, because the KV flag is written when the animation
     * starts. Timeline: fade in over 0–150 ms, shrink to 0.8 over 650–800 ms, return to 1 over
     * 800–950 ms, then fade out over 1450–1600 ms.
     */
    private fun showHandAnim() {
        if (KvUtils.readWelfarePendantHasShowedHand()) {
            return
        }
        val fadeInTime = 150L
        val TO_LARGE_TIME = 150L
        val TO_SMALL_TIME = 150L
        val STAY_TIME = 1000L
        val FADE_OUT_TIME = 150L
        val fadeInAnim = AlphaAnimation(0f, 1f)
        fadeInAnim.duration = fadeInTime
        val toLargeAnim =
            ScaleAnimation(
                1f,
                0.8f,
                1f,
                0.8f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        toLargeAnim.duration = TO_LARGE_TIME
        toLargeAnim.startOffset = fadeInTime + 500
        val toSmallAnim = ScaleAnimation(
            0.8f,
            1f,
            0.8f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        toSmallAnim.duration = TO_SMALL_TIME
        toSmallAnim.startOffset = fadeInTime + TO_LARGE_TIME + 500
        val fadeoutAnim = AlphaAnimation(1f, 0f)
        fadeoutAnim.startOffset = fadeInTime + TO_LARGE_TIME + TO_SMALL_TIME + STAY_TIME
        fadeoutAnim.duration = FADE_OUT_TIME

        // 判断是否位于屏幕左侧
        val isLeft = isAtLeftCustom(context, x, 4f)

        // false lets each child animation keep its own interpolator while all four run on the same
        // timeline.
        val animSet = AnimationSet(false)
        animSet.addAnimation(fadeInAnim)
        animSet.addAnimation(toLargeAnim)
        animSet.addAnimation(toSmallAnim)
        animSet.addAnimation(fadeoutAnim)

        animSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                mHandIcon?.apply {
                    visibility = View.VISIBLE

                    (layoutParams as? FrameLayout.LayoutParams)?.leftMargin =
                        ViewUtils.dip2px(context, if (isLeft) 102f else 56f)
                    requestLayout()

                    KvUtils.setWelfarePendantHasShowedHand()
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                mHandIcon?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        mHandIcon?.startAnimation(animSet)
    }

    /**
     * Shows the tip panel unless the tip has no subtitles, the pendant is being dragged or the
     * small style is on. While the panel is shown, dragging is turned off and mIsShowPendentTips
     * is set. Any failure is reported rather than thrown.
     */
    private fun handlePendentTipsEvent(extraTaskInfo: ExtraTaskInfo?) {
        try {
            if (extraTaskInfo?.subtitles == null || isMoving() || mIsShowSmallStyle) {
                return
            }
            mTaskInfo = extraTaskInfo
            mRewardInfoTipsBg?.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(extraTaskInfo.title)) {
                mRewardTimeInfoTips?.visibility = View.VISIBLE
                mRewardTimeInfoTips?.text = extraTaskInfo.title
            } else {
                mRewardTimeInfoTips?.visibility = View.GONE
            }
            fitSubTitle(extraTaskInfo)
            // Target width: 162 dp, plus 10 for a "welfare" link, plus 10 when there are more than
            // two subtitles and the second has at least four characters. Example: a welfare link
            // and a five-character second subtitle give 182 dp.
            val originWidth = mRewardInfoTipsBg!!.width
            var destWidth = 162f
            if (extraTaskInfo.buttonInfo?.linkUrl.equals("welfare")) {
                destWidth += 10
            }
            extraTaskInfo.subtitles?.apply {
                if (this.size > 2) {
                    if (this[1].text!!.length >= 4) {
                        destWidth += 10
                    }
                }
            }
            mRewardInfoTipsBgWidth = destWidth
            mIsDraggable = false
            val isLeft = isAtLeftCustom(context, x, 4f)
            mIsShowPendentTips = true
            val oldX = x
            mRewardInfoTipsBg?.gravity = if (isLeft) Gravity.RIGHT else Gravity.LEFT
            // Animates the panel width over 500 ms. On the right side the root's left margin grows
            // by the same offset and the pendant's x moves left by it, so the panel widens
            // leftward while the right edge stays in place.
            val animWidth =
                ValueAnimator.ofInt(originWidth, ViewUtils.dip2px(context, destWidth))
            animWidth.duration = 500L
            animWidth.addUpdateListener { animation: ValueAnimator ->
                val offset = animation.animatedValue as Int - originWidth
                mRewardInfoTipsBg?.layoutParams?.width = animation.animatedValue as Int
                if (!isLeft) {
                    val lp = mFloatRoot?.layoutParams as FrameLayout.LayoutParams
                    lp.leftMargin = offset
                    x = oldX - offset
                    mFloatRoot?.requestLayout()
                    requestLayout()
                }
                mRewardInfoTipsBg?.requestLayout()
            }
            animWidth.start()
            // 弹出动画
            val floatInInfoTipsAnim = ObjectAnimator.ofFloat(mRewardInfoTipsBg!!, "alpha", 0f, 1f)
            floatInInfoTipsAnim.duration = 320
            floatInInfoTipsAnim.start()
            // The panel stays 2650 ms plus the tip's animShowTime, then fades out over 320 ms. The
            // fade-out listener receives the side and the original x.
            val awaitDismissTime = 2650
            Utils.runOnUiThreadDelay(Runnable {
                // 消失动画
                val fadeOutInfoTips = ObjectAnimator.ofFloat(mRewardInfoTipsBg!!, "alpha", 1f, 0f)
                fadeOutInfoTips.duration = 320
                fadeOutInfoTips.addListener(
                    WelfareCoinTaskFloatViewHandlePendentTipsEventClosure2x1(this, isLeft, oldX)
                )
                fadeOutInfoTips.start()
            }, (awaitDismissTime + extraTaskInfo.animShowTime).toLong())
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Scales the view equally on both axes around its centre. No fill-after is set, so the view
     * returns to its own scale when the animation ends.
     */
    internal fun handleScaleAnim(
        v: View?,
        fromValue: Float,
        toValue: Float,
        duration: Long
    ) {
        val anim =
            ScaleAnimation(
                fromValue,
                toValue,
                fromValue,
                toValue,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        anim.duration = duration
        v?.startAnimation(anim)
    }

    /**
     * Toggles between full and small style in two 300 ms ease-out steps. First the pendant slides
     * off its edge and the layouts swap, then it slides back to its new spot. The full width is
     * captured on the first call, while the pendant is still in full style. Example with a 200 px
     * pendant, a 1080 px screen and 3 px per dp on the right side: small style lands at 948 and
     * full style at 850.
     */
    private fun handleFloatViewTranslateAnim() {
        clearAnimation()
        if (mFloatViewWidth == 0) {
            mFloatViewWidth = this.width
        }
        mIsShowSmallStyle = !mIsShowSmallStyle
        val oldWidth =
            if (isAtLeft(context, x)) -mFloatViewWidth.toFloat() else ViewUtils.getScreenWidth(
                context
            )
                .toFloat()
        val newWidth = if (isAtLeft(context, x)) {
            if (mIsShowSmallStyle) {
                -(mFloatViewWidth - ViewUtils.dip2px(context, 64f)).toFloat()
            } else {
                ViewUtils.dip2px(context, 10f).toFloat()
            }
        } else {
            if (mIsShowSmallStyle) {
                (ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(context, 44f)).toFloat()
            } else {
                (ViewUtils.getScreenWidth(context) - mFloatViewWidth - ViewUtils.dip2px(
                    context,
                    10f
                )).toFloat()
            }
        }
        // With a single value, ObjectAnimator starts from the current translationX.
        val startAnim = ObjectAnimator.ofFloat(this, "translationX", oldWidth)
        startAnim.duration = 300
        val endAnim = ObjectAnimator.ofFloat(this, "translationX", newWidth)
        endAnim.duration = 300
        endAnim.startDelay = 300
        val pathInterpolator = PathInterpolator(0f, 0f, 0.58f, 1f)
        startAnim.interpolator = pathInterpolator
        endAnim.interpolator = pathInterpolator
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(startAnim, endAnim)
        // The layout swap runs on both end and cancel, so the visible layout always matches
        // mIsShowSmallStyle.
        startAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (mIsShowSmallStyle) {
                    mFloatRoot?.visibility = View.GONE
                    mSmallFloatView?.visibility = View.VISIBLE
                } else {
                    mFloatRoot?.visibility = View.VISIBLE
                    mSmallFloatView?.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                if (mIsShowSmallStyle) {
                    mFloatRoot?.visibility = View.GONE
                    mSmallFloatView?.visibility = View.VISIBLE
                } else {
                    mFloatRoot?.visibility = View.VISIBLE
                    mSmallFloatView?.visibility = View.GONE
                }
            }
        })
        endAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The first collapse to small style shows the bubble once, 22 dp below the
                // pendant's y, unless the KV flag says it has already been shown.
                if (mIsShowSmallStyle && !KvUtils.hasWelfareBubbleShow()) {
                    showOpenTeenageModeBubblePop(
                        ActivityContext.getInstance().currentOptimizeActivity,
                        0,
                        y + ViewUtils.dip2px(context, 22f)
                    )
                }
            }
        })
        animatorSet.start()
    }

    /**
     * Returns early while a bubble is showing. The bubble auto-dismisses after 2000 ms, passes
     * outside touches through and ignores outside taps. It is shown on the UI thread, and the
     * result is kept in mBubble, which blocks dragging and style toggles while it shows.
     */
    private fun showOpenTeenageModeBubblePop(activity: Activity?, x: Int, y: Float) {
        if (mBubble?.isShowing == true) return
        PopupGlobalConfig.init(ServiceProvider.getApplication())
        val popupBuilder = KwaiBubbleBuilder(activity!!, DIALOG_TYPE.BUBBLE, "bubbleTip")
            .setAnchorPosition(x, y.toInt()) as KwaiBubbleBuilder
        popupBuilder.setDefaultOption(KwaiBubbleOption.LV_S)
            .setAutoDismiss(true)
            .setPosition(BubbleInterface.Position.BOTTOM)
            .setShowDuration(2000)
            .setPenetrateOutsideTouchEvent(true)
            .setCanceledOnTouchOutside(false)
            .setOnViewStateCallback(this.bubbleLayout)
        Utils.runOnUiThread(object : SafeRunnable() {
            override fun doTask() {
                mBubble = popupBuilder.show(
                    WelfareCoinTaskFloatViewShowOpenTeenageModeBubblePopDoTaskClosure1x1(this@WelfareCoinTaskFloatView)
                )
            }
        })
    }

    /**
     * Each access builds a new callback. It inflates the bubble with a wrapped context and picks
     * the left or right background from the pendant's side at inflation time.
     */
    private val bubbleLayout: PopupInterface.OnViewStateCallback
        //设置气泡样式
        get() = PopupInterface.OnViewStateCallback { _: Popup?, inflater: LayoutInflater, container: ViewGroup?, _: Bundle? ->
            val wrap = WrapperUtils.wrapContextIfNeed(inflater.context)
            val view =
                LayoutInflater.from(wrap).inflate(R.layout.welfare_float_view_bubble_tip, container, false)
            view.setBackgroundResource(if (isAtLeft(context, x))
                R.drawable.bubble_left
            else R.drawable.bubble_right)
            view
        }

    /**
     * Only a bubble that is still showing is dismissed and cleared.
     */
    private fun hideBubble() {
        if (mBubble != null) {
            if (mBubble!!.isShowing) {
                mBubble!!.dismiss()
                mBubble = null
            }
        }
    }

    override fun hideView() {
        WelfareFloatManager.removeFloatView()
    }

    /**
     * Places the given view 34 dp from the left edge, or 42 dp plus its own width in from the
     * right edge. On the right side it also moves the view up 3 dp from its current translationY,
     * so repeated calls add up.
     */
    internal fun updatePopPosition(view: View) {
        val translationX = if (isAtLeft(context, x)) {
            ViewUtils.dip2px(context, 34f).toFloat()
        } else {
            ViewUtils.getScreenWidth(context).toFloat() - ViewUtils.dip2px(context, 42f) - view.width
        }
        view.translationX = translationX
        var translationY = view.translationY
        translationY =
            if (!isAtLeft(context, x)) {
                translationY - ViewUtils.dip2px(context, 3f)
            } else {
                translationY
            }
        view.translationY = translationY
    }

    /**
     * Bit 1 tracks clear-screen mode and bit 2 the episode lock. The pendant stays hidden while
     * either bit is set. Example: with clear-screen on and the lock on, turning clear-screen off
     * still leaves bit 2 set, so the view remains GONE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        if (event.clearScreenMode) {
            visibleFlag.set(1)
        } else {
            visibleFlag.clear(1)
        }
        // 0  非需要，其他  需要隐藏或删除
        val shouldShowOrDelete = visibleFlag.cardinality() != 0
        mIsClearScreen = shouldShowOrDelete
        visibility = if (shouldShowOrDelete) GONE else VISIBLE
    }

    private var visibleFlag = BitSet()

    /**
     * Uses the same rule as the clear-screen handler, but for bit 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockEvent(event: EpisodeLockStatusEvent) {
        if (event.showLocking) {
            visibleFlag.set(2)
        } else {
            visibleFlag.clear(2)
        }
        // 0  非需要，其他  需要隐藏或删除
        val shouldShowOrDelete = visibleFlag.cardinality() != 0
        mIsClearScreen = shouldShowOrDelete
        visibility = if (shouldShowOrDelete) GONE else VISIBLE
    }

    /**
     * Counts the rotation both in FrequencyHelper and in memory before playing, so the daily limit
     * holds even if playback fails. During playback the Lottie view replaces the coin image, and
     * the image comes back on end, on cancel or on any failure.
     */
    private fun showRotateAnim() {
        runCatching {
            mFrequencyHelper?.increaseDailyShowCount(context)
            mWelfareRotateDailyCount++
            mRewardPacketOpenLottieView?.q()
            mRewardPacketOpenLottieView?.d(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    mPlayImage?.visibility = View.INVISIBLE
                    mRewardPacketOpenLottieView?.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    mPlayImage?.visibility = View.VISIBLE
                    mRewardPacketOpenLottieView?.visibility = View.INVISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    mPlayImage?.visibility = View.VISIBLE
                    mRewardPacketOpenLottieView?.visibility = View.INVISIBLE
                }
            })
            mRewardPacketOpenLottieView?.setAnimationFromUrl(mCurrentModel?.taskRotateIcon)
            mRewardPacketOpenLottieView?.p()
        }.onFailure {
            mPlayImage?.visibility = View.VISIBLE
            mRewardPacketOpenLottieView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Repeated calls do nothing. The timer keeps its progress, so startTask resumes from the same
     * fraction.
     */
    override fun stopTask(isPause: Boolean) {
        if (mIsStopTask) return
        mIsStopTask = true
        mProgressUpdateHandler?.stop()
    }

    /**
     * Clears the stop flag before calling startTaskInner, which would otherwise refuse to start
     * the timer.
     */
    override fun startTask() {
        mIsStopTask = false
        startTaskInner()
    }

    /**
     * Takes effect on the next tick, since the ring fraction is kept. Example: at 0.5 with a new
     * 20 s duration, the rotation check then sees 10000 ms.
     */
    override fun updateFloatViewCd(realTimeSeconds: Long) {
        mCurrentTaskDuration = realTimeSeconds * 1000L
    }

    override fun setOnFloatStatusListener(onFloatStatusListener: BaseFloatView.OnFloatStatusListener) {
        mOnFloatStatusListener = onFloatStatusListener
    }

    /**
     * Stops and drops the timer, so a later task creates a fresh one. Also undoes the login and
     * EventBus registrations made in show and dismisses a showing bubble.
     */
    override fun release() {
        mProgressUpdateHandler?.stop()
        mProgressUpdateHandler = null
        LoginManager.getInstance().unregisterLoginListener(onLoginListener)
        EventBus.c().r(this)
        hideBubble()
    }

    /**
     * Replaces the model and the duration and refreshes the bottom button. The timer resumes only
     * when the caller asks for it.
     */
    override fun updateData(
        currentModel: WelfareCoinResultData?,
        isNeedUpdateAndResume: Boolean
    ) {
        this.mCurrentModel = currentModel
        mCurrentTaskDuration = currentModel!!.cd * 1000L
        // 更新按钮等数据
        updateBindDataWhenLoginStatusChanged()
        if (isNeedUpdateAndResume) {
            startTaskInner()
        }
    }

    override fun callbackHandleLoginStatus(isLogin: Boolean) {
        mOnFloatStatusListener?.onHandleLoginStatusCallback(isLogin)
    }

    // 登录状态变化时候更新最佳数据状态
    private fun updateBindDataWhenLoginStatusChanged() {
        // exp1 users who are logged in get the reward-state layout, and everyone else gets the
        // default labels.
        if ("exp1" == mCurrentModel?.exp && mIsLogin) {
            // 点亮状态
            updateBottomStatus(mCurrentModel!!)
        } else {
            // 还原状态
            setupBottomText(mCurrentModel)
        }
    }

    /**
     * For exp1 when logged in, the button is hidden while no coins have been received and the task
     * is unfinished. A finished task shows the fixed finished label, and otherwise the received
     * amount is shown. Other cases fall back to setupBottomText.
     */
    override fun updateBottomStatus(currentModel: WelfareCoinResultData) {
        mCurrentModel = currentModel
        if ("exp1" == currentModel.exp && mIsLogin) {
            // 新人福利奖励
            if (currentModel.receivedAmount == 0 && currentModel.taskStatus != 15) {
                mPendantBottomBtn?.visibility = View.GONE
            } else {
                mPendantBottomBtn?.visibility = View.VISIBLE
                if (currentModel.taskStatus == 15) {
                    mRewardBottomCoinInfoTips?.apply {
                        text = "去赚钱"
                    }
                } else {
                    mTextScrollView?.visibility = View.VISIBLE
                    mTextScrollView?.setValue(currentModel.receivedAmount)
                    mRewardBottomCoinInfoTips?.apply {
                        text = "金币"
                    }
                    handleAmountLongLength(currentModel.receivedAmount)
                }
            }
        } else {
            setupBottomText(currentModel)
        }
    }

    override fun handlePendentTipsWhenFirstShow(extraTaskInfo: ExtraTaskInfo?) {
        handlePendentTipsEvent(extraTaskInfo)
    }

    /**
     * Hides only the bottom button. Later updates to the bottom text may show it again.
     */
    override fun hideBottomLayout() {
        mPendantBottomBtn?.visibility = View.GONE
    }

    /**
     * Hides the button for exp2, or for exp1 with nothing received, when logged in and unfinished.
     * Shown callers assign mCurrentModel before passing it in, so both models are the same object.
     * Labels follow the order finished, then zero received, then amount. The amount branch
     * dereferences currentModel, so a null model only reaches the first two branches.
     */
    private fun setupBottomText(currentModel: WelfareCoinResultData?) {
        // 任务一 文案不同处理
        val isExpTask1 = "exp1" == mCurrentModel?.exp
        if (("exp2" == currentModel?.exp || (isExpTask1 && currentModel?.receivedAmount == 0)) &&
            currentModel?.taskStatus != 15 && mIsLogin
        ) {
            mPendantBottomBtn?.visibility = View.GONE
        } else {
            mPendantBottomBtn?.visibility = View.VISIBLE
        }
        mTextScrollView?.visibility = View.GONE
        if (currentModel?.taskStatus == 15) {
            // 任务已完成
            mRewardBottomCoinInfoTips?.apply {
                text = currentModel?.finishedTitle ?: "去赚钱"
            }
        } else if (currentModel?.receivedAmount == 0) {
            mRewardBottomCoinInfoTips?.apply {
                text =
                    if (mIsLogin) "赚金币" else if (currentModel?.taskStatus == 1) "登录赚钱" else "新人福利"
            }
        } else {
            mTextScrollView?.visibility = View.VISIBLE
            mTextScrollView?.setValue(currentModel!!.receivedAmount)
            mRewardBottomCoinInfoTips?.apply {
                text = "金币"
            }
            handleAmountLongLength(currentModel!!.receivedAmount)
        }
    }

    /**
     * Repeated taps are filtered by DuplicatedClickFilter before doClick runs.
     */
    inner class WelfarePendantClickListener : DuplicatedClickFilter() {
        override fun doClick(view: View?) {
            // A tap on the tip panel acts only when the tip links to "welfare". Logged-in users
            // open the welfare activity, tagged with "welfare_pendant" and the current completion
            // state. Others are sent to login, if a current activity exists.
            if (view == mRewardInfoTipsBg) {
                val buttonInfo = mTaskInfo?.buttonInfo?.linkUrl
                if (buttonInfo.equals("welfare")) {
                    mHandIcon?.visibility = View.GONE
                    // 跳转激励页
                    val recFeedComponent = ComponentsManager.get(
                        RecFeedComponent::class.java
                    ) as RecFeedComponent
                    val welfareComponent = ComponentsManager.get(
                        WelfareComponent::class.java
                    ) as WelfareComponent
                    if (LoginManager.getInstance().isLogin()) {
                        welfareComponent.launchWelfareActivity(
                            ServiceProvider.getContext(),
                            "welfare_pendant",
                            WelfareCoinStatusManager.getInstance().isTaskCompleted
                        )
                    } else {
                        val currentOptimizeActivity =
                            ActivityContext.getInstance().currentOptimizeActivity
                        if (currentOptimizeActivity != null) {
                            recFeedComponent.gotoLogin(currentOptimizeActivity)
                        }
                    }
                }
            } else if (view == mBackIconLayout || view == mBackIconRightLayout || view == mSmallFloatView) {
                // Style toggles are ignored while a tip or the bubble is showing, so the width and
                // slide animations do not overlap.
                if (mIsShowPendentTips) {
                    return
                }
                if (mBubble != null) {
                    if (mBubble!!.isShowing) {
                        return
                    }
                }
                mRewardInfoTipsBg?.visibility = View.GONE
                // 小图标和大图标之间的切换动画
                handleFloatViewTranslateAnim()
            }
        }
    }

    /**
     * Set by stopTask and cleared by startTask. While it is set, startTaskInner does not start the
     * timer.
     */
    private var mIsStopTask = false
}
