/*
 * Shows a floating coin-reward pendant that times a watch task, fills a circular progress ring and
 * reports each finished stage to the server. doBindData binds the first stage of a TaskResultData
 * to the texts, start icon and finish animation. startTask starts a lazily built ScheduleHandler
 * whose block advances elapsed time, progress, the countdown text and a one-time reward bubble.
 * When progress reaches 1 the handler stops and handleTaskFinishedEvent reports the stage; on
 * success either the next stage is bound and timing restarts from zero, or the pendant hides after
 * five seconds and FloatAutoLayoutManager.taskFinish is called. The view fields come from
 * getChildView, and a stage must be bound before the handler runs, since the tick helpers
 * dereference mCurrentTaskInfo with !!.
 */
package com.kwai.theater.component.welfare.floatView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.kwad.sdk.core.imageloader.ImageLoaderHelper as PlayerLogCallbacks
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.welfare.R
import com.kwai.theater.component.welfare.floatView.widget.CircularProgressBar
import com.kwai.theater.component.welfare.scheme.BackToKwaiUtil
import com.kwai.theater.component.welfare.scheme.ReportTaskFinishedResultData
import com.kwai.theater.component.welfare.scheme.TaskResultData
import com.kwai.theater.component.welfare.scheme.TrafficRedirectionTaskManager
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskFinishedListener
import com.kwai.theater.component.welfare.scheme.model.TaskInfo
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.ViewUtils
import com.velbeno.utility.ScheduleHandler
import com.velbeno.utility.Utils

class CoinTaskFloatView(context: Context) : BaseFloatView(context) {

    var mCurrentStage = 1

    /** 数据集合 */
    private var mCurrentModel: TaskResultData? = null
    /**
     * Stage currently shown, always index 0 of mCurrentModel.stageInfoList; set only by
     * doBindData.
     */
    private var mCurrentTaskInfo: TaskInfo? = null

    var mProgressBar: CircularProgressBar? = null
    var mPlayImage: ImageView? = null

    private var mRewardInfoTipsBg: View? = null
    private var mRewardTimeInfoTips: TextView? = null
    private var mRewardCoinInfoTips: TextView? = null
    private var mRewardBottomCoinInfoTips: TextView? = null
    private var mRewardCountDownContainer: View? = null
    private var mRewardCountDownInfoTips: TextView? = null
    private var mRewardPacketOpenLottieView: LottieAnimationView? = null

    private var mCoinTaskContainer: RelativeLayout? = null

    /**
     * Elapsed milliseconds for the current stage. Each handler tick adds UPDATE_INTERVAL_MS;
     * handleStageUpdateEvent resets it to 0, and doBindData does not.
     */
    private var mCurrentDuration: Long = 0 // 当前任务的执行时长

    /**
     * Milliseconds credited per tick; the progress and countdown arithmetic both assume each tick
     * stands for exactly this span.
     */
    private val UPDATE_INTERVAL_MS = 120L

    /**
     * Wall-clock millis of the last doBindData, sent with the finish report for the stage.
     */
    var mCurrentTaskTaskAppearTime: Long = 0
    /**
     * Created once by getCurrentTaskHandler and reused across stages; release drops it so the next
     * start builds a new one.
     */
    private var mProgressUpdateHandler: ScheduleHandler? = null
    /**
     * Fraction from 0 to 1 fed to the progress bar; reaching 1.0 triggers the finish report.
     */
    private var mCircularProgress = 0F // 当前任务进度
    /**
     * Stage length in ms, replaced by the stage's showTime on bind. A value of 0 or less makes the
     * next tick hide the pendant and end the task without reporting.
     */
    var mCurrentTaskDration: Long = 200000 // 当前任务的执行时长
    /**
     * Guards the reward bubble so it is shown at most once per bound stage; doBindData clears it.
     */
    private var mHasShowTips = false

    /**
     * Never reassigned here, so getAdsorbType always returns ADSORB_HORIZONTAL.
     */
    private var mAdsorbType = ADSORB_HORIZONTAL

    /**
     * Dragging is turned off for this pendant.
     */
    override fun getIsCanDrag(): Boolean {
        return false
    }

    override fun getTaskType(): Int = 1

    /**
     * Resolves every view field from the inflated layout once. The countdown text starts INVISIBLE
     * and only handleCountDownTipsEvent makes it visible.
     */
    private fun doBindView(childView: View) {
        mProgressBar =
            childView.findViewById(R.id.circular_progress_bar) as CircularProgressBar?
        mPlayImage = childView.findViewById(R.id.kstube_red_packet_default_icon) as ImageView?
        mRewardInfoTipsBg = childView.findViewById(R.id.kstube_repacket_info_container)
        mRewardTimeInfoTips =
            childView.findViewById(R.id.kstube_repacket_info_count_tips) as TextView?
        mRewardCoinInfoTips =
            childView.findViewById(R.id.kstube_repacket_info_coins_tips) as TextView?
        mRewardCountDownInfoTips =
            childView.findViewById(R.id.limit_time_double_top_text) as TextView?
        mRewardBottomCoinInfoTips = childView.findViewById(R.id.motivate_number) as TextView?
        mRewardCountDownContainer = childView.findViewById(R.id.limit_time_top_container)
        mRewardPacketOpenLottieView =
            childView.findViewById(R.id.kstube_red_packet_open_lottie_view) as LottieAnimationView?
        mCoinTaskContainer = childView.findViewById(R.id.kstube_coins_container) as RelativeLayout?
        mRewardCountDownInfoTips?.visibility = INVISIBLE
    }

    /**
     * Formats the remaining time (totalTime minus elapsed, both in ms) as HH:MM:SS. Example:
     * 3,725,000 ms left gives 1 h, 2 min, 5 s, which becomes "01:02:05".
     */
    private fun getCountDownInfoString(mCurrentDuration: Long, totalTime: Long): String {
        // 这里可以看到，使用的所有时间，都是毫秒时间
        val risetime = totalTime - mCurrentDuration
        // Elapsed time past the total yields an empty string, which blanks the countdown text.
        if (risetime < 0) {
            return ""
        }

        // 这一步其实是用来格式化时间的
        var hour = (risetime / (1000 * 60 * 60)).toInt()
        var minute = (risetime / (1000 * 60) % 60).toInt()
        var second = (risetime / 1000 % 60).toInt()

        // 格式化成文字
        var countDownInfo = ""
        // Each unit is zero-padded to two digits. Hours of 10 or more are written as they are, and
        // hours past 23 are not wrapped into days, so 36 h left gives "36:00:00".
        if (hour == 0) {
            countDownInfo += "$countDownInfo"
            countDownInfo += "00:"
        } else if (hour <= 9) {
            countDownInfo += "0"
            countDownInfo += hour
            countDownInfo += ":"
        } else {
            countDownInfo += hour
            countDownInfo += ":"
        }
        if (minute == 0) {
            countDownInfo += "00:"
        } else if (minute <= 9) {
            countDownInfo += "0"
            countDownInfo += minute
            countDownInfo += ":"
        } else {
            countDownInfo += minute
            countDownInfo += ":"
        }
        if (second == 0) {
            countDownInfo += "00"
        } else if (second <= 9) {
            countDownInfo += "0"
            countDownInfo += second
        } else {
            countDownInfo += second
        }
        return countDownInfo
    }

    /**
     * Builds the ticking handler on first use and returns the cached one afterwards. Callers use
     * ?.start(), so a failed build leaves the timer simply not running.
     */
    private fun getCurrentTaskHandler(): ScheduleHandler? {
        if (mProgressUpdateHandler == null) {
            try {
                mProgressUpdateHandler = ScheduleHandler(UPDATE_INTERVAL_MS) {
                    // A non-positive stage length ends the task at once: the timer stops, the
                    // pendant hides and the layout manager is told the task is done.
                    if (this@CoinTaskFloatView.mCurrentTaskDration <= 0) {
                        this@CoinTaskFloatView.mProgressUpdateHandler?.stop()
                        this@CoinTaskFloatView.visibility = INVISIBLE
                        FloatAutoLayoutManager.taskFinish()
                        return@ScheduleHandler
                    }

                    // Per-tick progress is 1000·120 / (1000·duration) = 120/duration. For the
                    // default 200000 ms each tick adds 0.0006, so about 1667 ticks (200 s of
                    // counted time) reach 1.0.
                    val addIncrement = (1000f * UPDATE_INTERVAL_MS)
                    val percentIncrement = 1000f * mCurrentTaskDration
                    this@CoinTaskFloatView.mCurrentDuration += UPDATE_INTERVAL_MS
                    val currentTaskProgress = this@CoinTaskFloatView.mCurrentDuration

                    // 位移动画底部的赚倒计时也要更改
                    val countDownInfo =
                        getCountDownInfoString(currentTaskProgress, mCurrentTaskDration)
                    mRewardCountDownInfoTips?.text = countDownInfo

                    // 任务进度显示要改变
                    mCircularProgress += (addIncrement / percentIncrement)
                    mProgressBar?.setProgress(mCircularProgress)

                    //检查箱子上面是否展示倒记时
                    handleCountDownTipsEvent()

                    // 生成气泡
                    handlePendentTipsEvent()

                    // 任务进度达到最大值
                    if (this@CoinTaskFloatView.mCircularProgress >= 1.0f) {
                        // The timer is stopped before the report so no further ticks run while the
                        // server call is pending.
                        this@CoinTaskFloatView.mProgressUpdateHandler?.stop()
                        handleTaskFinishedEvent()
                    }
                }
            } catch (t: Throwable) {
                // If building the handler throws, the exception is reported and the field is
                // cleared, so a later call tries to build it again.
                ServiceProvider.reportSdkCaughtException(t)
                if (mProgressUpdateHandler != null) {
                    mProgressUpdateHandler?.stop()
                    this.mProgressUpdateHandler = null
                }
            }
        }
        return mProgressUpdateHandler
    }

    /**
     * Makes the reward line bold and enlarges the number by 1.2x. The size span covers everything
     * except the two-character prefix and the two-character suffix, so for reward 100 the string
     * is 7 chars long and indices 2..5 cover "100".
     */
    private fun getRewardSpannableString(rewardValue: Long): SpannableString {
        val rewardStr = "可得${rewardValue}金币"
        val spannable = SpannableString(rewardStr)
        val styleSpan = StyleSpan(Typeface.BOLD)
        val length = rewardStr.length
        spannable.setSpan(RelativeSizeSpan(1.2f), 2, length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(styleSpan, 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannable
    }

    /**
     * Splits a millisecond span into whole hours, minutes and seconds. Any unit that is zero is
     * left out of the text, and sub-second remainders are dropped.
     */
    private fun getTimeInfoString(risetime: Long): String {
        var hour = (risetime / (1000 * 60 * 60)).toInt()
        var minute = (risetime / (1000 * 60) % 60).toInt()
        var second = (risetime / 1000 % 60).toInt()
        var countDownInfo = ""
        if (hour > 0) {
            countDownInfo += hour
            countDownInfo += "小时"
        }
        if (minute > 0) {
            countDownInfo += minute
            countDownInfo += "分钟"
        }
        countDownInfo = "再看$countDownInfo"
        if (second > 0) {
            countDownInfo += second
            countDownInfo += "秒"
        }
        return countDownInfo
    }

    private fun handleCountDownTipsEvent() {
        //用来设置 倒记时文案是否显示，以及何时显示
        if (mCurrentDuration >= mCurrentTaskInfo!!.afterStartShowCountdownTime && !(mCurrentTaskInfo != null && mCurrentTaskInfo!!.afterStartShowCountdownTime == -1L) && mCurrentDuration < mCurrentTaskDration) {
            mRewardCountDownContainer?.visibility = VISIBLE
            mRewardCountDownInfoTips?.visibility = VISIBLE
            // 位移动画底部的赚倒计时也要更改
            val countDownInfo = getCountDownInfoString(mCurrentDuration, mCurrentTaskDration)
            mRewardCountDownInfoTips?.text = countDownInfo
        } else {
            mRewardCountDownContainer?.visibility = INVISIBLE
            mRewardCountDownInfoTips?.visibility = INVISIBLE
        }
    }

    private fun handlePendentTipsEvent() {
        try {
            // Runs on every tick but does its work only on the first tick after a bind that allows
            // pendant text, because mHasShowTips is set right away.
            if (mCurrentTaskInfo!!.needShowPendantText && !mHasShowTips) {
                mRewardInfoTipsBg?.visibility = VISIBLE
                mHasShowTips = true
                val secondTipsBg = mRewardInfoTipsBg!!
                // Widens the bubble background from its current width to 130dp over 500 ms while
                // both text lines fade in over 150 ms. Their alpha was set to 0 in doBindData, so
                // the fade starts from hidden.
                val rewardTipVA = ValueAnimator.ofInt(
                    secondTipsBg.width,
                    ViewUtils.dip2px(context, 130f)
                )
                rewardTipVA.duration = 500
                rewardTipVA.addUpdateListener { animation: ValueAnimator ->
                    val animatedValue = animation.animatedValue as Int
                    mRewardInfoTipsBg?.layoutParams?.width = animatedValue
                    mRewardInfoTipsBg?.requestLayout()
                }
                rewardTipVA.start()
                val rewardTimeTv = mRewardTimeInfoTips!!
                val rewardTimeTvOA = ObjectAnimator.ofFloat(
                    rewardTimeTv,
                    "alpha",
                    0.0f,
                    1.0f
                )
                rewardTimeTvOA.duration = 150
                rewardTimeTvOA.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        mRewardTimeInfoTips?.visibility = VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                    }
                })
                rewardTimeTvOA.start()
                val rewardInfoTv = mRewardCoinInfoTips!!
                val rewardInfoTvOA = ObjectAnimator.ofFloat(
                    rewardInfoTv,
                    "alpha",
                    0.0f,
                    1.0f
                )
                rewardInfoTvOA.duration = 150
                rewardInfoTvOA.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        mRewardCoinInfoTips?.visibility = VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                    }
                })
                rewardInfoTvOA.start()
                // After 3 s the bubble is hidden and shrunk back to 48dp, ready in case a later
                // stage shows it again.
                Utils.runOnUiThreadDelay(
                    {
                        mRewardInfoTipsBg?.visibility = INVISIBLE
                        mRewardInfoTipsBg?.layoutParams?.width = ViewUtils.dip2px(context, 48f)
                        mRewardInfoTipsBg?.requestLayout()
                    },
                    3000
                )
            }
        } catch (t: Throwable) {
            // Any failure, such as an unbound stage or missing views hitting the !! operators, is
            // reported and the bubble step is skipped for this tick.
            ServiceProvider.reportSdkCaughtException(t)
        }
    }

    /**
     * Moves to the next stage by making it the only entry in the model's stage list, so that
     * doBindData, which reads index 0, binds it.
     */
    private fun handleStageUpdateEvent(taskInfo: TaskInfo) {
        mCurrentModel!!.stageInfoList = ArrayList()
        mCurrentModel!!.stageInfoList.add(taskInfo)
        this.mCircularProgress = 0F

        // The start icon fades in over 240 ms; rebinding and restarting the timer wait until the
        // fade ends.
        val red_cover_ofa: ObjectAnimator = ObjectAnimator.ofFloat(mPlayImage, "alpha", 0.0f, 1.0f)
        red_cover_ofa.setDuration(240)
        red_cover_ofa.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                mPlayImage?.visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mPlayImage?.requestLayout()
                // Order matters here: doBindData does not clear elapsed time, so mCurrentDuration
                // is reset after it, and the timer starts only once the new stage length and
                // progress of 0 are in place.
                doBindData(mCurrentModel!!)
                mCurrentDuration = 0
                mProgressBar?.setProgress(this@CoinTaskFloatView.mCircularProgress)
                getCurrentTaskHandler()?.start()
            }
        })
        red_cover_ofa.start()
    }

    /**
     * Clears progress and hides all tip views, logs status "4", then reports the stage as
     * finished. The server's reply decides whether another stage follows.
     */
    private fun handleTaskFinishedEvent() {
        this.mCircularProgress = 0F
        mRewardCountDownContainer?.visibility = INVISIBLE
        mRewardCountDownInfoTips?.visibility = INVISIBLE
        mRewardInfoTipsBg?.visibility = INVISIBLE

        //埋点上报
        KCLogReporter.reportIntoServicePerformance(
            TubeIntoReportMsg.obtain()
                .setStatus("4")
                .setTaskType(taskType.toString())
                .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                .setTaskToken(if (mCurrentModel != null) mCurrentModel!!.taskToken else null)
                .setTaskId(if (mCurrentModel != null) mCurrentModel!!.taskId.toString() else null)
                .setSessionId(sessionId)
                .setLlsid(lssid)
        )

        // Sends the task id, token, type, the current stage and the stage's appear time. The !!
        // here require a bound model and stage.
        TrafficRedirectionTaskManager.reportTrafficRedirectionTaskFinished(mCurrentModel!!.taskId,
            mCurrentModel!!.taskToken, mCurrentModel!!.taskType, mCurrentTaskInfo!!.stage,
            mCurrentTaskTaskAppearTime,
            object : ReportTaskFinishedListener {
                // On success it logs status "5" and marks the pendant done. If the stage has a
                // finish animation, it is played and the next step waits for its end; otherwise
                // handleTaskInfo runs directly.
                override fun onSuccess(taskResultData: ReportTaskFinishedResultData) {
                    try {
                        KCLogReporter.reportIntoServicePerformance(
                            TubeIntoReportMsg.obtain()
                                .setStatus("5")
                                .setTaskType(taskType.toString())
                                .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                                .setTaskToken(if (mCurrentModel != null) mCurrentModel!!.taskToken else null)
                                .setTaskId(if (mCurrentModel != null) mCurrentModel!!.taskId.toString() else null)
                                .setSessionId(sessionId)
                                .setLlsid(lssid)
                        )

                        mRewardBottomCoinInfoTips?.text = "已完成"
                        // 如果有下一个任务，去预加载下一个任务资源
                        if (taskResultData.nextStageTaskInfo != null && !TextUtils.isEmpty(taskResultData.nextStageTaskInfo.taskStartIcon)) {
                            PlayerLogCallbacks.loadImage(
                                taskResultData.nextStageTaskInfo.taskStartIcon,
                                null
                            )
                        }
                        mProgressBar?.setProgress(0F)
                        if (!TextUtils.isEmpty(mCurrentTaskInfo?.taskFinishedIcon)) {
                            // Listeners added for earlier stages are removed first, so a single
                            // animation end triggers handleTaskInfo exactly once.
                            mRewardPacketOpenLottieView?.removeAllAnimatorListeners()
                            mRewardPacketOpenLottieView?.addAnimatorListener(
                                object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        super.onAnimationEnd(animation)
                                        handleTaskInfo(taskResultData)
                                    }
                                }
                            )
                            mRewardPacketOpenLottieView?.playAnimation()
                        } else {
                            handleTaskInfo(taskResultData)
                        }
                    } catch (t: Throwable) {
                        ServiceProvider.reportSdkCaughtException(t)
                    }
                }

                // On failure it shows the stage's failToast when one is set, logs status "51" with
                // the error, hides the pendant and ends the task. No retry is made.
                override fun onError(errorCode: Int, errorMsg: String) {
                    if (mCurrentTaskInfo != null && !TextUtils.isEmpty(mCurrentTaskInfo!!.failToast)) {
                        AppToastUtil.showToast(context, mCurrentTaskInfo!!.failToast)
                    }
                    //埋点上报
                    KCLogReporter.reportIntoServicePerformance(
                        TubeIntoReportMsg.obtain()
                            .setStatus("51")
                            .setTaskType(taskType.toString())
                            .setTaskStage(mCurrentTaskInfo?.stage?.toString())
                            .setTaskToken(if (mCurrentModel != null) mCurrentModel!!.taskToken else null)
                            .setTaskId(if (mCurrentModel != null) mCurrentModel!!.taskId.toString() else null)
                            .setSessionId(sessionId)
                            .setLlsid(lssid)
                            .setIsRealtime(true)
                            .setErrorCode(errorCode)
                            .setErrorMsg(errorMsg)
                    )

                    visibility = INVISIBLE
                    FloatAutoLayoutManager.taskFinish()
                }
            })
    }

    /**
     * If the server returns a next stage and the task is not marked finished, the finish animation
     * is hidden and the next stage takes over. Otherwise the pendant stays for 5 s and then hides
     * and ends the task.
     */
    private fun handleTaskInfo(result: ReportTaskFinishedResultData) {
        if (result.nextStageTaskInfo != null && !result.taskFinished) {
            mPlayImage?.alpha = 0f
            mRewardPacketOpenLottieView?.visibility = INVISIBLE
            handleStageUpdateEvent(result.nextStageTaskInfo)
        } else {
            // Only on the final stage, and only when the stage allows it, does tapping the pendant
            // lead back to the other app using the stage's package name, market URL and download
            // URL.
            if (mCurrentTaskInfo!!.enableOpenKwaiApp) {
                mCoinTaskContainer?.setOnClickListener {
                    BackToKwaiUtil.INSTANCE.backToNebula(
                        context,
                        mCurrentTaskInfo?.backPackageName,
                        mCurrentTaskInfo?.marketUrl,
                        mCurrentTaskInfo?.downloadUrl
                    )
                }
            }
            Utils.runOnUiThreadDelay({
                visibility = INVISIBLE
                FloatAutoLayoutManager.taskFinish()
            }, 1000 * 5)
        }
    }

    /**
     * The page name is "TUBE_HOME_RECO" only when the default-tab config equals 2; a null or any
     * other value gives "TUBE_HOT".
     */
    private fun reportTaskViewShow() {
        val defaultShowTabType = SdkConfigManager.getConfig(ConfigList.tubeDefaultTab)
        val pageName =
            if (defaultShowTabType == null || defaultShowTabType != 2) "TUBE_HOT" else "TUBE_HOME_RECO"
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName(pageName)
                .setElementName("TUBE_COIN_PENDANT")
        )
    }

    fun doBindData(result: TaskResultData?) {
        // A null result or a null or empty stage list leaves the current binding unchanged. Only
        // the first stage is bound. Elapsed time and progress are not reset here.
        if (result == null || result!!.stageInfoList == null || result!!.stageInfoList.size == 0) {
            return
        }
        this.mCurrentModel = result
        //检查 之前是否弹出了气泡、
        mHasShowTips = false
        // Recorded on every bind, including stage changes, so each finish report carries the time
        // its own stage appeared.
        mCurrentTaskTaskAppearTime = System.currentTimeMillis()
        this.mCurrentTaskInfo = result!!.stageInfoList[0] as TaskInfo
        // The stage's showTime replaces the 200000 ms default and sets both the countdown total
        // and the progress rate.
        this.mCurrentTaskDration = result!!.stageInfoList[0].showTime
        val risetime = mCurrentTaskDration
        mRewardTimeInfoTips?.text = getTimeInfoString(risetime)
        mRewardCoinInfoTips?.text =
            getRewardSpannableString(mCurrentTaskInfo!!.rewardValue)
        // Both reward lines start transparent; the bubble animation in handlePendentTipsEvent
        // fades them in.
        mRewardTimeInfoTips?.alpha = 0f
        mRewardCoinInfoTips?.alpha = 0f
        mRewardCountDownContainer?.visibility = INVISIBLE
        PlayerLogCallbacks.loadImage(
            mPlayImage,
            mCurrentTaskInfo?.taskStartIcon
        )
        // Any running finish animation is cancelled and the new one is set to play once at normal
        // speed, so its end callback can fire and move the task on.
        mRewardPacketOpenLottieView?.cancelAnimation()
        mRewardPacketOpenLottieView?.setSpeed(1f)
        mRewardPacketOpenLottieView?.enableMergePathsForKitKatAndAbove(true)
        // If loading the finish animation from its URL throws, the exception is swallowed and
        // binding carries on.
        try {
            mRewardPacketOpenLottieView?.setAnimationFromUrl(mCurrentTaskInfo?.taskFinishedIcon)
        } catch (t: Throwable) {
        }
        mRewardPacketOpenLottieView?.visibility = VISIBLE
        mRewardPacketOpenLottieView?.repeatCount = 0
        mRewardBottomCoinInfoTips?.text = "+" + mCurrentTaskInfo?.rewardValue
        // Clearing the click listener means an earlier final-stage tap action does not carry over
        // to a new binding.
        mCoinTaskContainer?.setOnClickListener(null)
    }

    override fun getAdsorbType(): Int {
        return this.mAdsorbType
    }

    override fun getChildView(): View {
        // 此处需要Inflate一个View来作为浮层View
        val childView = inflate(context, R.layout.floating_layout_scale_80, null)
        // Binding the view fields here is what doBindData relies on; before this runs, its ?.
        // calls reach no views.
        doBindView(childView)
        return childView
    }

    fun getProgressBar(): CircularProgressBar? {
        return this.mProgressBar
    }

    /**
     * Stops the timer and drops it. Elapsed time and progress are kept, and a later start builds a
     * fresh handler.
     */
    override fun release() {
        mProgressUpdateHandler?.stop()
        mProgressUpdateHandler = null
    }

    /**
     * The view is set to VISIBLE here while the show event is logged and the timer starts.
     */
    override fun show() {
        visibility = VISIBLE
        reportTaskViewShow()
        startTask()
    }

    /**
     * Resumes from the current elapsed time and progress, since neither is reset here.
     */
    override fun startTask() {
        getCurrentTaskHandler()?.start()
    }

    /**
     * Pauses the timer and keeps the handler, elapsed time and progress, so startTask continues
     * where it stopped.
     */
    override fun stopTask() {
        mProgressUpdateHandler?.stop()
    }
}
