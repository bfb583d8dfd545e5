/*
 * Shows a floating coin-task pendant that counts down a watch time for each task stage, fills a
 * circular progress bar, and reports the stage as finished when the time runs out. getChildView
 * inflates and binds the child views once, then doBindData loads a TaskResultData and takes its
 * first stage as the current TaskInfo. show and startTask start a lazily built ScheduleHandler
 * whose 120 ms ticks advance elapsed time and progress and drive the countdown and the tips
 * bubble. At full progress the handler stops and handleTaskFinishedEvent reports to
 * TrafficRedirectionTaskManager. On success the view either moves to the next stage, which rebinds
 * and restarts the ticks, or hides after a delay; on error it hides at once, and both hide paths
 * call FloatAutoLayoutManager.taskFinish.
 */
package com.kwai.theater.component.task.floatView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.kwad.sdk.core.imageloader.NetUtils
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.task.R
import com.kwai.theater.component.task.floatView.widget.CircularProgressBar
import com.kwai.theater.component.task.scheme.BackToKwaiUtil
import com.kwai.theater.component.task.scheme.ReportTaskFinishedResultData
import com.kwai.theater.component.task.scheme.TaskResultData
import com.kwai.theater.component.task.scheme.TrafficRedirectionTaskManager
import com.kwai.theater.component.task.scheme.listeners.ReportTaskFinishedListener
import com.kwai.theater.component.task.scheme.model.TaskInfo
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.ViewUtils
import com.velbeno.utility.ScheduleHandler
import com.velbeno.utility.Utils

/**
 * Child views are found in doBindView, so every view field below stays null until getChildView has
 * run, and the null checks throughout then skip those views.
 */
class CoinTaskFloatView(context: Context) : BaseFloatView(context) {
    /**
     * Fraction of the current stage's watch time shown on the bar, from 0 toward 1; each tick adds
     * UPDATE_INTERVAL_MS divided by the stage duration.
     */
    private var mCircularProgress = 0f
    /**
     * Milliseconds elapsed in the current stage, advanced by UPDATE_INTERVAL_MS per tick and set
     * back to 0 only when the next stage starts.
     */
    private var mCurrentDuration: Long = 0
    private var mCurrentTaskInfo: TaskInfo? = null
    /**
     * Set once the tips bubble has been shown, so it is shown once per bound stage; doBindData
     * clears it.
     */
    private var mHasShowTips = false
    private var mAdsorbType = ADSORB_HORIZONTAL
    private val UPDATE_INTERVAL_MS = 120
    var mCurrentStage = 1
    /**
     * Stage watch time in ms; it stays 200000 until doBindData replaces it with the stage's
     * showTime.
     */
    var mCurrentTaskDration: Long = 200000

    private var mProgressUpdateHandler: ScheduleHandler? = null
    /**
     * Wall-clock time of the last doBindData, sent with the finish report.
     */
    var mCurrentTaskTaskAppearTime: Long = 0
    private var mCurrentModel: TaskResultData? = null
    var mProgressBar: CircularProgressBar? = null

    val progressBar: CircularProgressBar?
        get() = mProgressBar

    var mPlayImage: ImageView? = null
    private var mRewardInfoTipsBg: View? = null
    private var mRewardTimeInfoTips: TextView? = null
    private var mRewardCoinInfoTips: TextView? = null
    private var mRewardCountDownInfoTips: TextView? = null
    private var mRewardCountDownContainer: View? = null
    internal var mRewardPacketOpenLottieView: LottieAnimationView? = null
    private var mCoinTaskContainer: RelativeLayout? = null
    private var mRewardBottomCoinInfoTips: TextView? = null

    private fun doBindView(view: View) {
        mProgressBar = view.findViewById(R.id.circular_progress_bar)
        mPlayImage = view.findViewById(R.id.kstube_red_packet_default_icon)
        mRewardInfoTipsBg = view.findViewById(R.id.kstube_repacket_info_container)
        mRewardTimeInfoTips = view.findViewById(R.id.kstube_repacket_info_count_tips)
        mRewardCoinInfoTips = view.findViewById(R.id.kstube_repacket_info_coins_tips)
        mRewardCountDownInfoTips = view.findViewById(R.id.limit_time_double_top_text)
        mRewardBottomCoinInfoTips = view.findViewById(R.id.motivate_number)
        mRewardCountDownContainer = view.findViewById(R.id.limit_time_top_container)
        mRewardPacketOpenLottieView =
            view.findViewById(R.id.kstube_red_packet_open_lottie_view)
        mCoinTaskContainer = view.findViewById(R.id.kstube_coins_container)
        // The countdown text starts hidden; handleCountDownTipsEvent decides when to show it.
        mRewardCountDownInfoTips?.visibility = INVISIBLE
    }


    private val currentTaskHandler: ScheduleHandler?
        private get() {
            // Built on first use and reused until release drops it; if construction throws, the
            // error is reported, the field stays null and callers using ?. do nothing.
            if (mProgressUpdateHandler == null) {
                try {
                    // Ticks every UPDATE_INTERVAL_MS, advancing the countdown and the circular progress
                    mProgressUpdateHandler =
                        ScheduleHandler(UPDATE_INTERVAL_MS) {
                            // A total of zero or less hides the view, ends the float layout task
                            // and stops ticking, so the ratio below is never computed for it.
                            if (mCurrentTaskDration <= 0) {
                                visibility = INVISIBLE
                                FloatAutoLayoutManager.taskFinish()
                                mProgressUpdateHandler?.stop()
                                return@ScheduleHandler
                            }
                            // The 1000 factors cancel, so this is UPDATE_INTERVAL_MS divided by
                            // the duration: with 200000 ms each tick adds 0.0006 and progress
                            // reaches 1 on tick 1667.
                            val progressRatio: Float =
                                (UPDATE_INTERVAL_MS * 1000.toFloat()) / (mCurrentTaskDration * 1000.0f)
                            // Elapsed time advances before the text is built, so the first tick of
                            // a 200000 ms stage shows 00:03:19.
                            mCurrentDuration += UPDATE_INTERVAL_MS.toLong()
                            val currentMilliseconds = mCurrentDuration
                            if (mRewardCountDownInfoTips != null) mRewardCountDownInfoTips!!.text =
                                getCountDownInfoString(currentMilliseconds, mCurrentTaskDration)
                            mCircularProgress += progressRatio
                            progressBar?.setProgress(mCircularProgress)
                            handleCountDownTipsEvent()
                            handlePendentTipsEvent()
                            // Stopping before the finish handling means no further tick runs until
                            // a stage update starts the handler again.
                            if (mCircularProgress >= 1.0f) {
                                if (mProgressUpdateHandler != null) {
                                    mProgressUpdateHandler!!.stop()
                                }
                                handleTaskFinishedEvent()
                            }
                        }
                } catch (e: Throwable) {
                    ServiceProvider.reportSdkCaughtException(e)
                    if (mProgressUpdateHandler != null) {
                        mProgressUpdateHandler!!.stop()
                    }
                    mProgressUpdateHandler = null
                }
            }
            return mProgressUpdateHandler
        }

    /**
     * Enlarges only the number: the size span runs from index 2 to length minus 2, skipping a
     * two-character prefix and suffix, so for 100 the 7-character text gets the 1.2x span on
     * indices 2 to 5, while the whole text is bold.
     */
    private fun getRewardSpannableString(rewardCoinAmount: Long): SpannableString {
        val stringBuilder = "可得" + rewardCoinAmount + "金币"
        val stringAmount = SpannableString(stringBuilder)
        val sizeSpan = StyleSpan(Typeface.BOLD)
        val relativeSizeSpan = RelativeSizeSpan(1.2f)
        val length = stringAmount.length
        stringAmount.setSpan(relativeSizeSpan, 2, length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringAmount.setSpan(sizeSpan, 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return stringAmount
    }

    /**
     * Formats the remaining time as zero-padded HH:MM:SS, with hours above 9 printed as they are;
     * total 200000 and elapsed 120 leave 199880 ms, giving 00:03:19. Elapsed time beyond the total
     * returns an empty string.
     */
    private fun getCountDownInfoString(currentMilliseconds: Long, totalMilliseconds: Long): String {
        var infoString = ""
        val taskRestMilliseconds = totalMilliseconds - currentMilliseconds
        if (taskRestMilliseconds < 0) {
            return infoString
        }
        val taskRestHours = (taskRestMilliseconds / (60 * 60 * 1000)).toInt()
        var taskRestMinutes = (taskRestMilliseconds / (60 * 1000) % 60).toInt()
        var taskRestSeconds = (taskRestMilliseconds / 1000 % 60).toInt()
        if (taskRestHours == 0) {
            infoString += "00:"
        } else if (taskRestHours <= 9) {
            infoString = "${infoString}0$taskRestHours:"
        } else {
            infoString = infoString + "$taskRestHours" + ":"
        }
        if (taskRestMinutes == 0) {
            infoString += "00:"
        } else if (taskRestMinutes <= 9) {
            infoString = "${infoString}0$taskRestMinutes:"
        } else {
            infoString = infoString + taskRestMinutes + ":"
        }
        if (taskRestSeconds == 0) {
            infoString += "00"
        } else if (taskRestSeconds <= 9) {
            infoString = "${infoString}0$taskRestSeconds"
        } else {
            infoString += taskRestSeconds
        }
        return infoString
    }

    /**
     * Builds the stage length from only its nonzero hour, minute and second parts, each followed
     * by its unit text, then adds a fixed prefix; 200000 ms gives 3 minutes and 20 seconds with no
     * hour part, and anything under 1000 ms leaves only the prefix.
     */
    private fun getTimeInfoString(taskDuration: Long): String {
        var infoString = ""
        val taskDurationHours = (taskDuration / (60 * 60 * 1000)).toInt()
        var taskDurationMinutes = (taskDuration / (60 * 1000) % 60).toInt()
        var taskDurationSeconds = (taskDuration / 1000 % 60).toInt()
        if (taskDurationHours > 0) {
            infoString += taskDurationHours.toString() + "小时"
        }
        if (taskDurationMinutes > 0) {
            infoString += taskDurationMinutes.toString() + "分钟"
        }
        if (taskDurationSeconds > 0) {
            infoString += taskDurationSeconds.toString() + "秒"
        }
        infoString = "再看$infoString"
        return infoString
    }

    /**
     * Runs each tick: the countdown shows once elapsed time reaches afterStartShowCountdownTime,
     * unless that value is -1, and while elapsed time is still below the stage duration; otherwise
     * both countdown views are hidden. With a threshold of 100000 ms it first appears on tick 834,
     * at 100080 ms.
     */
    private fun handleCountDownTipsEvent() {
        if (mCurrentDuration >= mCurrentTaskInfo!!.afterStartShowCountdownTime && (mCurrentTaskInfo == null || mCurrentTaskInfo!!.afterStartShowCountdownTime != -1L) && mCurrentDuration < mCurrentTaskDration) {
            if (mRewardCountDownContainer != null) {
                mRewardCountDownContainer!!.visibility = VISIBLE
            }
            if (mRewardCountDownInfoTips != null) {
                mRewardCountDownInfoTips!!.visibility = VISIBLE
            }
            if (mRewardCountDownInfoTips != null) {
                mRewardCountDownInfoTips!!.text = getCountDownInfoString(
                    mCurrentDuration,
                    mCurrentTaskDration
                )
            }
        } else {
            if (mRewardCountDownContainer != null) {
                mRewardCountDownContainer!!.visibility = INVISIBLE
            }
            if (mRewardCountDownInfoTips != null) {
                mRewardCountDownInfoTips!!.visibility = INVISIBLE
            }
        }
    }

    /**
     * Runs each tick but acts once per stage when the stage asks for pendant text: it widens the
     * bubble from its current width to 130 dp over 500 ms, fades both tip texts in over 150 ms,
     * and after 3000 ms hides the bubble and sets its width to 48 dp. Any exception is reported
     * rather than thrown into the tick.
     */
    private fun handlePendentTipsEvent() {
        try {
            if (mCurrentTaskInfo!!.needShowPendantText && !mHasShowTips) {
                if (mRewardInfoTipsBg != null) {
                    mRewardInfoTipsBg!!.visibility = VISIBLE
                }
                // Set before the animations start, so later ticks skip this block even if an
                // animation call throws.
                mHasShowTips = true
                val valueAnimator =
                    ValueAnimator.ofInt(
                        mRewardInfoTipsBg!!.width,
                        ViewUtils.dip2px(context, 130.0f)
                    )
                valueAnimator.duration = 500
                valueAnimator.addUpdateListener { animation ->
                    val width = animation.animatedValue as Int
                    val params = if (mRewardInfoTipsBg == null) null else mRewardInfoTipsBg!!.layoutParams
                    if (params != null) {
                        params.width = width
                    }
                    mRewardInfoTipsBg?.requestLayout()
                }
                valueAnimator.start()
                val alphaAnimator =
                    ObjectAnimator.ofFloat(mRewardTimeInfoTips!!, "alpha", 0.0f, 1.0f)
                alphaAnimator.duration = 150
                alphaAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        if (mRewardTimeInfoTips != null) {
                            mRewardTimeInfoTips!!.visibility = VISIBLE
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                    }
                })
                alphaAnimator.start()
                val alphaAnimator0 =
                    ObjectAnimator.ofFloat(mRewardCoinInfoTips!!, "alpha", 0.0f, 1.0f)
                alphaAnimator0.duration = 150
                alphaAnimator0.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        if (mRewardCoinInfoTips != null) {
                            mRewardCoinInfoTips!!.visibility = VISIBLE
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                    }
                })
                alphaAnimator0.start()
                // Collapse the tips bubble again after a few seconds
                Utils.runOnUiThreadDelay({
                    if (mRewardInfoTipsBg != null) {
                        mRewardInfoTipsBg!!.visibility = INVISIBLE
                    }
                    val params = if (mRewardInfoTipsBg == null) null else mRewardInfoTipsBg!!.layoutParams
                    if (params != null) {
                        params.width = ViewUtils.dip2px(context, 48.0f)
                    }
                    mRewardInfoTipsBg?.requestLayout()
                }, 3000)
            }
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Makes the next stage the only entry in the model's stage list, so doBindData, which reads
     * index 0, binds it.
     */
    private fun handleStageUpdateEvent(stageInfo: TaskInfo) {
        mCurrentModel!!.stageInfoList = ArrayList()
        mCurrentModel!!.stageInfoList.add(stageInfo)
        // handleTaskInfo set the play image to alpha 0, so this fades it back in over 240 ms
        // before the stage restarts.
        val alphaAnimator = ObjectAnimator.ofFloat(mPlayImage, "alpha", 0.0f, 1.0f)
        mCircularProgress = 0.0f
        alphaAnimator.duration = 240
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                mPlayImage?.visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mPlayImage?.requestLayout()
                // Rebinding before elapsed time is cleared and the handler restarts means the
                // first new tick already uses the new stage's duration.
                doBindData(mCurrentModel!!)
                mCurrentDuration = 0
                if (progressBar != null) {
                    progressBar!!.setProgress(mCircularProgress)
                }
                // The handler was stopped when the previous stage reached full progress, so it
                // must be started again here.
                val handler = currentTaskHandler
                if (handler != null) {
                    handler.start()
                }
            }
        })
        alphaAnimator.start()
    }

    /**
     * Called once a stage's progress reaches 1: clears progress, hides the countdown and tips,
     * logs status "4", then reports the stage with the model's id, token and type, the stage
     * number and the bind time.
     */
    private fun handleTaskFinishedEvent() {
        mCircularProgress = 0.0f
        if (mRewardCountDownContainer != null) {
            mRewardCountDownContainer!!.visibility = INVISIBLE
        }
        if (mRewardCountDownInfoTips != null) {
            mRewardCountDownInfoTips!!.visibility = INVISIBLE
        }
        if (mRewardInfoTipsBg != null) {
            mRewardInfoTipsBg!!.visibility = INVISIBLE
        }
        reportTaskFinished()
        TrafficRedirectionTaskManager.reportTrafficRedirectionTaskFinished(
            mCurrentModel!!.taskId,
            mCurrentModel!!.taskToken,
            mCurrentModel!!.taskType,
            mCurrentTaskInfo!!.stage,
            mCurrentTaskTaskAppearTime,
            object : ReportTaskFinishedListener {
                override fun onSuccess(data: ReportTaskFinishedResultData) {
                    try {
                        // Logs status "5", replaces the bottom text, preloads the next stage's
                        // start icon when one is given, and clears the bar.
                        reportTaskFinishedSuccessfully()
                        if (mRewardBottomCoinInfoTips != null) mRewardBottomCoinInfoTips!!.text =
                            "已完成"
                        if (data.nextStageTaskInfo != null && !TextUtils.isEmpty(
                                data.nextStageTaskInfo.taskStartIcon
                            )
                        ) {
                            NetUtils.preloadImage(
                                data.nextStageTaskInfo.taskStartIcon,
                                null
                            )
                        }
                        if (progressBar != null) {
                            progressBar!!.setProgress(0f)
                        }
                        // With a finished icon, the Lottie view's calls are made around a
                        // CoinTaskFloatViewHandleTaskFinishedEventOnSuccessClosure2x2 built from
                        // this view and the result; without one, the result goes straight to
                        // handleTaskInfo.
                        if (!TextUtils.isEmpty(mCurrentTaskInfo?.taskFinishedIcon)) {
                            mRewardPacketOpenLottieView?.q()
                            mRewardPacketOpenLottieView?.d(
                                CoinTaskFloatViewHandleTaskFinishedEventOnSuccessClosure2x2(this@CoinTaskFloatView, data)
                            )
                            mRewardPacketOpenLottieView?.p()
                        } else {
                            handleTaskInfo(data)
                        }
                    } catch (e: Throwable) {
                        ServiceProvider.reportSdkCaughtException(e)
                    }
                }

                // On failure, failToast is shown when present, status "51" is logged with the
                // error code and message, and the view hides and ends its float layout task at
                // once.
                override fun onError(errorCode: Int, errorMsg: String) {
                    if (!TextUtils.isEmpty(mCurrentTaskInfo?.failToast)) {
                        AppToastUtil.showToast(
                            context,
                            mCurrentTaskInfo?.failToast
                        )
                    }
                    reportTaskFinishedFailedly(errorCode, errorMsg)
                    visibility = INVISIBLE
                    FloatAutoLayoutManager.taskFinish()
                }
            })
    }

    /**
     * Advances to the next stage when the result names one and the task is not finished; otherwise
     * this is the last stage.
     */
    internal fun handleTaskInfo(data: ReportTaskFinishedResultData) {
        if (data.nextStageTaskInfo != null && !data.taskFinished) {
            // Alpha 0 here is the start of the fade-in in handleStageUpdateEvent.
            mPlayImage?.alpha = 0f
            mRewardPacketOpenLottieView?.visibility = INVISIBLE
            handleStageUpdateEvent(data.nextStageTaskInfo)
        } else {
            // Only after the last stage can a tap on the coin container call
            // BackToKwaiUtil.backToNebula; doBindData clears this listener on the next bind.
            if (mCurrentTaskInfo!!.enableOpenKwaiApp) {
                mCoinTaskContainer?.setOnClickListener(
                    View.OnClickListener {
                        BackToKwaiUtil.backToNebula(
                            context,
                            mCurrentTaskInfo?.backPackageName,
                            mCurrentTaskInfo?.marketUrl,
                            mCurrentTaskInfo?.downloadUrl
                        )
                    }
                )
            }
            // The view stays for 5000 ms, leaving time for that tap, before it hides and ends its
            // float layout task.
            Utils.runOnUiThreadDelay(
                {
                    visibility = INVISIBLE
                    FloatAutoLayoutManager.taskFinish()
                },
                5000
            )
        }
    }

    /**
     * Logs status "4" with task type, stage, token, id, session id and llsid; stage and model
     * values that are null are passed on through ?. as they are.
     */
    private fun reportTaskFinished() {
        val lssid = getLssid()
        KCLogReporter.reportIntoServicePerformance(
            TubeIntoReportMsg.obtain().setStatus("4").
            setTaskType(getTaskType().toString()).
            setTaskStage(mCurrentTaskInfo?.stage?.toString()).
            setTaskToken(mCurrentModel?.taskToken).
            setTaskId(mCurrentModel?.taskId?.toString()).
            setSessionId(getSessionId()).setLlsid(lssid)
        )
    }

    /**
     * Same report as reportTaskFinished but with status "51", sent as realtime and carrying the
     * error code and message from onError.
     */
    private fun reportTaskFinishedFailedly(errorCode: Int, errorMsg: String) {
        val lssid = getLssid()
        KCLogReporter.reportIntoServicePerformance(
            TubeIntoReportMsg.obtain().setStatus("51").setTaskType(getTaskType().toString())
                .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                .setTaskToken(mCurrentModel?.taskToken).setTaskId(mCurrentModel?.taskId?.toString())
                .setSessionId(getSessionId()).setLlsid(lssid).setIsRealtime(true).setErrorCode(errorCode).setErrorMsg(errorMsg)
        )
    }

    /**
     * Same fields as reportTaskFinished with status "5", sent from onSuccess.
     */
    private fun reportTaskFinishedSuccessfully() {
        val lssid = getLssid()
        KCLogReporter.reportIntoServicePerformance(
            TubeIntoReportMsg.obtain().setStatus("5").setTaskType(getTaskType().toString())
                .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                .setTaskToken(mCurrentModel?.taskToken).setTaskId(mCurrentModel?.taskId?.toString())
                .setSessionId(getSessionId()).setLlsid(lssid)
        )
    }

    /**
     * Logs a show event for TUBE_COIN_PENDANT; the page name is TUBE_HOME_RECO when the
     * tubeDefaultTab config equals 1, and TUBE_HOT otherwise, including when it is null.
     */
    private fun reportTaskViewShow() {
        val defaultTabType = SdkConfigManager.getConfig(ConfigList.tubeDefaultTab)
        val pageName =
            if (defaultTabType != null && defaultTabType == 1) "TUBE_HOME_RECO" else "TUBE_HOT"
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName(pageName).setElementName("TUBE_COIN_PENDANT")
        )
    }

    /**
     * Takes the first stage as the current one and resets the per-stage display state; elapsed
     * time and progress are not reset here but on the stage-update path.
     */
    fun doBindData(model: TaskResultData?) {
        // A null model or a null or empty stage list is ignored and the current state is kept.
        if (model == null || model.stageInfoList == null || model.stageInfoList.size == 0) {
            return
        }
        mCurrentModel = model
        mHasShowTips = false
        mCurrentTaskTaskAppearTime = System.currentTimeMillis()
        mCurrentTaskInfo = mCurrentModel!!.stageInfoList[0] as TaskInfo
        // showTime becomes the tick divisor; a value of zero or less makes the next tick hide the
        // view, through the check in the handler.
        mCurrentTaskDration = mCurrentModel!!.stageInfoList[0].showTime
        val durationMilliseconds = mCurrentTaskDration
        if (mRewardTimeInfoTips != null) {
            mRewardTimeInfoTips!!.text = getTimeInfoString(durationMilliseconds)
        }
        if (mRewardCoinInfoTips != null) {
            mRewardCoinInfoTips!!.text = getRewardSpannableString(mCurrentTaskInfo!!.rewardValue)
        }
        // Both tip texts start transparent, so the fade-ins in handlePendentTipsEvent start from
        // hidden.
        if (mRewardTimeInfoTips != null) {
            mRewardTimeInfoTips!!.alpha = 0.0f
        }
        if (mRewardCoinInfoTips != null) {
            mRewardCoinInfoTips!!.alpha = 0.0f
        }
        if (mRewardCountDownContainer != null) {
            mRewardCountDownContainer!!.visibility = INVISIBLE
        }
        NetUtils.loadImage(
            mPlayImage,
            mCurrentTaskInfo?.taskStartIcon
        )
        mRewardPacketOpenLottieView?.h()
        mRewardPacketOpenLottieView?.setSpeed(1.0f)
        mRewardPacketOpenLottieView?.k(true)
        // A failure to load the finished animation from its URL is swallowed, so binding
        // continues.
        try {
            mRewardPacketOpenLottieView?.setAnimationFromUrl(mCurrentTaskInfo?.taskFinishedIcon)
        } catch (e: Throwable) {
        }
        mRewardPacketOpenLottieView?.visibility = VISIBLE
        mRewardPacketOpenLottieView?.setRepeatCount(0)
        if (mRewardBottomCoinInfoTips != null) {
            mRewardBottomCoinInfoTips!!.text = "+" + mCurrentTaskInfo?.rewardValue
        }
        // Clears any tap action left from an earlier last stage.
        if (mCoinTaskContainer != null) {
            mCoinTaskContainer!!.setOnClickListener(null)
        }
    }

    /**
     * Returns the horizontal adsorb type set at construction; this class never changes the field.
     */
    override fun getAdsorbType(): Int {
        return mAdsorbType
    }

    /**
     * Inflates the layout and binds the child views; this must run before doBindData, or the view
     * fields stay null.
     */
    override fun getChildView(): View {
        val view = FrameLayout.inflate(context, R.layout.floating_layout_scale_80, null)
        doBindView(view)
        return view
    }

    /**
     * The pendant cannot be dragged.
     */
    override fun getIsCanDrag(): Boolean {
        return false
    }

    /**
     * Stops and drops the handler, so a later startTask builds a new one; elapsed time and
     * progress are kept.
     */
    override fun release() {
        if (mProgressUpdateHandler != null) {
            mProgressUpdateHandler!!.stop()
        }
        mProgressUpdateHandler = null
    }

    override fun show() {
        // Made visible here, where the show event is logged and the timer starts.
        visibility = VISIBLE
        reportTaskViewShow()
        startTask()
    }

    /**
     * Builds the handler on first call, then starts it.
     */
    override fun startTask() {
        currentTaskHandler?.start()
    }

    /**
     * Stops ticking but keeps the handler, elapsed time and progress, so startTask carries on from
     * the same point.
     */
    override fun stopTask() {
        if (mProgressUpdateHandler != null) {
            mProgressUpdateHandler!!.stop()
        }
    }

    /**
     * Type 1 is sent as the task type in every report.
     */
    override fun getTaskType(): Int {
        return 1
    }
}
