/*
 * Shows a non-draggable, edge-attached pendant that counts down a reward task one stage at a time
 * and reports each finished stage to the server. doBindData loads the first stage, and
 * startTask/stopTask resume or pause a lazily created ScheduleHandler that adds 100 ms to the
 * elapsed time on each tick and redraws the label. When elapsed time reaches the stage length, the
 * handler is dropped and handleTaskFinishedEvent reports the stage. The reply either loads the
 * next stage, which restarts the countdown after a slide animation, or hides the view and calls
 * FloatManualManager.taskFinish(). The flags mIsShowing, mHasFinished and mIsPaused are shared by
 * all these paths and decide whether a countdown may start.
 */
package com.kwai.theater.component.welfare.floatView

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.welfare.R
import com.kwai.theater.component.welfare.floatView.widget.CustomSuperscriptSpan
import com.kwai.theater.component.welfare.scheme.ReportTaskFinishedResultData
import com.kwai.theater.component.welfare.scheme.TaskResultData
import com.kwai.theater.component.welfare.scheme.TrafficRedirectionTaskManager
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskFinishedListener
import com.kwai.theater.component.welfare.scheme.model.TaskInfo
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.ViewUtils
import com.velbeno.utility.ScheduleHandler

class SimpleCoinTaskFloatView(context: Context) : BaseFloatView(context) {

    /**
     * Tick length in milliseconds; each tick advances mCurrentDuration by exactly this amount, so
     * the countdown label moves in 100 ms steps.
     */
    private val UPDATE_INTERVAL_MS = 100L
    private val HORIZONTAL_SLIDE_DURATION = 500L
    private val mAdsorbType = ADSORB_HORIZONTAL

    private var mRewardInfoTipsBg: FrameLayout? = null
    private var mRewardCountDownInfoTips: TextView? = null
    /**
     * Inclusive [start, end] windows, in whole seconds of elapsed stage time, during which a
     * suffix is put in front of the countdown; null means no suffix.
     */
    private var mTimeRanges: ArrayList<IntArray>? = null

    private var mIsFromNewUserTask = false
    private var mProgressUpdateHandler: ScheduleHandler? = null
    private var mCircularProgress = 0f
    /**
     * Stage length in milliseconds, compared against mCurrentDuration; doBindData and each
     * next-stage reply replace this default with the stage's showTime.
     */
    private var mCurrentTaskDration = 200_000L
    /**
     * Elapsed time of the current stage in milliseconds; reset to 0 only when a next stage is
     * loaded.
     */
    private var mCurrentDuration = 0L
    private var mHasFinished = false
    /**
     * Ensures the show event is logged at most once per instance, even if show() runs again.
     */
    private var mHasShowed = false
    private var mIsShowing = false
    /**
     * Set by stopTask so that handleNextStageEvent does not restart ticking while the host has
     * paused the task.
     */
    private var mIsPaused = false
    private var mCurrentModel: TaskResultData? = null
    private var mCurrentTaskInfo: TaskInfo? = null
    /**
     * Captured once in doBindData and sent with every stage-finished report, including later
     * stages.
     */
    private var mCurrentTaskTaskAppearTime = 0L

    /**
     * Keeps the view invisible until the parent has laid out, because the bottom margin depends on
     * the parent's measured height.
     */
    override fun show() {
        mIsShowing = true
        reportTaskViewShow()
        setVisibility(INVISIBLE)
        if (parent is ViewGroup) {
            (parent as ViewGroup).post(object : SafeRunnable() {
                override fun doTask() {
                    if (parent != null) {
                        val params = mRewardInfoTipsBg?.layoutParams as FrameLayout.LayoutParams
                        // Bottom margin = parent height minus 70% of screen height; e.g. parent
                        // 2000 px and screen 2400 px give 2000 - 1680 = 320 px.
                        params.setMargins(
                            0,
                            0,
                            0,
                            (parent as ViewGroup).height- (ViewUtils.getScreenHeight(context) * 0.7f)
                                .toInt()
                        )
                        mRewardInfoTipsBg?.layoutParams = params
                        mRewardInfoTipsBg?.requestLayout()
                    }
                    // The task may have finished or been hidden before this posted block runs, so
                    // visibility is restored only while still showing.
                    if (mIsShowing) {
                        // Posting again delays visibility until after the requested relayout, so
                        // the pendant does not appear at its old position.
                        mRewardInfoTipsBg?.post {
                            setVisibility(VISIBLE)
                        }
                    }
                }
            })
        }
    }

    /**
     * Setting mHasFinished makes startTask, stopTask and handleNextStageEvent no-ops from now on.
     */
    override fun release() {
        mHasFinished = true
        if (null != mProgressUpdateHandler) {
            mProgressUpdateHandler?.stop()
        }
        mProgressUpdateHandler = null
    }

    override fun getTaskType(): Int {
        return if (mIsFromNewUserTask) {
            FloatTaskType.CASH_PACKET.type
        } else {
            FloatTaskType.SIMPLE_GOLD_COIN.type
        }
    }

    fun setFromNewUserTask(isFromNewUserTask: Boolean) {
        mIsFromNewUserTask = isFromNewUserTask
    }

    override fun getAdsorbType(): Int {
        return mAdsorbType
    }

    override fun getIsCanDrag(): Boolean {
        return false
    }

    /**
     * Inflates and binds the layout; the view fields stay null until this runs, and the safe calls
     * elsewhere then do nothing.
     */
    override fun getChildView(): View {
        val view = inflate(context, R.layout.task_coin_floating_layout, null)
        doBindView(view)
        return view
    }

    /**
     * Uses getCurrentTaskHandler, so the first start also creates the handler; elapsed time is
     * kept across pauses.
     */
    override fun startTask() {
        if (mIsShowing && !mHasFinished) {
            mIsPaused = false
            getCurrentTaskHandler()?.start()
        }
    }

    /**
     * Stops ticking but keeps the handler and mCurrentDuration, so a later startTask continues
     * from the same point.
     */
    override fun stopTask() {
        if (mIsShowing && !mHasFinished) {
            mIsPaused = true
            mProgressUpdateHandler?.stop()
        }
    }

    private fun doBindView(view: View) {
        mRewardInfoTipsBg = view.findViewById<View>(R.id.task_container) as FrameLayout
        val drawable = GradientDrawable()
        drawable.setColor(Color.parseColor("#4D000000"))
        // GradientDrawable radii are (x, y) pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the right-hand corners are rounded, by 16 dp.
        drawable.cornerRadii = floatArrayOf(
            0f,
            0f,
            ViewUtils.dip2px(getContext(), 16f).toFloat(),
            ViewUtils.dip2px(getContext(), 16f).toFloat(),
            ViewUtils.dip2px(getContext(), 16f).toFloat(),
            ViewUtils.dip2px(getContext(), 16f).toFloat(),
            0f,
            0f,
        )
        mRewardInfoTipsBg?.background = drawable

        mRewardCountDownInfoTips = view.findViewById(R.id.reward_count_info)
    }

    /**
     * Formats the remaining time (endTime - currentTime) as "MM : SS", adding an hour part only
     * when it is non-zero; 65_000 ms gives "01 : 05", 3_725_000 ms gives "01 : 02 : 05", and a
     * negative value gives "00 : 00".
     */
    private fun getCountDownInfoString(currentTime: Long, endTime: Long): String {
        val calendar = endTime - currentTime
        if (calendar < 0) return "00 : 00"

        val hour = (calendar / 3_600_000).toInt()
        val minute = ((calendar / 60_000) % 60).toInt()
        val second = ((calendar / 1000) % 60).toInt()
        var countDownStr = ""
        if (hour != 0) {
            countDownStr = if (hour <= 9) "0$hour : " else "$hour : "
        }
        countDownStr += if (minute == 0) {
            "00 : "
        } else {
            if (minute <= 9) "0$minute : " else "$minute : "
        }
        countDownStr += if (second == 0) {
            "00"
        } else {
            if (second <= 9) "0$second" else "$second"
        }
        return countDownStr
    }

    /**
     * Creates the handler lazily, so a stage that finished (handler nulled) gets a fresh one; if
     * construction throws, the error is reported and null is returned, and callers' safe calls
     * start nothing.
     */
    private fun getCurrentTaskHandler(): ScheduleHandler? {
        if (null == mProgressUpdateHandler) {
            try {
                mProgressUpdateHandler = ScheduleHandler(UPDATE_INTERVAL_MS, Runnable {
                    // A non-positive stage length cannot be counted down, so the pendant is hidden
                    // and the task ends without reporting a stage.
                    if (mCurrentTaskDration <= 0) {
                        visibility = INVISIBLE
                        mIsShowing = false
                        FloatManualManager.taskFinish()
                        return@Runnable
                    }
                    // Per-tick fraction = 100 / stage length; for a 30_000 ms stage that is about
                    // 0.0033, which adds up to 1 over 300 ticks.
                    val angleStep = UPDATE_INTERVAL_MS.toFloat() * 1000 / (mCurrentTaskDration * 1000).toFloat()
                    // Elapsed time is advanced before redrawing, so the first tick already shows
                    // 100 ms less remaining.
                    mCurrentDuration += UPDATE_INTERVAL_MS
                    mRewardCountDownInfoTips?.text = getSpannableCountDownInfoString()

                    mCircularProgress += angleStep
                    // The handler is stopped and cleared before reporting so that no further ticks
                    // run while the server request is pending.
                    if (mCurrentDuration >= mCurrentTaskDration) {
                        mProgressUpdateHandler?.stop()
                        mProgressUpdateHandler = null
                        handleTaskFinishedEvent()
                    }
                })
            } catch (e: Throwable) {
                ServiceProvider.reportSdkCaughtException(e)
                mProgressUpdateHandler?.stop()
                mProgressUpdateHandler = null
            }
        }
        return mProgressUpdateHandler
    }

    /**
     * Ignores a null model or one with no stages, which leaves any previous stage state untouched;
     * otherwise it starts from the first stage.
     */
    fun doBindData(model: TaskResultData?) {
        if (model != null) {
            if (model.stageInfoList == null || model.stageInfoList?.size == 0) {
                return
            }
        } else {
            return
        }
        this.mCurrentModel = model
        mHasFinished = false
        mCurrentTaskTaskAppearTime = System.currentTimeMillis()
        this.mCurrentTaskInfo = mCurrentModel!!.stageInfoList[0] as TaskInfo
        mCurrentTaskDration = mCurrentModel!!.stageInfoList[0].showTime
        handleAppearTimeList()
        mRewardCountDownInfoTips?.text = getSpannableCountDownInfoString()
        // The click listener only logs the click and shows the stage's reward toast; it does not
        // affect the countdown.
        mRewardInfoTipsBg?.setOnClickListener {
            reportTaskViewClick()
            AppToastUtil.showToast(getContext(), mCurrentTaskInfo?.taskRewardToast)
        }
    }

    /**
     * Rebuilds the suffix windows from mCurrentTaskInfo, which must already hold the new stage;
     * the list is cleared first so that windows from an older stage never remain.
     */
    private fun handleAppearTimeList() {
        mTimeRanges = null
        if (mIsFromNewUserTask) {
            if (null == this.mCurrentTaskInfo || null == this.mCurrentTaskInfo?.taskSuffixAppearTimes || this.mCurrentTaskInfo?.taskSuffixAppearTimes?.size == 0) {
                return
            }

            mTimeRanges = ArrayList()
            // The new-user path keeps one range per structured entry, in the same order, so range
            // indexes line up with taskSuffixAppearTimes.
            for (item in mCurrentTaskInfo?.taskSuffixAppearTimes!!) {
                val startTime = item.startTime
                val endTime = item.endTime
                mTimeRanges!!.add(intArrayOf(startTime, endTime))
            }
        } else {
            if (mCurrentTaskInfo == null || mCurrentTaskInfo?.taskSuffixAppearTime == null) {
                return
            }

            mTimeRanges = ArrayList()
            // Strings are parsed as "start-end"; e.g. "5-10" becomes [5, 10], an entry with no
            // dash is skipped, and a non-numeric part makes toInt throw.
            for (time in mCurrentTaskInfo!!.taskSuffixAppearTime!!) {
                val ranges = time.split("-")
                if (ranges.size >= 2) {
                    val start = ranges[0].toInt()
                    val end = ranges[1].toInt()
                    mTimeRanges!!.add(intArrayOf(start, end))
                }
            }
        }
    }

    /**
     * Elapsed milliseconds are cut down to whole seconds and checked against every window; when
     * windows overlap, the last matching window sets the suffix.
     */
    private fun getSpannableCountDownInfoString(): SpannableString {
        var suffix = ""
        if (mTimeRanges != null && mCurrentTaskInfo != null) {
            var index = 0
            for (range in mTimeRanges!!) {
                if (range.size >= 2) {
                    // Both ends are inclusive; at 7_300 ms elapsed, second 7 matches [5, 10] but
                    // not [8, 12].
                    if (((mCurrentDuration / 1000).toInt() >= range[0]) && ((mCurrentDuration / 1000).toInt() <= range[1])) {
                        if (mIsFromNewUserTask) {
                            // index counts every range, including ones skipped for size, so it
                            // stays aligned with the source list built in handleAppearTimeList.
                            if (mCurrentTaskInfo!!.taskSuffixAppearTimes?.size ?: 0 > index) {
                                suffix = mCurrentTaskInfo!!.taskSuffixAppearTimes?.get(index)?.suffix + " "
                            }
                        } else {
                            suffix = mCurrentTaskInfo!!.taskSuffixTips + " "
                        }
                    }
                }
                index++
            }
        }
        return handleSpannableString(suffix + getCountDownInfoString(mCurrentDuration, mCurrentTaskDration))
    }

    /**
     * Runs after the next stage's slide animation ends; the countdown restarts only if the task is
     * neither finished nor paused, otherwise the next startTask resumes it.
     */
    internal fun handleNextStageEvent() {
        mRewardCountDownInfoTips?.text = getSpannableCountDownInfoString()
        if (!mHasFinished && !mIsPaused) {
            getCurrentTaskHandler()?.start()
        }
        // The listener is set again here; unlike the one from doBindData, this one shows a long
        // toast without passing a context.
        mRewardInfoTipsBg?.setOnClickListener {
            reportTaskViewClick()
            AppToastUtil.showLongToast(mCurrentTaskInfo?.taskRewardToast)
        }
    }

    /**
     * Wraps every colon in a CustomSuperscriptSpan covering that single character; e.g. in "01 :
     * 05" the span covers index 3 to 4.
     */
    private fun handleSpannableString(fromStr: String): SpannableString {
        val start = 0
        val ss = SpannableString(fromStr)
        var index = fromStr.indexOf(":", start)
        while (index >= 0) {
            ss.setSpan(CustomSuperscriptSpan(0.1f), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            index = fromStr.indexOf(":", index + 1)
        }
        return ss
    }

    private fun handleTaskFinishedEvent() {
        mCircularProgress = 0f
        // Read once so that the start report and both callback reports carry the same value.
        val llsid = getLssid()
        // Status "4" is logged before the finish request; the callbacks then log "5" on success or
        // "51" on error.
        KCLogReporter.reportIntoServicePerformance(
            TubeIntoReportMsg.obtain().setStatus("4")
                .setTaskType(getTaskType().toString())
                .setTaskId(mCurrentModel?.taskId?.toString())
                .setTaskToken(mCurrentModel?.taskToken)
                .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                .setSessionId(getSessionId()).setLlsid(llsid)
        )
        TrafficRedirectionTaskManager.reportTrafficRedirectionTaskFinished(
            mCurrentModel!!.taskId,
            mCurrentModel!!.taskToken,
            mCurrentModel!!.taskType,
            mCurrentTaskInfo!!.stage,
            mCurrentTaskTaskAppearTime,
            object : ReportTaskFinishedListener {
                override fun onSuccess(data: ReportTaskFinishedResultData) {
                    try {
                        if (!TextUtils.isEmpty(mCurrentTaskInfo?.successToast)) {
                            AppToastUtil.showLongToast(mCurrentTaskInfo!!.successToast)
                        }

                        KCLogReporter.reportIntoServicePerformance(
                            TubeIntoReportMsg.obtain().setStatus("5")
                                .setTaskType(getTaskType().toString())
                                .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                                .setTaskToken(mCurrentModel?.taskToken)
                                .setTaskId(mCurrentModel?.taskId?.toString())
                                .setSessionId(getSessionId()).setLlsid(llsid)
                        )
                        // Another stage runs only if the server says the task is not finished,
                        // sends a next stage with a positive showTime, and the view is bound; in
                        // every other case the pendant closes.
                        if (!data.taskFinished &&
                            data.nextStageTaskInfo != null &&
                            data.nextStageTaskInfo!!.showTime > 0L &&
                            mRewardInfoTipsBg != null
                        ) {
                            // The stage state is swapped before handleAppearTimeList because that
                            // method reads mCurrentTaskInfo.
                            mCurrentTaskDration = data.nextStageTaskInfo!!.showTime
                            mCurrentTaskInfo = data.nextStageTaskInfo
                            mCurrentDuration = 0
                            handleAppearTimeList()
                            // Slides the pendant left by its own width; with REVERSE and
                            // repeatCount 1 it slides out and back, taking 2 × 500 ms in total.
                            val animation = TranslateAnimation(
                                0f,
                                -mRewardInfoTipsBg!!.width.toFloat(),
                                0f,
                                0f
                            )
                            animation.duration = HORIZONTAL_SLIDE_DURATION
                            animation.repeatMode = Animation.REVERSE
                            animation.repeatCount = 1
                            animation.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation?) {
                                }

                                // Resume the countdown for the next stage once the slide-back ends
                                override fun onAnimationEnd(animation: Animation?) {
                                    handleNextStageEvent()
                                }

                                override fun onAnimationRepeat(animation: Animation?) {
                                }
                            })
                            mRewardInfoTipsBg?.startAnimation(animation)
                            // Returning here keeps the pendant showing; handleNextStageEvent
                            // resumes the countdown when the animation ends.
                            return
                        } else {
                            visibility = INVISIBLE
                            mHasFinished = true
                            mIsShowing = false
                            FloatManualManager.taskFinish()
                        }
                    } catch (e: Throwable) {
                        ServiceProvider.reportSdkCaughtException(e)
                        visibility = INVISIBLE
                        mHasFinished = true
                        mIsShowing = false
                        FloatManualManager.taskFinish()
                    }
                }

                // A failed report ends the whole task; the error code and message go into a
                // real-time status "51" log.
                override fun onError(code: Int, msg: String) {
                    if (!TextUtils.isEmpty(mCurrentTaskInfo?.failToast)) {
                        AppToastUtil.showLongToast(mCurrentTaskInfo?.failToast)
                    }

                    KCLogReporter.reportIntoServicePerformance(
                        TubeIntoReportMsg.obtain().setStatus("51")
                            .setTaskType(getTaskType().toString())
                            .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                            .setTaskToken(mCurrentModel?.taskToken)
                            .setTaskId(mCurrentModel?.taskId?.toString())
                            .setSessionId(getSessionId()).setLlsid(llsid)
                            .setIsRealtime(true)
                            .setErrorCode(code).setErrorMsg(msg)
                    )
                    visibility = INVISIBLE
                    mHasFinished = true
                    mIsShowing = false
                    FloatManualManager.taskFinish()
                }
            })
    }

    /**
     * Logs the pendant's show event only on the first show() call for this instance.
     */
    private fun reportTaskViewShow() {
        if (mHasShowed) {
            return
        }
        mHasShowed = true
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName("TUBE_HOT").setElementName("TUBE_DIVERSION_TASK_PENDANT")
        )
    }

    /**
     * Logs a click each time the pendant is tapped, with the same page and element names as the
     * show event.
     */
    private fun reportTaskViewClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName("TUBE_HOT").setElementName("TUBE_DIVERSION_TASK_PENDANT")
        )
    }
}
