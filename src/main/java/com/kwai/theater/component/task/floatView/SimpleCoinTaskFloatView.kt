/*
 * Drives a text-only countdown pendant for a task made of stages. doBindData loads the first stage
 * of a TaskResultData. Each ScheduleHandler tick adds 100 to the elapsed time and redraws the
 * label. When the elapsed time reaches the stage length, the stage is reported finished through
 * TrafficRedirectionTaskManager. A successful report either switches to the next stage (elapsed
 * time reset, suffix ranges rebuilt, container animated) or hides the view and calls
 * FloatManualManager.taskFinish(); an error also hides it. The shared flags mIsShowing,
 * mHasFinished and mIsPaused decide whether show, startTask, stopTask, release and the tick start
 * or stop the timer.
 */
package com.kwai.theater.component.task.floatView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.task.R
import com.kwai.theater.component.task.floatView.widget.CustomSuperscriptSpan
import com.kwai.theater.component.task.scheme.ReportTaskFinishedResultData
import com.kwai.theater.component.task.scheme.TaskResultData
import com.kwai.theater.component.task.scheme.TrafficRedirectionTaskManager
import com.kwai.theater.component.task.scheme.listeners.ReportTaskFinishedListener
import com.kwai.theater.component.task.scheme.model.TaskInfo
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.ViewUtils
import com.velbeno.utility.ScheduleHandler

/**
 * desc: 没有进度条只有文字的挂件
 */
@SuppressLint("ViewConstructor")
class SimpleCoinTaskFloatView(context: Context) : BaseFloatView(context) {

    /**
     * Tick period handed to ScheduleHandler. Each tick also adds this same amount to
     * mCurrentDuration, so elapsed time is counted in ticks rather than read from a clock.
     */
    private val UPDATE_INTERVAL_MS = 100

    /**
     * Once true, startTask and handleNextStageEvent no longer start the timer. It is set on every
     * hide path and by release, and cleared only by doBindData.
     */
    private var mHasFinished = false
    /**
     * Stage length in milliseconds, the same unit as mCurrentDuration. The default 200000 would
     * read "03 : 20". doBindData and each new stage replace it with showTime, and a value of 0 or
     * less makes the first tick hide the view.
     */
    private var mCurrentTaskDration: Long = 200000 //默认进入下一个状态的时间，没有的话后续不展示
    /**
     * Elapsed milliseconds in the current stage. Only the tick advances it, and a new stage resets
     * it to 0.
     */
    private var mCurrentDuration: Long = 0
    /**
     * Adds 100/mCurrentTaskDration per tick. For example, with a length of 200000 it adds 0.0005
     * per tick and reaches 1 after 2000 ticks. It is reset to 0 when a stage finishes.
     */
    private var mCircularProgress = 0f

    private var mCurrentModel: TaskResultData? = null
    private var mCurrentTaskInfo: TaskInfo? = null
    private var mHasShowed = false
    private var mIsFromNewUserTask = false
    /**
     * Wall-clock time set in doBindData and sent with every stage's finish report. It is not
     * updated on a stage change, so later stages report the bind time.
     */
    private var mCurrentTaskTaskAppearTime: Long = 0

    /**
     * True from show() until a finish path clears it. startTask and stopTask do nothing while it
     * is false, and show's posted task makes the view visible only if it is still true.
     */
    private var mIsShowing = false
    /**
     * Set by stopTask and cleared by startTask, so that handleNextStageEvent does not restart the
     * timer during a pause.
     */
    private var mIsPaused = false
    private var mAdsorbType: Int = BaseFloatView.ADSORB_HORIZONTAL
    /**
     * Inclusive [start, end] second ranges in which a suffix is put before the countdown. Rebuilt
     * by handleAppearTimeList for each stage.
     */
    private var mTimeRanges: MutableList<IntArray>? = null

    private var mProgressUpdateHandler: ScheduleHandler? = null

    internal var mRewardInfoTipsBg: FrameLayout? = null
    internal var mRewardCountDownInfoTips: TextView? = null

    /**
     * Must run, through getChildView, before data is bound; until then the safe calls on the two
     * views do nothing.
     */
    private fun doBindView(view: View) {
        mRewardInfoTipsBg = view.findViewById<View>(R.id.task_container) as FrameLayout //圆角的获取
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(Color.parseColor("#4D000000"))
        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the right side is rounded by 16dp.
        gradientDrawable.setCornerRadii(
            floatArrayOf(
                0f,
                0f,
                ViewUtils.dip2px(context, 16f).toFloat(),
                ViewUtils.dip2px(context, 16f).toFloat(),
                ViewUtils.dip2px(context, 16f).toFloat(),
                ViewUtils.dip2px(context, 16f).toFloat(),
                0f,
                0f,
            )
        )
        mRewardInfoTipsBg?.background = gradientDrawable
        mRewardCountDownInfoTips = view.findViewById(R.id.reward_count_info)
    }

    /**
     * Formats the time left as "HH : MM : SS", dropping the hour part when it is 0. For example,
     * 3725000 ms left gives "01 : 02 : 05", and 65000 gives "01 : 05". A negative remainder gives
     * "00 : 00".
     */
    private fun getCountDownInfoString(mCurrentDuration: Long, mCurrentTaskDration: Long): String {
        val leftDuration = mCurrentTaskDration - mCurrentDuration
        if (leftDuration < 0) {
            return "00 : 00"
        }
        val hour = (leftDuration / (60 * 60 * 1000)).toInt()
        val minute = (leftDuration / (60 * 1000) % 60).toInt()
        val second = (leftDuration / 1000 % 60).toInt()
        var result = ""
        if (hour != 0) {
            result = if (hour > 9) {
                "$hour : "
            } else {
                "0$hour : "
            }
        }
        result = if (minute == 0) {
            result + "00 : "
        } else if (minute > 9) {
            result + minute + " : "
        } else {
            result + "0" + minute + " : "
        }
        if (second == 0) {
            result += "00"
        } else if (second > 9) {
            result += second
        } else {
            result = result + "0" + second
        }
        return result
    }

    private fun getCurrentTaskHandler(): ScheduleHandler? {
        if (mProgressUpdateHandler == null) {
            try {
                // Created lazily and dropped to null when a stage ends, so the next stage gets a
                // fresh handler. If construction throws, the handler stays null and callers'
                // ?.start() does nothing.
                mProgressUpdateHandler = ScheduleHandler(UPDATE_INTERVAL_MS) {
                    // A stage with no positive length never counts down; the view is hidden and
                    // the task ends on the first tick.
                    if (mCurrentTaskDration <= 0) {
                        //此时不需要进入下一个阶段
                        mProgressUpdateHandler?.stop()
                        mProgressUpdateHandler = null
                        mHasFinished = true
                        visibility = View.INVISIBLE
                        mIsShowing = false
                        FloatManualManager.taskFinish()
                    } else {
                        val duration = UPDATE_INTERVAL_MS * 1000f
                        val currentTaskDritanann = mCurrentTaskDration * 1000f
                        mCurrentDuration = mCurrentDuration + UPDATE_INTERVAL_MS
                        mRewardCountDownInfoTips?.text = spannableCountDownInfoString
                        mCircularProgress += duration / currentTaskDritanann
                        // The handler is stopped and nulled before reporting, so ticks do not fire
                        // again while the asynchronous report is pending.
                        if (mCurrentDuration >= mCurrentTaskDration) {
                            mProgressUpdateHandler?.stop()
                            mProgressUpdateHandler = null
                            handleTaskFinishedEvent()
                        }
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
     * Builds the label: an optional suffix, then the countdown. Whole elapsed seconds (truncated)
     * are tested against each range, including both ends, with no break. For example, at 7400 ms
     * the value 7 matches [5, 10], and a later range that also matches overwrites the suffix.
     */
    internal val spannableCountDownInfoString: SpannableString
        get() {
            val spannableString: SpannableString
            var prefix = ""
            mTimeRanges?.let { timeRanges ->
                mCurrentTaskInfo?.let { currentTaskInfo ->
                    timeRanges.forEachIndexed { index, timeRange ->
                        if (timeRange.size >= 2) {
                            if ((mCurrentDuration / 1000).toInt() >= timeRange.get(0) && (mCurrentDuration / 1000).toInt() <= timeRange.get(
                                    1
                                )
                            ) {
                                // New-user tasks take the suffix from taskSuffixAppearTimes at the
                                // same index as the range. This lines up because
                                // handleAppearTimeList builds the ranges from that list in order.
                                // Other tasks use the single taskSuffixTips text.
                                if (mIsFromNewUserTask) {
                                    if ((currentTaskInfo.taskSuffixAppearTimes?.size
                                            ?: 0) > index
                                    ) {
                                        prefix =
                                            currentTaskInfo.taskSuffixAppearTimes[index].suffix + " "
                                    }
                                } else {
                                    prefix = currentTaskInfo.taskSuffixTips + " "
                                }
                            }
                        }
                    }
                }
            }
            spannableString = handleSpannableString(
                prefix + getCountDownInfoString(
                    mCurrentDuration,
                    mCurrentTaskDration
                )
            )
            return spannableString
        }

    /**
     * Rebuilds mTimeRanges for the current stage from one of two sources, picked by
     * mIsFromNewUserTask. So setFromNewUserTask has to be called before doBindData.
     */
    private fun handleAppearTimeList() {
        mTimeRanges = null
        if (mIsFromNewUserTask) {
            // The previous stage's ranges are cleared above, so an absent or empty appear-time
            // list leaves no ranges.
            mCurrentTaskInfo ?: return
            if (mCurrentTaskInfo?.taskSuffixAppearTimes.isNullOrEmpty()) return

            mTimeRanges = mutableListOf()
            mCurrentTaskInfo!!.taskSuffixAppearTimes.forEach {
                val startTime = it.startTime
                val endTime = it.endTime

               mTimeRanges?.add(intArrayOf(startTime, endTime))
            }
        } else {
            // Other tasks give ranges as "start-end" strings. For example, "5-10" becomes [5, 10];
            // parts after the second are ignored, and an entry without a dash is skipped. A
            // non-numeric part makes Integer.parseInt throw NumberFormatException. In onSuccess
            // that throw is caught and hides the view, but in doBindData it propagates.
            mCurrentTaskInfo ?: return
            mCurrentTaskInfo?.taskSuffixAppearTime?.let {
                mTimeRanges = mutableListOf()
                it.forEach { timeInterval ->
                    val times = timeInterval.split("-")
                    if (times.size >= 2) {
                        val start = Integer.parseInt(times[0])
                        val end = Integer.parseInt(times[1])
                        mTimeRanges?.add(intArrayOf(start, end))
                    }
                }
            }
        }
    }

    /**
     * Refreshes the label for the new stage and starts the timer unless the task is finished or
     * paused. Because the old handler was nulled, this creates a new one. The click listener here
     * shows a long toast.
     */
    internal fun handleNextStageEvent() {
        mRewardCountDownInfoTips?.text = spannableCountDownInfoString
        if (!mHasFinished && !mIsPaused) {
            getCurrentTaskHandler()?.start()
        }
        mRewardInfoTipsBg?.setOnClickListener {
            reportTaskViewClick()
            AppToastUtil.showLongToast(mCurrentTaskInfo?.taskRewardToast)
        }
    }

    /**
     * Puts a CustomSuperscriptSpan on every ":" in the text. "01 : 05" gets one span, and a label
     * with hours gets two.
     */
    private fun handleSpannableString(countInfo: String): SpannableString {
        val spannableString = SpannableString(countInfo)
        var startIndex = countInfo.indexOf(":", 0)
        while (startIndex >= 0) {
            val customSpan = CustomSuperscriptSpan(0.1f)
            spannableString.setSpan(customSpan, startIndex, startIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            startIndex = countInfo.indexOf(":", startIndex + 1)
        }
        return spannableString
    }

    /**
     * Runs when a stage's elapsed time reaches its length. It reports status "4", then submits the
     * stage result. The !! reads need both mCurrentModel and mCurrentTaskInfo set, that is, a
     * successful doBindData first.
     */
    private fun handleTaskFinishedEvent() {
        mCircularProgress = 0f
        val llsid = this.getLssid()
        KCLogReporter.reportIntoServicePerformance(
            TubeIntoReportMsg.obtain()
                .setStatus("4")
                .setTaskType(getTaskType().toString())
                .setSessionId(sessionId)
                .setTaskId(mCurrentModel?.taskId?.toString())
                .setTaskToken(mCurrentModel?.taskToken)
                .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                .setLlsid(llsid),
        )
        TrafficRedirectionTaskManager.reportTrafficRedirectionTaskFinished(
            mCurrentModel!!.taskId,
            mCurrentModel!!.taskToken,
            mCurrentModel!!.taskType,
            mCurrentTaskInfo!!.stage,
            mCurrentTaskTaskAppearTime,
            object : ReportTaskFinishedListener {
                // A failed report shows failToast if it has text, logs the error code and message,
                // and then ends the task.
                override fun onError(errorCode: Int, errorMsg: String) {
                    if (!TextUtils.isEmpty(mCurrentTaskInfo?.failToast)) {
                        AppToastUtil.showLongToast(mCurrentTaskInfo?.failToast)
                    }
                    val llsid = getLssid()
                    KCLogReporter.reportIntoServicePerformance(
                        TubeIntoReportMsg.obtain()
                            .setStatus("51")
                            .setTaskType(getTaskType().toString())
                            .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                            .setTaskToken(mCurrentModel?.taskToken)
                            .setTaskId(mCurrentModel?.taskId?.toString())
                            .setSessionId(sessionId)
                            .setLlsid(llsid)
                            .setIsRealtime(true)
                            .setErrorCode(errorCode)
                            .setErrorMsg(errorMsg),
                    )
                    visibility = View.INVISIBLE
                    mHasFinished = true
                    mIsShowing = false
                    FloatManualManager.taskFinish()
                }

                override fun onSuccess(response: ReportTaskFinishedResultData) {
                    with(this@SimpleCoinTaskFloatView) {
                        try {
                            if (!TextUtils.isEmpty(mCurrentTaskInfo?.successToast)) {
                                AppToastUtil.showLongToast(mCurrentTaskInfo!!.successToast)
                            }
                            val llsid = getLssid()
                            KCLogReporter.reportIntoServicePerformance(
                                TubeIntoReportMsg.obtain()
                                    .setStatus("5")
                                    .setTaskType(getTaskType().toString())
                                    .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                                    .setTaskToken(mCurrentModel?.taskToken)
                                    .setTaskId(mCurrentModel?.taskId?.toString())
                                    .setSessionId(sessionId)
                                    .setLlsid(llsid),
                            )
                            // The task continues only if the response is not finished and the next
                            // stage has a positive showTime and the container view exists. Any
                            // other case ends the task.
                            if (!response.taskFinished) { //没有结束进入下一个 阶段 或者 重置
                                val nextStageTaskInfo: TaskInfo? = response.nextStageTaskInfo
                                if (nextStageTaskInfo != null && nextStageTaskInfo.showTime > 0 && mRewardInfoTipsBg != null) {
                                    // The stage fields are switched before the animation starts,
                                    // so later reads of the label see the new stage's length,
                                    // suffixes and an elapsed time of 0.
                                    mCurrentTaskDration = nextStageTaskInfo.showTime
                                    mCurrentTaskInfo = nextStageTaskInfo
                                    mCurrentDuration = 0 //进入下一个阶段之后默认为0，重新计时
                                    handleAppearTimeList()
                                    // 手动执行副标题显示逻辑
                                    val translateAnimation = TranslateAnimation(
                                        0f,
                                        (-mRewardInfoTipsBg!!.width).toFloat(),
                                        0f,
                                        0f,
                                    )
                                    // The container slides left by its own width over 500 ms, then
                                    // reverses once, so the move takes 1000 ms in total.
                                    translateAnimation.duration = 500
                                    translateAnimation.repeatMode = Animation.REVERSE
                                    translateAnimation.repeatCount = 1
                                    translateAnimation.setAnimationListener(
                                        SimpleCoinTaskFloatViewHandleTaskFinishedEventOnSuccessClosure2x2(this@with)
                                    )
                                    if (mRewardInfoTipsBg != null) {
                                        mRewardInfoTipsBg?.startAnimation(translateAnimation)
                                    }
                                } else {
                                    visibility = View.INVISIBLE
                                    mHasFinished = true
                                    mIsShowing = false
                                    FloatManualManager.taskFinish()
                                }
                            } else {
                                visibility = View.INVISIBLE
                                mHasFinished = true
                                mIsShowing = false
                                FloatManualManager.taskFinish()
                            }
                        } catch (t: Throwable) {
                            ServiceProvider.reportSdkCaughtException(t)
                            visibility = View.INVISIBLE
                            mHasFinished = true
                            mIsShowing = false
                            FloatManualManager.taskFinish()
                        }
                    }
                }
            })
    }

    private fun reportTaskViewClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_DIVERSION_TASK_PENDANT")
        )
    }

    /**
     * Logs the show event at most once per view instance; mHasShowed is never cleared.
     */
    private fun reportTaskViewShow() {
        if (this.mHasShowed) {
            return
        }
        this.mHasShowed = true
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_HOT")
                .setElementName("TUBE_DIVERSION_TASK_PENDANT")
        )
    }


    /**
     * A missing model, or a missing or empty stage list, returns early and keeps the earlier
     * state. A valid model clears mHasFinished, loads stage 0 and sets the label. It does not
     * start the timer; startTask does that.
     */
    fun doBindData(mCurrentModel: TaskResultData?) {
        // A missing model or a missing or empty stage list leaves the earlier state untouched,
        // and nothing is shown.
        mCurrentModel ?: return //model为空，stageInfoList列表为空，不展示
        if (mCurrentModel.stageInfoList.isNullOrEmpty()) {
            return
        }
        this.mCurrentModel = mCurrentModel
        this.mHasFinished = false
        this.mCurrentTaskTaskAppearTime = System.currentTimeMillis()
        this.mCurrentModel?.let {
            mCurrentTaskInfo = it.stageInfoList!![0] as TaskInfo
            mCurrentTaskDration = it.stageInfoList!![0].showTime
            //初始化展示时间
            handleAppearTimeList()
            mRewardCountDownInfoTips?.text = spannableCountDownInfoString
            mRewardInfoTipsBg?.setOnClickListener {
                reportTaskViewClick()
                AppToastUtil.showToast(context, mCurrentTaskInfo?.taskRewardToast)
            }
        }
    }

    /**
     * mAdsorbType is never reassigned here, so this is always ADSORB_HORIZONTAL.
     */
    override fun getAdsorbType(): Int {
        return mAdsorbType
    }
    /**
     * Inflates the pendant layout and binds its two views, which doBindData and the tick write to.
     */
    override fun getChildView(): View {
        val view = inflate(context, R.layout.task_coin_floating_layout, null)
        this@SimpleCoinTaskFloatView.doBindView(view)
        return view
    }

    /**
     * The type depends on setFromNewUserTask, and it is sent with every report.
     */
    override fun getTaskType(): Int {
        return if (mIsFromNewUserTask) {
            FloatTaskType.CASH_PACKET.type
        } else {
            FloatTaskType.SIMPLE_GOLD_COIN.type
        }
    }

    override fun getIsCanDrag(): Boolean {
        return false
    }

    /**
     * Marking the task finished keeps startTask and handleNextStageEvent from creating a new
     * handler after release.
     */
    override fun release() {
        mHasFinished = true //停止放任务
        mProgressUpdateHandler?.stop()
        mProgressUpdateHandler = null
    }

    fun setFromNewUserTask(mIsFromNewUserTask: Boolean) {
        this.mIsFromNewUserTask = mIsFromNewUserTask
    }

    /**
     * The view stays invisible until the posted task has placed the container. Without a ViewGroup
     * parent it returns while still invisible, but mIsShowing is already true.
     */
    override fun show() {
        mIsShowing = true
        reportTaskViewShow()
        visibility =  View.INVISIBLE
        val parent = (parent as? ViewGroup) ?: return

        parent.post(object :SafeRunnable(){
            override fun doTask() {
                val parent1: ViewParent? = this@SimpleCoinTaskFloatView.parent
                if (parent1 != null) {
                    val layoutParams = mRewardInfoTipsBg?.layoutParams as FrameLayout.LayoutParams
                    // The bottom margin is the parent height minus 70% of the screen height. For
                    // example, a 2000 px parent on a 2400 px screen gives 2000 − 1680 = 320.
                    layoutParams.setMargins(
                        0,
                        0,
                        0,
                        (parent1 as ViewGroup).height - (ViewUtils.getScreenHeight(context) * 0.7f).toInt(),
                    )
                    mRewardInfoTipsBg?.layoutParams = layoutParams
                    mRewardInfoTipsBg?.requestLayout()
                }
                // Visibility is posted on the container so it comes after the requested layout. It
                // is skipped if a finish path cleared mIsShowing in the meantime.
                if (mIsShowing) {
                    mRewardInfoTipsBg?.post{visibility = View.VISIBLE}
                }
            }
        })
    }

    /**
     * Resumes counting from the current elapsed time; the handler is created if it is absent.
     */
    override fun startTask() {
        // 如果当前任务已完成，则不执行计时, 如果悬浮窗已被隐藏，则不执行计时
        if (!mIsShowing) {
            return
        }
        if (mHasFinished) {
            return
        }
        mIsPaused = false
        getCurrentTaskHandler()?.start()
    }

    /**
     * Stops the handler but keeps it, so a later startTask resumes the same stage without
     * resetting elapsed time.
     */
    override fun stopTask() {            // 如果当前任务已完成，则不执行计时, 如果悬浮窗已被隐藏，则不执行计时
        if (!mIsShowing) return
        if (mHasFinished) return
        mIsPaused = true
        mProgressUpdateHandler?.stop()
    }
}
