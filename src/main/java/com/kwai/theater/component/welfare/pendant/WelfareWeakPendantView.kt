/*
 * Shows a floating coin pendant that tracks a timed watch task with a circular progress bar and a
 * coin count, and that can collapse into a slim side tab with a rectangular bar. Models arrive
 * through updateData or doBindData, which store the model, derive the tick period and a starting
 * progress from the shared WatchTubeCountDownTimer, and refresh the labels on the UI thread.
 * startTaskInner then starts a ScheduleHandler tick that moves progress forward; when it reaches 1
 * the status listener is asked for the next stage, and handleTaskReportSuccess either loads that
 * stage or collapses the pendant. On detail pages, visibility follows a BitSet of hide reasons fed
 * by EventBus events, which show() registers once and release() unregisters together with the
 * login listener. Drags post PendantMovingEvent codes and switch the collapsed state when the
 * pendant is dropped inside a circular bottom zone, and a one-off boost hint widens and narrows on
 * fixed timers.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.animation.PathInterpolatorCompat

import com.kwai.theater.api.component.HomeActivity
import com.kwai.theater.api.proxy.ProxyFragmentActivity
import com.kwai.theater.component.base.detail.TubeEpisodeEnterManager
import com.kwai.theater.component.base.home.WatchTubeCountDownTimer
import com.kwai.theater.component.base.popup.HomePopupManager
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.base.widget.CircularProgressBar
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig
import com.kwai.theater.component.base.widget.pendant.isAtLeft
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.TaskMetaData
import com.kwai.theater.component.model.event.PendantMovingEvent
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
import com.kwai.theater.component.welfare.floatView.widget.WelfareRoundedRectProgressBar
import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData
import com.kwai.theater.component.welfare.scheme.WelfareCoinResultData
import com.kwai.theater.component.welfare.scheme.model.ExtraTaskInfo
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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.BitSet

/**
 * 弱化版激励 悬浮组件
 */
@SuppressLint("ViewConstructor")
class WelfareWeakPendantView(context: Context, initialStatus: Int) :
    WelfareBasePendantView(context, PendantViewConfig(200f, 0f, 0f, 0f, 67f, 290f)) {
    private val TAG = "WelfareWeakPendantView"
    private var mLeftBack: View? = null
    private var mRightBack: View? = null
    private var mPendantContainer: ViewGroup? = null
    private var mHiddenContainer: ViewGroup? = null
    private var mBoostHint: ViewGroup? = null
    private var mBoostHintImageContainer: ViewGroup? = null
    private var mHiddenImage: ImageView? = null
    private var mRewardArea: View? = null
    /**
     * True while the collapsed side tab is shown instead of the full pendant; hideView sets it,
     * and only the expand paths in handleFloatViewTranslate and its animation clear it.
     */
    private var mHidden = false
    /**
     * Set by handleHiddenImage; when true, the next tap on a completed task's tab goes to the
     * click listener instead of showing the finished image again.
     */
    private var mCompletedShowing = false
    private var mPhotoId = 0L
    /**
     * A value of 2 makes the next doBindData collapse the pendant, then it becomes -1 so the
     * forced collapse happens once.
     */
    private var initialStatus: Int = initialStatus
    /**
     * Guards show() so the login listener and the EventBus subscription are registered only once
     * per instance.
     */
    private var mHasRegisterLoginListener = false
    /**
     * Set by showView and cleared by hideView; clear-screen events are ignored while it is false.
     */
    private var mIsPageShowing = false
    /**
     * When true the whole view is GONE; recomputed from mDetailShowVisibleFlag by showView and
     * each event handler.
     */
    private var mDetailShowBlock = false
    private var mBubble: Popup? = null
    private var mWhenFullCircle = false
    /**
     * mBoostHintShowed and mBoostHintAdShowed record that the boost hint was shown outside and
     * inside the feed-ad scene; login resets both, and each has its own reset method.
     */
    private var mBoostHintShowed = false
    private var mBoostHintAdShowed = false
    /**
     * True only while the boost hint's expand and shrink animations run; taps and in-zone drops do
     * not collapse the pendant during that time.
     */
    private var mBoostHintShowing = false

    /**
     * Each set bit is one reason to hide the pendant: bit 1 for the open clear-screen mode, bit 2
     * for a locked episode, bit 3 for a hidden operation bar.
     */
    private val mDetailShowVisibleFlag = BitSet()


    /* 倒计时回调使用
   * */
    private var mCircularProgress = 0f
    /**
     * Coins earned so far in the current stage, equal to progress times the stage amount, so it is
     * fractional between ticks.
     */
    private var mProgressValue = 0f
    /**
     * Stage length in milliseconds, derived from the model's cd in seconds; 30000 until a model or
     * updateFloatViewCd sets it.
     */
    private var mCurrentTaskDuration = 30 * 1000L
    private var mIsStopTask = false
    /**
     * Running coin total used on screen when logged out; seeded with the model's currentAmount and
     * raised by the stage amount at each full circle.
     */
    private var mTotalAmount = 0f
    /**
     * Tick period for the progress handler, read once when getCurrentTaskHandler builds the
     * handler.
     */
    private var UPDATE_INTERVAL_MS = 120
    private var mCurrentModel: WelfareCoinResultData? = null
    private var mProgressUpdateHandler: ScheduleHandler? = null

    //UI
    private var mProgressBar: CircularProgressBar? = null
    private var mNumber: TextView? = null
    private var mBottomText: TextView? = null
    private var mCoinImage: ImageView? = null
    private var mHiddenProgressBar: WelfareRoundedRectProgressBar? = null

    private var mCoinAmountChangeListener: CoinAmountChangeListener? = null


    private var mFloatViewClickListener: FloatViewClickListener? = null

    private var mOnFloatStatusListener: BaseFloatView.OnFloatStatusListener? = null
    /**
     * Activity passed to the last showView; the event handlers decide by its type whether they
     * apply.
     */
    private var mShowActivity: Activity? = null

    /**
     * Cleared while the slide animation or the boost hint expansion runs, so isDraggable refuses
     * drags then.
     */
    private var mDraggable = true
    /**
     * downX and downY hold the view's own x and y at ACTION_DOWN, not touch coordinates, so a drop
     * in the bottom zone can put the view back.
     */
    private var downX = 0f
    private var downY = 0f
    var mIsFeedAdScene: Boolean = false
    /**
     * mMoving marks a drag in progress so the first move posts the start event once; mInZone
     * remembers the last bottom-zone result so events fire only on changes.
     */
    private var mMoving = false
    private var mInZone = false

    /**
     * A drag is refused while the hint bubble is on screen or while an animation has cleared
     * mDraggable.
     */
    override fun isDraggable(): Boolean {
        return mDraggable && !(mBubble?.isShowing ?: false)
    }

    override fun getExpandStyle(): Boolean {
        return !mHidden
    }

    override fun getStyleType(): String {
        return "WEAK_STYLE"
    }

    override fun getStatusType(): String {
        return if (mHidden) "INVISIBLE" else "VISIBLE"
    }

    /**
     * Server amount plus in-stage earnings, truncated: currentAmount 100, amount 10 and progress
     * 0.35 give 100 + 3.5 = 103; 0 with no model.
     */
    override fun getCurrentAmount(): Int {
        return mCurrentModel?.let {
            (it.currentAmount + mProgressValue).toInt()
        } ?: 0
    }

    override fun getCurrentProgress(): Float {
        return mCircularProgress
    }

    /**
     * Takes seconds and stores milliseconds, so 30 becomes 30000.
     */
    override fun updateFloatViewCd(cd: Long) {
        mCurrentTaskDuration = cd * 1000L
    }

    override fun handlePendentTipsWhenFirstShow(extraTaskInfo: ExtraTaskInfo?) {
    }

    override fun setOnFloatViewClickListener(floatViewClickListener: FloatViewClickListener?) {
        mFloatViewClickListener = floatViewClickListener
    }

    override fun hideBottomLayout() {
    }


    //绑定view
    private fun doBindView(view: View) {
        // Called from the childView getter on every read, so each inflation rebinds all view
        // fields to the newest tree.
        mProgressBar = view.findViewById(R.id.circular_progress_bar)
        mProgressBar?.setStrokeWith(3f)

        mHiddenProgressBar = view.findViewById(R.id.rect_progress_bar)

        mBottomText = view.findViewById(R.id.welfare_pendant_bottom_text)
        mNumber = view.findViewById(R.id.welfare_pendant_number)
        mCoinImage = view.findViewById(R.id.welfare_pendant_image)
        mLeftBack = view.findViewById(R.id.left_back)
        mRightBack = view.findViewById(R.id.right_back)
        mPendantContainer = view.findViewById(R.id.pendant_container)
        mHiddenContainer = view.findViewById(R.id.hidden_container)
        mHiddenImage = view.findViewById(R.id.hidden_image)
        mRewardArea = view.findViewById(R.id.reward_area)
        mBoostHint = view.findViewById(R.id.boost_hint_container)
        mBoostHintImageContainer = view.findViewById(R.id.boost_hint_image_container)
        // One listener instance serves all five targets and tells them apart by identity; each
        // target gets its own DuplicatedClickListener wrapper.
        val pendantClickListener = WelfarePendantClickListener()
        mLeftBack?.let {
            it.setOnClickListener(DuplicatedClickListener(pendantClickListener))
        }
        mRightBack?.let {
            it.setOnClickListener(DuplicatedClickListener(pendantClickListener))
        }
        mPendantContainer?.let {
            it.setOnClickListener(DuplicatedClickListener(pendantClickListener))
        }
        mHiddenContainer?.let {
            it.setOnClickListener(DuplicatedClickListener(pendantClickListener))
        }
        mRewardArea?.let {
            it.setOnClickListener(DuplicatedClickListener(pendantClickListener))
        }
    }


    /**
     * Taps on the side handles or the collapsed tab toggle between expanded and collapsed; taps on
     * the pendant body or the reward area go straight to the outer click listener.
     */
    inner class WelfarePendantClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (view === mLeftBack || view === mRightBack || view === mHiddenContainer) {
                // Taps on the toggle targets are ignored while the hint bubble is visible.
                if (mBubble != null && mBubble!!.isShowing) {
                    return
                }
                // For a completed task the first tap on the tab swaps in the finished image, and
                // the next tap forwards to the click listener.
                if (isTaskCompleted()) {
                    if (mCompletedShowing) {
                        mFloatViewClickListener?.onClick()
                    } else {
                        handleHiddenImage(isAtLeft, true)
                    }
                } else if (!mBoostHintShowing) {
                    // With mHidden true this animates the pendant back to translation 0; otherwise
                    // it slides it 70 dp outward and then collapses it.
                    handleFloatViewTranslate(isRightDrag = mHidden)
                } else {
                    Logger.d(TAG, "WelfarePendantClickListener: boost hint showing, ignore collapse")
                }
                // Among the toggle targets only the tab logs a click; the side handles log
                // nothing.
                if (view === mHiddenContainer) {
                    logClick(false)
                }
                return
            }

            mFloatViewClickListener?.onClick()
            // Logs with true for the pendant body and false for the reward area.
            logClick(view !== mRewardArea)
        }
    }

    /**
     * 任务是否完成
     */
    private fun isTaskCompleted(): Boolean {
        // Only taskStatus 15 counts as completed; with no model the task counts as not completed.
        return mCurrentModel?.taskStatus == 15
    }

    /**
     * Login and logout both zero the progress bars, in-stage earnings and the local total, and
     * pass the new state to the status listener; only login also allows the boost hint again.
     */
    private val onLoginListener: LoginManager.OnLoginListener = object : LoginManager.OnLoginListener {
        override fun onLoginSuccess() {
            mCircularProgress = 0f
            mProgressValue = 0f
            mProgressBar?.let {
                it.setProgress(0F)
            }
            mHiddenProgressBar?.let {
                it.setProgress(0F)
            }

            mOnFloatStatusListener?.onHandleLoginStatusCallback(true)

            mTotalAmount = 0f
            mBoostHintShowed = false
            mBoostHintAdShowed = false
            mBoostHintShowing = false
        }

        override fun onLoginFailure(errMsg: String?) {
        }

        override fun onLogout() {
            mCircularProgress = 0f
            mProgressValue = 0f
            mProgressBar?.let {
                it.setProgress(0F)
            }
            mHiddenProgressBar?.let {
                it.setProgress(0F)
            }
            mOnFloatStatusListener?.onHandleLoginStatusCallback(false)
            mTotalAmount = 0f
        }
    }

    /**
     * Rebinds only when a different model instance arrives, since the check is by identity;
     * changes made to the same object need updateBottomStatus or doBindData.
     */
    override fun updateData(model: WelfareCoinResultData?, startTask: Boolean) {
        if (mCurrentModel !== model) {
            mCurrentModel = model
            doBindData(model)
        }
        if (startTask) {
            startTaskInner()
        }
    }

    override fun updateBottomStatus(currentModel: WelfareCoinResultData) {
        doBindData(currentModel)
    }

    override fun doBindData(model: WelfareCoinResultData?) {
        mCurrentModel = model
        model?.let {
            val cd = it.cd
            // Short stages tick faster: cd 30 or less gives a 60 ms period, larger cd gives 120
            // ms.
            UPDATE_INTERVAL_MS = if (cd <= 30) 60 else 120
            val taskDuration = cd * 1000L
            // On a change of stage length, progress is seeded from the shared countdown: 12000 ms
            // remaining of a 30 s stage gives 0.4, clamped to 0..1. A cd of zero or less skips
            // this but is still stored below.
            if (taskDuration != mCurrentTaskDuration && taskDuration > 0) {
                val timeRemaining = WatchTubeCountDownTimer.getInstance().getTimeRemaining()
                mCircularProgress =
                    (timeRemaining.toFloat() / taskDuration.toFloat()).coerceIn(0f, 1f)
                mProgressBar?.let {
                    it.setProgress(mCircularProgress)
                }
                mHiddenProgressBar?.let {
                    it.setProgress(mCircularProgress)
                }
            }
            // A stored 0 is replaced with 30000 by the tick before it divides by the duration.
            mCurrentTaskDuration = taskDuration
            val currentAmount = it.currentAmount
            // The label value is computed before posting, so it uses the amounts as they were at
            // bind time.
            val value = currentAmount + mProgressValue
            // Resets the local total to the server amount on every bind.
            mTotalAmount = currentAmount.toFloat()
            Utils.runOnUiThread {
                mNumber?.let {
                    it.text = value.toInt().toString()
                }
                // With a stage title present, the bottom text asks the user to claim or to log in
                // and takes the coin image's place.
                if (readyToReward()) {
                    val bottomText = if (LoginManager.getInstance().isLogin()) {
                        "去领取"
                    } else {
                        "去登录"
                    }
                    mBottomText?.let {
                        it.text = bottomText
                        it.visibility = VISIBLE
                    }
                    mCoinImage?.let {
                        it.visibility = GONE
                    }
                } else {
                    mBottomText?.let {
                        it.visibility = GONE
                    }
                    mCoinImage?.let {
                        it.visibility = VISIBLE
                    }
                }
                handleHiddenImage(isAtLeft)
                // Forced collapse for initial status 2, done once because the status is then
                // overwritten.
                if (initialStatus == 2) {
                    hideView(isAtLeft)
                    initialStatus = -1
                }
                // A completed task collapses the pendant on every bind.
                if (isTaskCompleted()) {
                    hideView(isAtLeft)
                }
                // The hint is tried only while either scene's flag is still false and boostStage
                // is 1; after 700 ms it shows at once if HomePopupManager has no queued or visible
                // dialog, or else waits for a popup dismissal.
                if (!mBoostHintShowed || !mBoostHintAdShowed) {
                    if (it.boostStage == 1) {
                        Utils.runOnUiThreadDelay({
                            val manager = HomePopupManager
                            if (manager.isDialogListClear() && !manager.isDialogShowing()) {
                                showBoostHint()
                            } else {
                                KwaiPopupGlobalStateManager.addListener(mPopupGlobalStateListener)
                            }
                        }, 700L)
                    }
                }
            }
        }

    }


    /**
     * Picks the tab image by priority: finished image, then reward image, then plain, each in a
     * left or right version. The tab and its rect bar grow to 37 x 48 dp for the first two and
     * stay 20 x 44 dp otherwise.
     */
    private fun handleHiddenImage(isAtLeft: Boolean, completedShowing: Boolean = false) {
        val readyToReward = readyToReward()
        mHiddenImage?.let {
            it.setImageResource(
                if (completedShowing) {
                    if (isAtLeft) R.drawable.weak_pendant_hidden_finish_left else R.drawable.weak_pendant_hidden_finish_right
                } else if (readyToReward) {
                    if (isAtLeft) R.drawable.weak_pendant_hidden_reward_left else R.drawable.weak_pendant_hidden_reward_right
                } else {
                    if (isAtLeft) R.drawable.weak_pendant_hidden_left else R.drawable.weak_pendant_hidden_right
                }
            )
        }
        val shouldExpand = completedShowing || readyToReward
        val layoutParams = mHiddenImage?.layoutParams
        val params = (layoutParams as? RelativeLayout.LayoutParams)?.apply {
            // Adding one side's rule and removing the other leaves a single alignment when the
            // pendant switches sides.
            addRule(if (isAtLeft) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
            removeRule(if (isAtLeft) RelativeLayout.ALIGN_PARENT_RIGHT else RelativeLayout.ALIGN_PARENT_LEFT)
            width = if (shouldExpand) ViewUtils.dip2px(context, 37f) else ViewUtils.dip2px(context, 20f)
            height = if (shouldExpand) ViewUtils.dip2px(context, 48f) else ViewUtils.dip2px(context, 44f)
        }
        mHiddenImage?.setLayoutParams(params)
        val progressLayoutParams = mHiddenProgressBar?.layoutParams
        val rectProgressBarParams = (progressLayoutParams as? RelativeLayout.LayoutParams)?.apply {
            addRule(if (isAtLeft) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
            removeRule(if (isAtLeft) RelativeLayout.ALIGN_PARENT_RIGHT else RelativeLayout.ALIGN_PARENT_LEFT)
            width = if (shouldExpand) ViewUtils.dip2px(context, 37f) else ViewUtils.dip2px(context, 20f)
            height = if (shouldExpand) ViewUtils.dip2px(context, 48f) else ViewUtils.dip2px(context, 44f)
        }
        mHiddenProgressBar?.setLayoutParams(rectProgressBarParams)
        mHiddenProgressBar?.setDirection(isAtLeft)
        // The finished image is shown with an empty bar; other states mirror the circular
        // progress.
        mHiddenProgressBar?.setProgress(if (completedShowing) 0F else mCircularProgress)
        // The reward area is visible only while a stage title exists, pinned to the pendant's
        // side.
        if (readyToReward) {
            mRewardArea?.visibility = VISIBLE
            val rewardAreaLayoutParams = mRewardArea?.layoutParams
            val rewardParams = (rewardAreaLayoutParams as? RelativeLayout.LayoutParams)?.apply {
                addRule(if (isAtLeft) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
                removeRule(if (isAtLeft) RelativeLayout.ALIGN_PARENT_RIGHT else RelativeLayout.ALIGN_PARENT_LEFT)
            }
            mRewardArea?.setLayoutParams(rewardParams)
        } else {
            mRewardArea?.visibility = GONE
        }
        mCompletedShowing = completedShowing
    }


    /**
     * 悬浮页面时间回调
     */
    private fun getCurrentTaskHandler(): ScheduleHandler? {
        // Builds the handler once and reuses it; release() clears it so the next start builds a
        // new one.
        if (mProgressUpdateHandler == null) {
            try {
                mProgressUpdateHandler = ScheduleHandler(UPDATE_INTERVAL_MS.toLong()) {
                    val isLogin = LoginManager.getInstance().isLogin
                    // Keeps the division below from using a zero duration.
                    if (mCurrentTaskDuration == 0L) {
                        mCurrentTaskDuration = 30 * 1000L
                    }
                    val timeRemaining =
                        WatchTubeCountDownTimer.getInstance().getTimeRemaining().toFloat()
                    // Progress only moves forward: with duration 30000 and progress 0.4, 15000 ms
                    // remaining gives 0.5 and 10000 leaves 0.4; 9000 is more than 0.01 below the
                    // 12000 mark, so progress is set to 1.
                    if (timeRemaining >= mCircularProgress * mCurrentTaskDuration - 0.01F) {
                        if (timeRemaining < mCurrentTaskDuration && timeRemaining > mCircularProgress * mCurrentTaskDuration) {
                            mCircularProgress = timeRemaining / mCurrentTaskDuration
                        }
                    } else {
                        mCircularProgress = 1F
                    }
                    mProgressBar?.setProgress(mCircularProgress)
                    mHiddenProgressBar?.setProgress(mCircularProgress)
                    // On a full circle the local total gains the stage amount, ticking stops and
                    // the next stage is requested.
                    if (mCircularProgress >= 1F) {
                        mCurrentModel?.let {
                            mTotalAmount += it.amount.toFloat()
                        }
                        mProgressUpdateHandler?.stop()
                        handleTaskFinishedEvent()
                    } else {
                        mCurrentModel?.let {
                            mProgressValue = mCircularProgress * it.amount
                            // The label and coin listener update only when remaining time is at
                            // least 1000 ms; logged in, currentAmount 100 with amount 20 at
                            // progress 0.5 shows 110, while logged out the local total replaces
                            // 100.
                            if (timeRemaining.toInt() >= 1000 ) {
                                val totalAmount = (if (isLogin) it.currentAmount.toFloat() else mTotalAmount) + mProgressValue
                                mNumber?.let {
                                    it.text = totalAmount.toInt().toString()
                                }
                                mCoinAmountChangeListener?.onCoinAmountChange(totalAmount.toInt())
                            }


                        }
                    }
                }

            } catch (th: Throwable) {
                ServiceProvider.reportSdkCaughtException(th)
                mProgressUpdateHandler?.let {
                    it.stop()
                    mProgressUpdateHandler = null
                }
            }
        }
        return mProgressUpdateHandler
    }


    /**
     * 任务完成
     */
    private fun handleTaskFinishedEvent() {
        // Resets the stage progress before the status listener starts the next stage.
        mCircularProgress = 0F
        mProgressValue = 0F
        mOnFloatStatusListener?.onHandleNextStageCallback()
        mWhenFullCircle = true
    }

    override fun setOnFloatStatusListener(listener: BaseFloatView.OnFloatStatusListener) {
        mOnFloatStatusListener = listener
    }

    /**
     * Recomputes the hide decision for the activity type: the home activity clears every reason,
     * the landscape page uses only bit 3, the episode page drops bit 3 and uses the rest, and
     * other pages use any set bit.
     */
    override fun showView(photoId: Long, parentView: ViewGroup?, activity: Activity) {
        mPhotoId = photoId
        mShowActivity = activity
        Logger.d(TAG, "showView isClearScreen:$mDetailShowBlock")
        mDetailShowBlock = when {
            activity is HomeActivity -> {
                mDetailShowVisibleFlag.clear()
                false
            }

            activity is ProxyFragmentActivity.TubeLandscapeHomeActivityProxy -> {
                mDetailShowVisibleFlag.get(3)
            }

            activity is ProxyFragmentActivity.TubeEpisodeHomeActivityProxy -> {
                mDetailShowVisibleFlag.clear(3)
                mDetailShowVisibleFlag.cardinality() != 0
            }

            else -> {
                mDetailShowVisibleFlag.cardinality() != 0
            }
        }
        mIsPageShowing = true
        Logger.d(TAG, "showView real :$mDetailShowBlock")
        // Visibility is applied only when WelfareFloatManager reports that the view was shown.
        if (WelfareFloatManager.showFloatView(parentView, activity)) {
            this.visibility = if (mDetailShowBlock) GONE else VISIBLE
        }

    }

    /**
     * Clears the stop flag first, because startTaskInner refuses to tick while it is set.
     */
    override fun startTask() {
        mIsStopTask = false
        startTaskInner()
    }

    /**
     * Repeat calls do nothing until startTask runs. With needClear the in-stage progress is
     * dropped and the label falls back to the server amount.
     */
    override fun stopTask(needClear: Boolean) {
        if (mIsStopTask)
            return
        mIsStopTask = true
        mProgressUpdateHandler?.stop()
        if (needClear) {
            mCircularProgress = 0F
            mProgressValue = 0F
            mCurrentModel?.let {
                val totalAmount = 0f + it.currentAmount
                mNumber?.let {
                    it.text = totalAmount.toInt().toString()
                }
            }
        }
    }

    /**
     * Ticking starts only when the task is not completed, the video for mPhotoId has not finished
     * today, the model exists with cdStatus 0, and no stop is pending.
     */
    private fun startTaskInner() {
        if (isTaskCompleted()) {
            return
        }
        if (VideoPlayFinishedManager.getInstance().isVideoPlayFinishedToday(mPhotoId)) {
            return
        }
        val model = mCurrentModel
        if (model?.cdStatus == 0 && !mIsStopTask) {
            getCurrentTaskHandler()?.start()
        }
    }


    /**
     * Resets progress, then either copies the next stage's cd, amount and title into the current
     * model, with missing numbers becoming 0, and restarts ticking, or signals the end, hides the
     * circular bar and collapses without animation.
     */
    override fun handleTaskReportSuccess(response: ReportWelfareTaskFinishedResultData) {
        try {
            mProgressBar?.setProgress(0F)
            mHiddenProgressBar?.setProgress(0F)
            mCircularProgress = 0F
            mProgressValue = 0F
            val taskFinish = isTaskFinish(response)
            if (!taskFinish && response.nextStage != null) {
                mCurrentModel?.cd = response.nextStage?.cd ?: 0
                mCurrentModel?.amount = response.nextStage?.amount ?: 0
                mCurrentModel?.stageTitle = response.nextStage?.stageTitle
                startTaskInner()
            } else {
                mOnFloatStatusListener?.onTaskFinishCallback()
                mProgressBar?.visibility = GONE
                handleFloatViewTranslate(false, false)
            }
        } catch (th: Throwable) {
            ServiceProvider.reportSdkCaughtException(th)
        }
    }


    /**
     * Stops and drops the handler and detaches the login, EventBus and popup-state listeners,
     * undoing what show() and doBindData registered.
     */
    override fun release() {
        mProgressUpdateHandler?.stop()
        mProgressUpdateHandler = null
        mShowActivity = null
        LoginManager.getInstance().unregisterLoginListener(onLoginListener)
        EventBus.getDefault().unregister(this)
        KwaiPopupGlobalStateManager.removeListener(mPopupGlobalStateListener)
    }

    override fun handleTaskReportError() {
        visibility = INVISIBLE
        FloatAutoLayoutManager.taskFinish()
    }

    /**
     * Each read inflates a fresh layout and rebinds every view field to it.
     */
    override val childView: View get() {
        val childView =
            inflate(context, R.layout.welfare_pendant_layout_4, null)
        doBindView(childView)
        return childView
    }


    /**
     * Every call reports a view, records the photo and tries to start ticking; listener
     * registration happens only on the first call.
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


    override fun hideView() {
        mIsPageShowing = false
        WelfareFloatManager.removeFloatView()
    }

    /**
     * The bubble background points toward the side the pendant is docked on.
     */
    private fun getBubbleLayout(): PopupInterface.OnViewStateCallback {
        return PopupInterface.OnViewStateCallback { _, inflater, container, _ ->
            val inflate = LayoutInflater.from(WrapperUtils.wrapContextIfNeed(inflater.context)).inflate(
                R.layout.welfare_float_view_bubble_tip,
                container, false
            )
            inflate.setBackgroundResource(
                if (isAtLeft) R.drawable.bubble_left else R.drawable.bubble_right
            )
            inflate
        }
    }


    /**
     * interface for dialog event callbacks.
     */
    private val mPopupGlobalStateListener: IPopupGlobalStateListener =
        object : IPopupGlobalStateListener {
            override fun onPopupShow(activity: Activity, popup: Popup) {
                // not use
            }

            override fun onPopupDiscard(activity: Activity, popup: Popup) {
                // not use
            }

            // Only dismissals matter: once HomePopupManager reports an empty dialog list, the
            // boost hint is retried under the same flag and boostStage checks as in doBindData.
            override fun onPopupDismiss(activity: Activity, popup: Popup) {
                if (HomePopupManager.isDialogListClear()) {
                    if (!mBoostHintShowed || !mBoostHintAdShowed) {
                        if (mCurrentModel?.boostStage == 1) {
                            showBoostHint()
                        }
                    }
                }
            }
        }

    /**
     * Places the bubble beside the tab: on the left, a reward-sized tab gives 37 + 4 = 41 dp; on
     * the right, x is screen width minus 41 or 24 dp minus the bubble's width.
     */
    private fun updatePopPosition(view: View?) {
        view?.translationX = if (isAtLeft) {
            ViewUtils.dip2px(context, (if (readyToReward()) 37f else 20f) + 4).toFloat()
        } else {
            ViewUtils.getScreenWidth(context)
                .toFloat() - ViewUtils.dip2px(context, (if (readyToReward()) 37f else 20f) + 4) - (view?.width
                ?: 0)
        }
    }


    override fun callbackHandleLoginStatus(isLogin: Boolean) {
        mOnFloatStatusListener?.onHandleLoginStatusCallback(isLogin)
    }

    /**
     * A stage title counts only when it is non-empty and not the literal text "null".
     */
    private fun readyToReward(): Boolean {
        return !TextUtils.isEmpty(mCurrentModel?.stageTitle) && !TextUtils.equals("null", mCurrentModel?.stageTitle)
    }

    /**
     * Handled only on the episode page while the pendant is showing; TRANSLUCENT changes nothing,
     * OPEN sets bit 1 and other modes clear it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        if (mShowActivity !is ProxyFragmentActivity.TubeEpisodeHomeActivityProxy) {
            return
        }
        if (!mIsPageShowing) {
            return
        }
        if (event.clearScreenMode == ClearScreenModel.TRANSLUCENT) {
            return
        }
        if (event.clearScreenMode == ClearScreenModel.OPEN) {
            mDetailShowVisibleFlag.set(1)
        } else {
            mDetailShowVisibleFlag.clear(1)
        }
        mDetailShowBlock = mDetailShowVisibleFlag.cardinality() != 0
        Logger.d(TAG, "onVideoClearScreenEvent isClearScreen:$mDetailShowBlock")
        visibility = if (mDetailShowBlock) GONE else VISIBLE
    }

    /**
     * Handled only on the episode page; a locked episode sets bit 2 and an unlocked one clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockEvent(event: EpisodeLockStatusEvent) {
        if (mShowActivity !is ProxyFragmentActivity.TubeEpisodeHomeActivityProxy) {
            return
        }
        if (event.showLocking) {
            mDetailShowVisibleFlag.set(2)
        } else {
            mDetailShowVisibleFlag.clear(2)
        }
        mDetailShowBlock = mDetailShowVisibleFlag.cardinality() != 0
        Logger.d(TAG, "onEpisodeUnlockEvent isClearScreen:$mDetailShowBlock")
        visibility = if (mDetailShowBlock) GONE else VISIBLE
    }

    /**
     * On host API 27 and up this applies only to the landscape page or a forced exit. It sets or
     * clears bit 3, decides from that bit alone on the landscape page, and then gives the handle
     * on the docked side the pendant's visibility, hiding the other handle when visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideOperationBarEvent(event: HideOperationBarEvent) {
        try {
            if (AppEnv.HOST_API_VERSION >= 27 && mShowActivity !is ProxyFragmentActivity.TubeLandscapeHomeActivityProxy && !event.forceExit) {
                return
            }
            if (event.isHide) {
                mDetailShowVisibleFlag.set(3)
            } else {
                mDetailShowVisibleFlag.clear(3)
            }
            mDetailShowBlock =
                if (mShowActivity is ProxyFragmentActivity.TubeLandscapeHomeActivityProxy) {
                    mDetailShowVisibleFlag.get(3)
                } else {
                    mDetailShowVisibleFlag.cardinality() != 0
                }
            visibility = if (mDetailShowBlock) GONE else VISIBLE
            if (isAtLeft) {
                mLeftBack?.let {
                    it.visibility = visibility
                }

                if (visibility == VISIBLE) {
                    mRightBack?.let {
                        it.visibility = GONE
                    }
                }
            } else {
                mRightBack?.let {
                    it.visibility = visibility
                }

                if (visibility == VISIBLE) {
                    mLeftBack?.let {
                        it.visibility = GONE
                    }
                }
            }
        } catch (th: Throwable) {
        }
    }

    /**
     * Returns early if a bubble is already showing or no activity is given; the bubble is anchored
     * at (x, y), placed below the anchor, closes itself after 2000 ms and lets outside touches
     * pass through.
     */
    private fun showHideHintBubblePop(activity: Activity?, x: Int, y: Float) {
        val popup = mBubble
        if (popup != null) {
            if (popup.isShowing) {
                return
            }
        }
        if (activity == null) {
            return
        }
        PopupGlobalConfig.init(ServiceProvider.getApplication())
        val builder = KwaiBubbleBuilder(activity, DIALOG_TYPE.BUBBLE, "bubbleTip")
            .setAnchorPosition(x, y.toInt()) as KwaiBubbleBuilder
        builder.setDefaultOption<KwaiBubbleBuilder>(KwaiBubbleOption.LV_S).setAutoDismiss<KwaiBubbleBuilder>(true)
            .setPosition<KwaiBubbleBuilder>(BubbleInterface.Position.BOTTOM).setShowDuration<KwaiBubbleBuilder>(2000L).setPenetrateOutsideTouchEvent<KwaiBubbleBuilder>(true)
            .setCanceledOnTouchOutside<KwaiBubbleBuilder>(false).setOnViewStateCallback<KwaiBubbleBuilder>(getBubbleLayout())

        // The bubble is kept in mBubble so drags and toggle taps can check whether it is showing.
        Utils.runOnUiThread(object : SafeRunnable() {
            override fun doTask() {
                mBubble = builder.show(object : PopupInterface.OnVisibilityListener {
                    override fun onShow(popup: Popup) {
                        // 气泡显示后按悬浮组件所在一侧对齐
                        updatePopPosition(popup.popupView)
                    }
                })
            }
        })
    }

    /**
     * Shows only the handle on the docked side; the other handle keeps whatever visibility it had.
     */
    private fun setBackVisibility() {
        if (isAtLeft) {
            mLeftBack?.let { it.visibility = VISIBLE }
        } else {
            mRightBack?.let { it.visibility = VISIBLE }
        }
    }

    /**
     * Records the position before any drag changes it, while still letting the parent decide on
     * interception.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = x
            downY = y
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // During a move both handles hide; for an unfinished task the first move posts code 0,
            // and later moves post 3 or 4 whenever the bottom-zone result changes, vibrating 30 ms
            // on entry.
            MotionEvent.ACTION_MOVE -> {
                mLeftBack?.let {
                    it.visibility = INVISIBLE
                }

                mRightBack?.let {
                    it.visibility = INVISIBLE
                }
                if (!isTaskCompleted()) {
                    if (!mMoving) {
                        EventBus.getDefault().post(PendantMovingEvent(0, mHidden))
                        mMoving = true
                    } else {
                        val inZone = inBottomZone()
                        if (inZone != mInZone) {
                            mInZone = inZone
                            EventBus.getDefault().post(
                                PendantMovingEvent(
                                    if (mInZone) 3 else 4,
                                    mHidden
                                )
                            )
                            if (mInZone) {
                                Utils.vibrate(context, 30L)
                            }
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                // A completed task stays collapsed: the collapsed state is reapplied without
                // animation.
                if (isTaskCompleted()) {
                    if (mHidden) {
                        handleFloatViewTranslate(false, false)
                    }
                } else {
                    if (mMoving) {
                        EventBus.getDefault().post(PendantMovingEvent(1, mHidden))
                        mMoving = false

                        // A drop inside the zone puts the view back at its pre-drag position and
                        // switches the collapsed state without animation, unless the boost hint is
                        // running, in which case the event is consumed with nothing changed.
                        if (mInZone) {
                            if (mBoostHintShowing) {
                                Logger.d(TAG, "onTouchEvent: boost hint showing, ignore collapse by drag zone")
                                return true
                            }
                            visibility = INVISIBLE
                            x = downX
                            y = downY
                            visibility = VISIBLE
                            setBackVisibility()
                            logDrag()
                            handleFloatViewTranslate(false, mHidden)
                            return true
                        }
                        // A drop outside the zone while collapsed reapplies the collapsed state at
                        // the new spot.
                        if (mHidden) {
                            handleFloatViewTranslate(false, false)
                        }
                        setBackVisibility()
                    }
                }
            }

        }

        return super.onTouchEvent(event)
    }

    /**
     * Measures from about the pendant's center (x + 35 dp, y + 41 dp) to a point centered
     * horizontally and 450 dp below the parent's bottom, 505 dp on the home activity. The limit is
     * 595 dp, cut to 580 or 570 dp when collapsed; with no ViewGroup parent the answer is false.
     */
    private fun inBottomZone(): Boolean {
        val parent = this.parent as? ViewGroup
        parent?.let {
            val parentWidth = it.getWidth()
            val parentHeight = it.getHeight()
            val extra =
                if (ActivityContext.getInstance().getCurrentOptimizeActivity() is HomeActivity) ViewUtils.dip2px(
                    context, 55f
                ) else 0
            val targetX = parentWidth / 2
            val targetY = parentHeight + ViewUtils.dip2px(context, 450F) + extra
            val downX = this.x + ViewUtils.dip2px(context, 35f)
            val downY = this.y + ViewUtils.dip2px(context, 41f)
            val bottomHeight = if (mHidden) {
                if (isTaskCompleted() || readyToReward()) 15f else 25f
            } else {
                0f
            }
            val sqrt = Math.sqrt(
                Math.pow((downX - targetX).toDouble(), 2.0) + Math.pow(
                    (downY - targetY).toDouble(),
                    2.0
                )
            )
            return sqrt <= ViewUtils.dip2px(context, 595F - bottomHeight).toDouble()
        }
        return false
    }

    /**
     * With isRightDrag true the pendant expands, animated to translation 0 when isHide is true and
     * at once otherwise. With false it shifts 70 dp outward and collapses, animated or not in the
     * same way.
     */
    private fun handleFloatViewTranslate(isHide: Boolean = true, isRightDrag: Boolean) {
        val isAtLeft = this.isAtLeft
        if (isRightDrag) {
            mPendantContainer?.let {
                it.visibility = VISIBLE
            }
            mHiddenContainer?.let {
                it.visibility = GONE
            }
            if (isHide) {
                handleFloatViewTranslateAnimation(false, isAtLeft, 0f)
            } else {
                mPendantContainer?.let {
                    it.translationX = 0f
                }
                mHidden = false
            }
            mCompletedShowing = false
        } else {
            // The shift is negative on the left side, so the pendant slides off toward its docked
            // edge.
            val translation = (ViewUtils.dip2px(context, 70F) * if (isAtLeft) -1 else 1).toFloat()
            if (isHide) {
                handleFloatViewTranslateAnimation(true, isAtLeft, translation)
            } else {
                mPendantContainer?.let {
                    it.translationX = translation
                }
                hideView(isAtLeft)
            }
        }
    }

    /**
     * Runs a 300 ms slide of the pendant container and blocks dragging until it ends or is
     * cancelled. At the end a collapse calls hideView and, unless KvUtils.hasWelfareBubbleShow()
     * returns true, shows the hint bubble at x 0 and the view's current y; an expand clears
     * mHidden.
     */
    private fun handleFloatViewTranslateAnimation(
        toHide: Boolean,
        isAtLeft: Boolean,
        translation: Float
    ) {
        clearAnimation()
        val translateAnimator = ObjectAnimator.ofFloat(
            mPendantContainer,
            "translationX",
            translation
        ).apply {
            duration = 300L
            interpolator = PathInterpolator(0F, 0F, 0.58F, 1F)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                    mDraggable = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (toHide) {
                        hideView(isAtLeft)
                        if (!KvUtils.hasWelfareBubbleShow()) {
                            Utils.runOnUiThread {
                                showHideHintBubblePop(
                                    ActivityContext.getInstance()
                                        .getCurrentOptimizeActivity(),
                                    0,
                                    y
                                )
                            }
                        }
                    } else {
                        mHidden = false
                    }
                    mDraggable = true
                }

                override fun onAnimationCancel(animation: Animator) {
                    mDraggable = true
                }

            })
        }
        translateAnimator.start()
    }

    /**
     * Posted to the UI thread: swaps the full pendant for the tab, refreshes the tab image for the
     * side and asks the tab to lay out again.
     */
    private fun hideView(isAtLeft: Boolean) {
        Utils.runOnUiThread {
            mHidden = true
            mPendantContainer?.let {
                it.visibility = GONE
            }
            mHiddenContainer?.let {
                it.visibility = VISIBLE
            }
            handleHiddenImage(isAtLeft)
            mHiddenContainer?.let {
                it.requestLayout()
            }
        }
    }

    override fun setFeedAdScene(feedAdScene: Boolean) {
        mIsFeedAdScene = feedAdScene
    }

    /**
     * Allows the boost hint to show again in the feed-ad scene.
     */
    override fun resetAdBoostHintStatus() {
        mBoostHintAdShowed = false
    }

    /**
     * Allows the boost hint to show again outside the feed-ad scene.
     */
    override fun resetPendantHintStatus() {
        mBoostHintShowed = false
    }

    override fun registerCoinAmountChangeListener(listener: CoinAmountChangeListener) {
        mCoinAmountChangeListener = listener
    }


    override fun unRegisterCoinAmountChangeListener() {
        mCoinAmountChangeListener = null
    }

    /**
     * The page name depends on whether the episode entry is active; the status reflects mHidden at
     * the time of logging.
     */
    private fun logDrag() {
        ConanLogReporter.logTaskEvent(
            TaskMetaData.obtain()
                .setPageName(if (TubeEpisodeEnterManager.getInstance().getIsEpisodeEnter()) "TUBE_PHOTO_DETAIL" else "TUBE_HOT")
                .setElementName("TUBE_XIFAN_COIN_PENDANT")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setStatusType(if (mHidden) "INVISIBLE" else "VISIBLE")
                        .setStyleType("WEAK_STYLE")
                        .build()
                )
        )
    }

    /**
     * Skips when the hint is running or was already shown for the current scene. Otherwise it
     * turns off child clipping on this view and its parent so the hint can draw past the bounds,
     * picks the image for the side, marks the scene as shown and starts both animations.
     */
    private fun showBoostHint() {
        val showed = if (mIsFeedAdScene) mBoostHintAdShowed else mBoostHintShowed
        if (mBoostHintShowing || showed) {
            Logger.d(TAG, "showBoostHint: already showing or showed, skip")
            return
        }
        if (!canShowBoostHint()) {
            return
        }
        Logger.d(TAG, "showBoostHint: start showing boost hint, isFeedAdScene=$mIsFeedAdScene")
        setClipChildren(false)
        (this.parent as? ViewGroup)?.setClipChildren(false)
        mBoostHint?.visibility = VISIBLE
        mBoostHintShowing = true
        val imageView = mBoostHintImageContainer?.getChildAt(0) as? ImageView
        imageView?.let { pendant ->
            if (isAtLeft) {
                pendant.setImageResource(R.drawable.welfare_pendant_weak_hint)
            } else {
                pendant.setImageResource(R.drawable.welfare_pendant_weak_hint_right)
            }
        }
        if (mIsFeedAdScene) {
            mBoostHintAdShowed = true
        } else {
            mBoostHintShowed = true
        }
        showBoostHintWidthAnimation()
        showBoostHintAlphaAnimation()
    }

    /**
     * Allowed only in the feed-ad scene, with config style 1, and while the pendant is expanded.
     */
    private fun canShowBoostHint(): Boolean {
        return mIsFeedAdScene
                && ConfigManagerSingle.getInstance().feedAdRewardPendantStyle() == 1
                && !mHidden
    }

    /**
     * Widens the hint from 50 to 168 dp over 360 ms with dragging blocked. After 4650 ms it
     * narrows back over 350 ms, ending at 5000 ms, when it hides the hint, restores clipping and
     * releases the drag and showing flags.
     */
    private fun showBoostHintWidthAnimation() {
        val initialWidth = ViewUtils.dip2px(context, 50F)
        val targetWidth = ViewUtils.dip2px(context, 168F)

        val widthAnimator = ValueAnimator.ofInt(initialWidth, targetWidth)
        widthAnimator.duration = 360
        widthAnimator.interpolator = PathInterpolatorCompat.create(0.46f, 0.0f, 0.38f, 1.0f)
        widthAnimator.addUpdateListener { animation ->
            val width = animation.animatedValue as Int
            setBoostHintWidth(width)
        }
        widthAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                mDraggable = false
            }
        })
        widthAnimator.start()

        Utils.runOnUiThreadDelay({
            val reverseAnimator = ValueAnimator.ofInt(targetWidth, initialWidth)
            reverseAnimator.duration = 350
            reverseAnimator.interpolator = PathInterpolatorCompat.create(0.76f, 0.0f, 0.67f, 1.0f)
            reverseAnimator.addUpdateListener { animation ->
                val width = animation.animatedValue as Int
                setBoostHintWidth(width)
            }
            reverseAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mBoostHint?.visibility = GONE
                    setClipChildren(true)
                    (this@WelfareWeakPendantView.parent as? ViewGroup)?.setClipChildren(true)
                    mBoostHintShowing = false
                    mDraggable = true
                }
            })
            reverseAnimator.start()
        }, 4650L)
    }

    /**
     * Fades in over 100 ms, then fades out from 4900 ms for 100 ms, so the fade ends with the
     * width animation at 5000 ms.
     */
    private fun showBoostHintAlphaAnimation() {
        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaAnimator.duration = 100
        alphaAnimator.interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f)
        alphaAnimator.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float
            mBoostHint?.alpha = alpha
        }
        alphaAnimator.start()

        Utils.runOnUiThreadDelay({
            val alphaReverse = ValueAnimator.ofFloat(1f, 0f)
            alphaReverse.duration = 100
            alphaReverse.interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f)
            alphaReverse.addUpdateListener { animation ->
                val alpha = animation.animatedValue as Float
                mBoostHint?.alpha = alpha
            }
            alphaReverse.start()
        }, 4900L)
    }

    /**
     * The image container gets the width beyond the 50 dp image, never below 0, and sits on the
     * side away from the dock. On the right the hint moves left by width minus 40 dp so it grows
     * leftward: 168 dp gives a 118 dp container and a -128 dp shift.
     */
    private fun setBoostHintWidth(width: Int) {
        mBoostHint?.let {
            it.layoutParams?.width = width
            it.setLayoutParams(it.layoutParams)
        }
        val imageWidth = ViewUtils.dip2px(context, 50f)
        mBoostHintImageContainer?.let {
            val params = it.layoutParams as? RelativeLayout.LayoutParams
            params?.let { p ->
                p.width = if ((width - imageWidth) > 0) (width - imageWidth) else 0
                if (isAtLeft) {
                    p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    p.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                } else {
                    p.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    p.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }
            it.layoutParams = params
        }
        if (!isAtLeft) {
            val offset = ViewUtils.dip2px(context, 40f)
            mBoostHint?.let {
                it.translationX = -(width - offset).toFloat()
            }
        } else {
            mBoostHint?.let {
                it.translationX = 0f
            }
        }
        mBoostHint?.requestLayout()
        mBoostHintImageContainer?.requestLayout()
    }
}
