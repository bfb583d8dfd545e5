/*
 * Floating coin-task pendant that counts watch time toward one task stage and reports when that
 * stage is finished. bindTaskResult takes the first stage of a TaskResultData and fills the texts,
 * the icon and the Lottie animation. A ScheduleHandler then calls onScheduleTick every 120 ms;
 * each tick advances elapsedTime and progress, updates the countdown and the ring, and runs the
 * one-time expand animation. When progress reaches 1, ticking stops and reportTaskCompleted sends
 * the finish request, after which handleReportResponse either rebinds to the next stage and
 * restarts ticking, or enables the open-app click and hides the pendant after 5 s. Ticking starts
 * in onDragStart, which onFloatHide also calls, and stops in onDragEnd, onFloatShow and on
 * completion; taskResult and taskInfo must be bound before the first tick.
 */
package com.kwai.theater.component.welfare.floatView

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
import com.kwad.sdk.core.imageloader.ImageLoadHelper
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.welfare.WelfareLayoutIds
import com.kwai.theater.component.welfare.WelfareViewIds
import com.kwai.theater.component.welfare.floatView.widget.CircularProgressBar
import com.kwai.theater.component.welfare.scheme.ReportTaskFinishedResultData
import com.kwai.theater.component.welfare.scheme.SchemeDownloadHelper
import com.kwai.theater.component.welfare.scheme.TaskResultData
import com.kwai.theater.component.welfare.scheme.WelfareTaskScheme
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskFinishedListener
import com.kwai.theater.component.welfare.scheme.model.TaskInfo
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.core.commercial.CommercialReporter
import com.kwai.theater.framework.core.commercial.base.into.CommercialEventBuilder
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.utility.ViewUtils2
import com.velbeno.utility.ScheduleHandler
import com.velbeno.utility.Utils

class CoinTaskPendantView(context: Context) : DraggableFloatView(context) {
    /**
     * Loaded from taskFinishedIcon in bindTaskResult and played once after a successful finish
     * report.
     */
    internal var lottieView: LottieAnimationView? = null

    // 可横向展开的容器
    private var pendantView: View? = null

    // 倒计时的容器
    private var countdownContainer: View? = null

    // "可得xx金币"文字
    internal var rewardView: TextView? = null

    // "再看xx时间"文字
    internal var watchTipView: TextView? = null

    // 底部的奖励金币文字 +xx
    internal var rewardAddView: TextView? = null

    // 环形进度条
    var mProgressBar: CircularProgressBar? = null
    var mPlayImage: ImageView? = null // 中间的播放/状态图标
    private var clickLayout: RelativeLayout? = null // 点击打开APP的包裹布局
    private var countdownView: TextView? = null // 实际的倒计时文字
    /**
     * showNextStage replaces stageInfoList with a list holding only the next stage, so
     * bindTaskResult's stageInfoList[0] then picks that stage.
     */
    internal var taskResult: TaskResultData? = null
    /**
     * Stage being counted; the tick path reads it with !!, so it must be bound before ticking
     * starts.
     */
    internal var taskInfo: TaskInfo? = null
    /**
     * Cleared by bindTaskResult so each bound stage expands once, even though
     * startPendantAnimation runs on every tick.
     */
    private var hasAnimated = false // 是否已执行展开动画
    /**
     * Grows by tickStep on every tick; only showNextStage resets it, bindTaskResult does not.
     */
    internal var elapsedTime: Long = 0 // 已观看时长（ms）
    /**
     * Each tick adds tickStep / mCurrentTaskDration; reset to 0 on completion and in
     * showNextStage.
     */
    internal var progress: Float = 0f // 进度（0~1）
    /**
     * Milliseconds, as the formatters treat it; bindTaskResult replaces this 200000 default with
     * the stage's showTime.
     */
    var mCurrentTaskDration: Long = 200 * 1000L // 任务总时长
    /**
     * Wall-clock time of the last bind, sent with the finish report.
     */
    var mCurrentTaskTaskAppearTime: Long = 0 // 任务出现时间

    private var adsorbType = DraggableFloatView.getDefaultAdsorbType()

    /**
     * Created lazily by getCurrentTaskHandler; onFloatShow drops it, so the next start builds a
     * new one.
     */
    private var scheduleHandler: ScheduleHandler? = null // 调度计时器
    /**
     * Also the amount added to elapsedTime per tick, so elapsedTime tracks ticks rather than real
     * time.
     */
    private val tickStep = 120 // 每次心跳 tick 的时间间隔（单位 ms）
    var mCurrentStage: Int = 1 // 当前阶段，初始为 1

    override fun getChildView(): View {
        // 创建子视图
        val view =
            FrameLayout.inflate(context, WelfareLayoutIds.pendantLayout, null)
        bindViews(view)
        return view
    }

    override fun onFloatShow() {
        // 取消与倒计时相关的即可
        scheduleHandler?.stop()
        scheduleHandler = null
    }

    /**
     * Hides with GONE, reports the exposure, then starts ticking through onDragStart.
     */
    override fun onFloatHide() {
        visibility = GONE
        reportPendantExposure()
        onDragStart()
    }

    override fun getAdsorbType(): Int {
        return adsorbType
    }

    /**
     * Dragging is disabled, so the adsorb type stays at its default.
     */
    override fun getIsCanDrag(): Boolean {
        return false
    }

    override fun onDragStart() {
        getCurrentTaskHandler()?.start()
    }

    override fun onDragEnd() {
        scheduleHandler?.stop()
    }

    /**
     * Sent as the string "1" in every commercial event this view reports.
     */
    override fun getTaskType(): Int {
        return 1
    }

    fun getProgressBar(): CircularProgressBar? {
        return mProgressBar
    }

    /**
     * Returns the existing handler or builds one; if construction throws, the exception is
     * reported and null is returned, so callers' ?.start() does nothing.
     */
    internal fun getCurrentTaskHandler(): ScheduleHandler? {
        if (scheduleHandler == null) {
            try {
                scheduleHandler = ScheduleHandler(tickStep) {
                    onScheduleTick()
                }
            } catch (throwable: Throwable) {
                ServiceProvider.reportException(throwable)
                if (scheduleHandler != null) {
                    scheduleHandler?.stop()
                    scheduleHandler = null
                }
            }
        }
        return scheduleHandler
    }

    private fun onScheduleTick() {
        // A zero or negative duration hides the pendant, but the rest of the tick still runs.
        if (mCurrentTaskDration <= 0) {
            visibility = INVISIBLE
            FloatViewController.onPendantHidden()
        }
        // elapsedMillis / totalMillis simplifies to tickStep / mCurrentTaskDration: with showTime
        // 60000, each tick adds 0.002, so progress reaches 1 after 500 ticks, when elapsedTime is
        // 60000.
        val elapsedMillis = tickStep * 1000.0f
        val totalMillis = mCurrentTaskDration * 1000f
        // 累加已观看时间
        elapsedTime += tickStep
        // 更新倒计时文字
        countdownView?.text = formatCountdown(elapsedTime, mCurrentTaskDration)
        progress = progress + (elapsedMillis / totalMillis)

        getProgressBar()?.setProgress(progress)
        // Runs after elapsedTime is updated, so the visibility check sees this tick's time.
        updateCountdownVisibility()
        startPendantAnimation()
        // 如果进度到达 100%
        if (progress >= 1.0f) {
            // Stops ticking before the request so no ticks run while it is pending; showNextStage
            // starts the same handler again.
            scheduleHandler?.stop()
            reportTaskCompleted()
        }
    }

    private fun updateCountdownVisibility() {
        // Shown once elapsed time reaches afterStartShowCountdownTime, never when that value is
        // -1, and only until elapsed reaches the duration; for example, a threshold of 10000 first
        // shows on tick 84 (10080 ms).
        if (elapsedTime >= taskInfo!!.afterStartShowCountdownTime && (taskInfo == null || taskInfo!!.afterStartShowCountdownTime != -1L) && elapsedTime < mCurrentTaskDration) {
            countdownContainer?.visibility = VISIBLE
            countdownView?.visibility = VISIBLE
            countdownView?.text = formatCountdown(elapsedTime, mCurrentTaskDration)
        } else {
            countdownContainer?.visibility = INVISIBLE
            countdownView?.visibility = INVISIBLE
        }
    }

    /**
     * Reports status "4" before the finish request, then "5" on success or "51" with the error on
     * failure.
     */
    private fun reportTaskCompleted() {
        progress = 0f
        countdownContainer?.visibility = INVISIBLE
        countdownView?.visibility = INVISIBLE
        pendantView?.visibility = INVISIBLE
        val llsid = lssid

        CommercialReporter.report(
            CommercialEventBuilder.create()
                .setStatus("4")
                .setTaskType(getTaskType().toString())
                .setTaskStage(taskInfo?.stage?.toString())
                .setTaskToken(taskResult?.taskToken)
                .setTaskId(taskResult?.taskId?.toString())
                .setSessionId(sessionId)
                .setLlsid(llsid)
        )

        // Requires taskResult and taskInfo to be bound; the stage and the bind time go into the
        // request.
        val taskDisplayResult: TaskResultData = taskResult!!
        WelfareTaskScheme.reportTaskFinishedChecked(
            taskDisplayResult.taskId, taskDisplayResult.taskToken, taskDisplayResult.taskType,
            taskInfo!!.stage, mCurrentTaskTaskAppearTime, object : ReportTaskFinishedListener {
                override fun onFinished(resp: ReportTaskFinishedResultData) {
                    try {
                        CommercialReporter.report(
                            CommercialEventBuilder.create()
                                .setStatus("5")
                                .setTaskType(getTaskType().toString())
                                .setTaskStage(taskInfo?.stage?.toString())
                                .setTaskToken(taskResult?.taskToken)
                                .setTaskId(taskResult?.taskId?.toString())
                                .setSessionId(sessionId)
                                .setLlsid(lssid)
                        )
                        rewardAddView?.setText("已完成")
                        // Preloads the next stage's start icon so it is cached before
                        // bindTaskResult loads it.
                        if (resp.nextStageTaskInfo != null && !TextUtils.isEmpty(resp.nextStageTaskInfo!!.taskStartIcon)) {
                            ImageLoadHelper.preloadImage(resp.nextStageTaskInfo!!.taskStartIcon, null)
                        }
                        getProgressBar()?.setProgress(0f)
                        // With a finish animation, the response is handed to
                        // PlayAnimationListener; without one, it is handled immediately.
                        if (!TextUtils.isEmpty(taskInfo?.taskFinishedIcon)) {
                            lottieView?.s()
                            lottieView?.f(PlayAnimationListener(this@CoinTaskPendantView, resp))
                            lottieView?.r()
                        } else {
                            handleReportResponse(resp)
                        }
                    } catch (throwable: Throwable) {
                        ServiceProvider.reportException(throwable)
                    }
                }

                // On failure the pendant shows the stage's failToast if one is set, reports the
                // error in real time, then hides and notifies FloatViewController; nothing retries
                // the report.
                override fun onError(code: Int, message: String) {
                    if (!TextUtils.isEmpty(taskInfo?.failToast)) {
                        ToastUtils.showToast(context, taskInfo?.failToast)
                    }
                    CommercialReporter.report(
                        CommercialEventBuilder.create()
                            .setStatus("51")
                            .setTaskType(getTaskType().toString())
                            .setTaskStage(taskInfo?.stage?.toString())
                            .setTaskToken(taskResult?.taskToken)
                            .setTaskId(taskResult?.taskId?.toString())
                            .setSessionId(sessionId)
                            .setLlsid(lssid)
                            .setIsRealtime(true)
                            .setErrorCode(code)
                            .setErrorMsg(message)
                    )
                    visibility = INVISIBLE
                    FloatViewController.onPendantHidden()
                }
            }
        )
    }

    internal fun handleReportResponse(resp: ReportTaskFinishedResultData) {
        // Moves to a next stage only when one is returned and the task is not finished; the play
        // icon goes to alpha 0 so showNextStage's fade-in starts from invisible.
        if (resp.nextStageTaskInfo != null && !resp.taskFinished) {
            mPlayImage?.alpha = 0f
            lottieView?.visibility = INVISIBLE
            showNextStage(resp.nextStageTaskInfo!!)
        } else {
            // The open-app click is only installed at the final stage; bindTaskResult clears it
            // for every new stage.
            if (taskInfo!!.enableOpenKwaiApp) {
                clickLayout?.setOnClickListener {
                    this.onOpenAppClick()
                }
            }

            // The final state stays on screen for 5000 ms before hiding.
            Utils.runOnUiThreadDelay({ this.hideAfterDelay() }, (5 * 1000).toLong())
        }
    }

    /**
     * Applies the animator's current Int width to the container and asks for a new layout pass.
     */
    private fun onPendantWidthChanged(animation: ValueAnimator) {
        val width = animation.animatedValue as Int
        pendantView?.layoutParams?.width = width
        pendantView?.requestLayout()
    }

    /**
     * Collapses to 48dp and hides the container, which ends the expand shown by
     * startPendantAnimation.
     */
    private fun restorePendantWidth() {
        pendantView?.visibility = INVISIBLE
        pendantView?.layoutParams?.width = ViewUtils2.dp2px(context, 48f)
        pendantView?.requestLayout()
    }

    private fun startPendantAnimation() {
        try {
            // 展开容器（宽度展开到130dp）
            if (taskInfo!!.needShowPendantText && !hasAnimated) {
                pendantView?.visibility = VISIBLE
                hasAnimated = true
                // Widens the container from its current width to 130dp over 500 ms.
                ValueAnimator.ofInt(
                    pendantView!!.width,
                    ViewUtils2.dp2px(context, 130f)
                ).apply {
                    duration = 500
                    addUpdateListener { animation ->
                        onPendantWidthChanged(
                            animation
                        )
                    }
                    start()
                }

                // Both text views were set to alpha 0 in bindTaskResult; each becomes visible at
                // the start of its 150 ms fade-in.
                watchTipView!!.apply {
                    ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                        duration = 150
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator?) {
                                super.onAnimationStart(animation)
                                watchTipView?.visibility = VISIBLE
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                            }
                        })
                        start()
                    }
                }

                rewardView!!.apply {
                    ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                        duration = 150
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator?) {
                                super.onAnimationStart(animation)
                                rewardView?.visibility = VISIBLE
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                            }
                        })
                        start()
                    }
                }
                // 3秒后收起容器（宽度恢复到48dp）
                Utils.runOnUiThreadDelay({ restorePendantWidth() }, (3 * 1000).toLong())
            }
        } catch (throwable: Throwable) {
            ServiceProvider.reportException(throwable)
        }
    }

    /**
     * Must run before bindTaskResult, which writes into these views; getChildView calls it after
     * inflating.
     */
    private fun bindViews(view: View) {
        mProgressBar = view.findViewById(WelfareViewIds.progressBar)
        mPlayImage = view.findViewById(WelfareViewIds.playImage)
        pendantView = view.findViewById(WelfareViewIds.pendantContainer)
        watchTipView = view.findViewById(WelfareViewIds.watchTipText)
        rewardView = view.findViewById(WelfareViewIds.rewardText)
        countdownView = view.findViewById(WelfareViewIds.countdownText)
        rewardAddView = view.findViewById(WelfareViewIds.rewardAddText)
        countdownContainer = view.findViewById(WelfareViewIds.countdownContainer)
        lottieView = view.findViewById(WelfareViewIds.lottieView)
        clickLayout = view.findViewById(WelfareViewIds.clickLayout)

        countdownView?.visibility = INVISIBLE // 初始隐藏倒计时
    }

    /**
     * Binds a stage without touching elapsedTime or progress, so a rebind made in the middle of a
     * task keeps the current counting.
     */
    fun bindTaskResult(data: TaskResultData?) {
        if (data == null) return

        val stageList: List<TaskInfo>? = data.stageInfoList
        // A null or empty list leaves the current binding unchanged: stageInfoList[0] is read below.
        if (stageList == null || stageList.isEmpty()) return

        taskResult = data
        hasAnimated = false
        mCurrentTaskTaskAppearTime = System.currentTimeMillis()

        // 设置任务信息
        taskInfo = taskResult!!.stageInfoList[0] as TaskInfo
        // showTime is taken as milliseconds for the countdown, the watch tip and the progress
        // step.
        mCurrentTaskDration = taskResult!!.stageInfoList[0].showTime
        watchTipView?.text = formatWatchTime(mCurrentTaskDration)
        rewardView?.text = formatRewardText(taskInfo!!.rewardValue)

        // 初始不可见，等待动画展开
        watchTipView?.alpha = 0f
        rewardView?.alpha = 0f
        countdownContainer?.visibility = INVISIBLE

        // 设置播放图标
        ImageLoadHelper.loadImage(
            mPlayImage,
            taskInfo?.taskStartIcon
        )

        // 设置 Lottie 动画
        lottieView?.apply {
            // Prepares the Lottie view before a new URL animation is set.
            j()
            setSpeed(1.0f)
            m(true)
            // 从 URL 设置动画，失败时忽略
            try {
                setAnimationFromUrl(taskInfo?.taskFinishedIcon)
            } catch (t: Throwable) {
            }
            visibility = View.VISIBLE
            // A repeat count of 0 plays the finish animation once.
            repeatCount = 0
        }

        // 设置底部+金币
        rewardAddView?.text = "+${taskInfo?.rewardValue}"

        // 初始禁用点击，任务进行中不触发跳转
        clickLayout?.setOnClickListener(null)
    }

    /**
     * Formats time left as zero-padded HH:MM:SS; for example, total 200000 and elapsed 120 leave
     * 199880 ms, which gives "00:03:19".
     */
    private fun formatCountdown(elapsed: Long, total: Long): String {
        val remaining = total - elapsed
        // Overrun gives an empty string; exactly zero left gives "00:00:00".
        if (remaining < 0) return ""

        val hours = (remaining / (60 * 60 * 1000)).toInt()
        val minutes = ((remaining / (60 * 1000)) % 60).toInt()
        val seconds = ((remaining / 1000) % 60).toInt()

        return buildString {
            // Hours of 100 or more print all their digits, so the first field can be wider than
            // two.
            if (hours >= 1) {
                if (hours <= 9) append("0")
                append(hours).append(':')
            } else {
                append("00:")
            }
            if (minutes >= 1) {
                if (minutes <= 9) append("0")
                append(minutes).append(':')
            } else {
                append("00:")
            }
            if (seconds >= 1) {
                if (seconds <= 9) append("0")
                append(seconds)
            } else {
                append("00")
            }
        }
    }

    /**
     * Builds a "再看" tip that omits zero parts; for example, 200000 ms gives "再看3分钟20秒", and under
     * one second gives "再看" alone.
     */
    private fun formatWatchTime(millis: Long): String {
        val hours = (millis / (60 * 60 * 1000)).toInt()
        val minutes = ((millis / (60 * 1000)) % 60).toInt()
        val seconds = ((millis / 1000) % 60).toInt()

        val tipText = buildString {
            if (hours > 0) append(hours).append("小时")
            if (minutes > 0) append(minutes).append("分钟")
            if (seconds > 0) append(seconds).append("秒")
        }

        return "再看$tipText"
    }

    /**
     * For a reward of 100 the text is "可得100金币", 7 characters long; the span from 2 to 5 enlarges
     * just "100", and the whole text is bold.
     */
    private fun formatRewardText(reward: Long): SpannableString {
        val s = "可得${reward}金币"
        val ss = SpannableString(s)

        val bold = StyleSpan(Typeface.BOLD)
        val len = ss.length

        // 从第3个字符到倒数第3个字符放大
        val zoom = RelativeSizeSpan(1.2f)
        // The two fixed characters on each side are left out, so only the number is enlarged for
        // any number of digits.
        ss.setSpan(zoom, 2, len - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 加粗
        ss.setSpan(bold, 0, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        return ss
    }

    /**
     * Passes the stage's package name, market URL and download URL to
     * SchemeDownloadHelper.launchOrDownload.
     */
    private fun onOpenAppClick() {
        SchemeDownloadHelper.launchOrDownload(
            context,
            taskInfo?.backPackageName,
            taskInfo?.marketUrl,
            taskInfo?.downloadUrl
        )
    }

    private fun reportPendantExposure() {
        // A default tab config equal to 1 picks the first page name; a null config or any other
        // value picks the second.
        val coinType = SdkConfigManager.getIntConfig(ConfigList.tubeDefaultTab)
        val page = if (coinType != null && coinType == 1) "TUBE_HOME_RECO" else "TUBE_HOT"
        ConanReporter.reportShow(
            ShowMetaData.obtain()
                .setPageName(page)
                .setElementName("TUBE_COIN_PENDANT")
        )
    }

    /**
     * Sets the next stage up as the only entry in stageInfoList, then rebinds and restarts ticking
     * once the icon has faded in.
     */
    private fun showNextStage(info: TaskInfo) {
        taskResult!!.stageInfoList = ArrayList<TaskInfo>()
        taskResult!!.stageInfoList.add(info)
        // Progress is cleared before the fade, and elapsedTime is cleared after the rebind, so the
        // new stage starts from zero.
        progress = 0.0f

        // 播放图标淡入后切换到下一阶段
        ObjectAnimator.ofFloat(mPlayImage, "alpha", 0f, 1f).apply {
            duration = 240
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    mPlayImage?.visibility = VISIBLE
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    mPlayImage?.requestLayout()
                    // Rebinds first so taskInfo and mCurrentTaskDration hold the new stage before
                    // ticking resumes.
                    bindTaskResult(taskResult!!)
                    elapsedTime = 0L
                    getProgressBar()?.setProgress(progress)
                    getCurrentTaskHandler()?.start()
                }
            })
            start()
        }
    }

    /**
     * Runs 5 s after a final-stage response; it hides the view and notifies FloatViewController.
     */
    private fun hideAfterDelay() {
        // 延迟后隐藏浮动视图
        visibility = INVISIBLE
        FloatViewController.onPendantHidden()
    }
}
