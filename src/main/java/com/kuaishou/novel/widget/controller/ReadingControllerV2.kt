/*
 * Drives a reading-timer widget whose progress bar fills as the user reads, and requests pendant
 * info through timerBridge as each cycle completes. Replies from requestEarnCoin arrive in
 * handleEarnCoinResponse or onReportFailed, which update readingConfig, reset progress and then
 * resume or redraw the widget. createWidget builds the widget only after a reply that has titles.
 * Widget progress is copied into readingConfig.progress, and RewardHandler fires the event report
 * at 0.967 and the next pendant request at 1.0, each once per cycle. The ReadingClient calls gate
 * the timer on login, cdStatus and isActive, and a delayed task resets the config.
 */
package com.kuaishou.novel.widget.controller

import android.app.Activity
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.kuaishou.athena.business.ReadingHelper
import com.kuaishou.athena.business.read2.ReadingConfig
import com.kuaishou.athena.business.read2.ReadingData
import com.kuaishou.athena.business.read2.ReadingWidget
import com.kuaishou.athena.business.read2.control.ReadingClient
import com.kwai.theater.api.component.login.sso.util.RxObservableUtils
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kuaishou.novel.widget.record.ReadWidgetRecordV2
import com.kuaishou.novel.widget.record.WidgetRecordConfig
import com.kwai.theater.component.base.async.KwaiSchedulers
import com.kwai.theater.component.model.request.novel.NovelInspireEventReportParam
import com.kwai.theater.component.model.request.novel.NovelPendantParam
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.model.novel.NovelEventReportResponse
import com.kwai.theater.framework.core.model.novel.NovelPendantInfoResponse
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.functions.Consumer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit
import reading.control.ReadingActions

class ReadingControllerV2(activity: Activity, val readingConfig: ReadingConfig) :
    ReadingClient {
    /**
     * True means the next pendant reply is a full refresh; refreshWidgetWhenResume sets it false
     * so that reply only refreshes titles, and both reply handlers set it back to true.
     */
    private var isRefreshWhenResume = true
    /**
     * Held weakly so the controller does not keep the Activity alive; createWidget returns early
     * when it is gone or finishing.
     */
    private val activityRef = WeakReference(activity)
    private var resetNewDayDisposable: Disposable? = null
    private val recordConfig = WidgetRecordConfig()
    private var record: ReadWidgetRecordV2? = null
    private var widget: ReadingWidget? = null
    private var isStopError = false
    private var currentProgress = 0f
    /**
     * Stage from the last full reply, sent back as lastStage; -1 before any reply.
     */
    private var mStage = -1
    private var currentData: ReadingData? = null
    private var progressDisposable: Disposable? = null
    private var reportDisposable: Disposable? = null
    private var eventReportDisposable: Disposable? = null
    /**
     * Amount from the previous full reply; the next full reply shows it through displayAward
     * before replacing it, so the first reply shows nothing.
     */
    private var mCurrentAmount = 0
    /**
     * Set only by a full reply with non-empty titles; createWidget does nothing while it is false.
     */
    private var mWidgetRequestSuccess = false
    /**
     * One-shot guards so each RewardHandler threshold sends at most one request per progress
     * cycle; each full reply and each failure clears them.
     */
    private var isProgressHasRequest = false
    private var isEventReportHasRequest = false

    private val rewardHandler = RewardHandler(Looper.getMainLooper())

    /**
     * Both run at construction, so the first pendant request goes out before any start call, and
     * its reply is what allows createWidget to build the widget.
     */
    init {
        startNextDayTask()
        requestEarnCoin()
    }

    private inner class RewardHandler(looper: Looper) : Handler(looper) {
        /**
         * message.what is ignored, so message 1 from the record callback and message 2 from the
         * progress watcher run the same checks. Example: at progress 0.98 only the event report is
         * sent; a later message at 1.0 adds the pendant request.
         */
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            if (readingConfig.progress.get() >= 0.967F && !isEventReportHasRequest) {
                isEventReportHasRequest = true
                reportNovelEvent()
            }
            if (readingConfig.progress.get() >= 1.0f && !isProgressHasRequest) {
                isProgressHasRequest = true
                requestEarnCoin()
            }
        }
    }

    private fun createWidget(reason: ReadingTimerChangeReason) {
        val activity = activityRef.get() ?: return
        if (activity.isFinishing) {
            return
        }
        if (!mWidgetRequestSuccess) {
            return
        }
        widget = ReadingWidget(activity, readingConfig, currentData)
        // The record's first callback pokes RewardHandler and its second stops the widget.
        record = ReadWidgetRecordV2(recordConfig, {
            rewardHandler.sendEmptyMessage(1)
        }, {
            widget?.stop()
        })
        // 未登录或 cdStatus == 1 时不启动计时器
        var startTimerFlag = true
        if (!LoginManager.getInstance().isLogin()) {
            startTimerFlag = false
        }
        if (readingConfig.cdStatus.get() == 1) {
            startTimerFlag = false
        }
        // isRunning is set only when allowed, but the widget and record are still started below
        // and then stopped at the end, leaving a logged-out or cdStatus 1 widget stopped.
        if (startTimerFlag) {
            readingConfig.isRunning.set(true)
        }
        widget?.updateConfig()
        widget?.start()
        record?.start(reason)
        // Drops any earlier subscription so only this widget's progress feeds readingConfig.
        RxObservableUtils.dispose(progressDisposable)
        progressDisposable = widget?.progressPublish?.subscribe {
            currentProgress = it
            readingConfig.progress.set(currentProgress)
            readingConfig.progress.watch(Consumer<Float> { value ->
                if (value >= 0.967F) {
                    rewardHandler.sendEmptyMessage(2)
                }
            })
        }
        if (!startTimerFlag) {
            widget?.stop()
            record?.stop()
        }
    }

    /**
     * Disposes all four subscriptions, the day-reset task included, but keeps the widget and
     * record references.
     */
    private fun destroy() {
        widget?.destroy()
        RxObservableUtils.dispose(progressDisposable)
        RxObservableUtils.dispose(resetNewDayDisposable)
        RxObservableUtils.dispose(reportDisposable)
        RxObservableUtils.dispose(eventReportDisposable)
    }

    internal fun handleEarnCoinResponse(response: NovelPendantInfoResponse) {
        // 恢复时的刷新只更新标题，不重置进度
        if (!isRefreshWhenResume) {
            isRefreshWhenResume = true
            if (!ObjectUtil.isEmpty(response.titles)) {
                readingConfig.update(response)
                widget?.onlyRefreshTitles(response)
            }
            return
        }
        // A full reply without titles blocks widget creation and leaves progress and stage as they
        // were.
        if (ObjectUtil.isEmpty(response.titles)) {
            mWidgetRequestSuccess = false
            return
        }
        ReadingHelper.timerBridge.novelReportPendantRequestSuccess()
        isProgressHasRequest = false
        isEventReportHasRequest = false
        mWidgetRequestSuccess = true
        readingConfig.update(response)
        mStage = response.stage
        if (mCurrentAmount > 0) {
            widget?.displayAward(mCurrentAmount)
        }
        response.amount
        mCurrentAmount = response.amount
        // Each full reply starts a new cycle at zero; since both guards were just cleared,
        // RewardHandler can fire again.
        currentProgress = 0f
        readingConfig.progress.set(currentProgress)
        record?.reset()
        // Without a widget, the new config waits for createWidget. With one, the timer restarts
        // only if it was running and the reply's cdStatus is not 1; otherwise the widget just
        // redraws.
        widget ?: return
        if (isTimerResume()) {
            if (isTimerResume() && response.cdStatus != 1) {
                resume(ReadingTimerChangeReason.Other)
            } else {
                widget?.updateConfig()
            }
        } else {
            widget?.updateConfig()
        }
    }

    internal fun handleNovelEventReportResponse(response: NovelEventReportResponse) {
        ReadingHelper.timerBridge.novelReportEventRequestSuccess()
    }

    internal fun handleNovelEventReportFailed(e: Throwable) {
        ReadingHelper.timerBridge.novelReportEventRequestFailed(e.message ?: "")
    }

    private fun isTimerResume(): Boolean = readingConfig.isRunning.get()

    /**
     * The guards are cleared and the next reply counts as full; if a widget exists its record is
     * reset, and a running timer resumes with the ReportFailed reason.
     */
    internal fun onReportFailed(throwable: Throwable) {
        ReadingHelper.timerBridge.novelReportPendantRequestFailed(throwable.message ?: "")
        isProgressHasRequest = false
        isEventReportHasRequest = false
        mWidgetRequestSuccess = false
        isRefreshWhenResume = true
        widget ?: return
        record?.reset()
        if (isTimerResume()) {
            ReadingHelper.logE("计时器请求失败 resume")
            resume(ReadingTimerChangeReason.ReportFailed)
        } else {
            ReadingHelper.logE("计时器请求失败 updateConfig")
            widget?.updateConfig()
        }
    }

    /**
     * Only the first ActivityResume after a reply sends a request; the flag stays false until that
     * reply or a failure comes back.
     */
    private fun refreshWidgetWhenResume() {
        if (isRefreshWhenResume) {
            isRefreshWhenResume = false
            requestEarnCoin()
        }
    }

    private fun reportNovelEvent() {
        // Any pending event report is cancelled so only the latest one is handled.
        RxObservableUtils.disposeAsync(eventReportDisposable)
        ReadingHelper.timerBridge.novelReportEventRequestStart()
        eventReportDisposable = ReadingHelper.timerBridge.novelEventReport(NovelInspireEventReportParam().apply {
            eventTime = System.currentTimeMillis()
        }).observeOn(KwaiSchedulers.MAIN).subscribe(this::handleNovelEventReportResponse, this::handleNovelEventReportFailed)
    }

    private fun requestEarnCoin() {
        // Any pending pendant request is cancelled so only the latest reply reaches the handlers;
        // mStage goes out as lastStage.
        RxObservableUtils.disposeAsync(reportDisposable)
        ReadingHelper.timerBridge.novelReportPendantRequestStart()
        reportDisposable = ReadingHelper.timerBridge.novelPendantInfo(NovelPendantParam().apply {
            lastStage = mStage
        }).observeOn(KwaiSchedulers.MAIN).subscribe(this::handleEarnCoinResponse, this::onReportFailed)
    }

    /**
     * show, start on an existing widget, updateConfig and both reply handlers restart the timer
     * here, so isActive gates each of them.
     */
    private fun resume(reason: ReadingTimerChangeReason) {
        if (!isActive()) {
            return
        }
        if (reason == ReadingTimerChangeReason.ActivityResume) {
            refreshWidgetWhenResume()
        }
        readingConfig.isRunning.set(true)
        widget?.updateConfig()
        widget?.start()
        record?.start(reason)
    }

    private fun startNextDayTask() {
        try {
            val now = System.currentTimeMillis()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // begin is today's local midnight, found by formatting now as a date and parsing it
            // back; delay is the time since then. Example: at 10:00, delay is 36,000,000 ms.
            val begin = sdf.parse(sdf.format(now))?.time ?: 0L
            val delay = now - begin
            // Exactly at midnight delay is 0 and no task is scheduled.
            if (delay <= 0) {
                return
            }
            // Adds 0 to 120 ms, inclusive, to delay.
            val randomDelay = Random().nextInt(121).toLong()

            ReadingHelper.logD("启动跨天重置 -> 延迟时间:" + delay + ", 打散时间:" + randomDelay)
            RxObservableUtils.dispose(resetNewDayDisposable)
            // The delayed callback runs on RxJava's computation scheduler by default; updateConfig
            // moves its widget work onto the UI thread.
            resetNewDayDisposable = Observable.just(1).delay(delay + randomDelay, TimeUnit.MILLISECONDS)
                    .subscribe {
                        ReadingHelper.logE("跨天重置")
                        readingConfig.reset()
                        updateConfig()
                    }
        } catch (throwable: Exception) {
            ReadingHelper.logE("计算跨天异常", throwable)
        }
    }

    override fun applySpecialTheme(theme: Int) {
        widget?.applySpecialTheme(theme)
    }

    /**
     * Stops the timer first; onlyShowIcon then disposes every subscription through destroy instead
     * of hiding the widget.
     */
    override fun hide(onlyShowIcon: Boolean) {
        stop()
        if (onlyShowIcon) {
            destroy()
        } else {
            widget?.hide()
        }
    }

    override fun hideWidgetWhenInAdPage() {
        widget?.hideWidgetWhenInAdPage()
    }

    override fun isActive(): Boolean {
        return currentData != null &&
                LoginManager.getInstance().isLogin() &&
                readingConfig.cdStatus.get() != 1 &&
                !ReadingHelper.timerBridge.isAutoReading
    }

    /**
     * Re-requests pendant info so the next reply reflects the new login state.
     */
    override fun onAccountLoginStatusChange() {
        requestEarnCoin()
    }

    /**
     * start does nothing until this is set, and isActive also needs it.
     */
    override fun setData(data: ReadingData) {
        currentData = data
    }

    override fun setInsets(rect: Rect) {
        widget?.setInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

    override fun show() {
        resume(ReadingTimerChangeReason.Other)
        widget?.show()
    }

    override fun showAnimWhenInTextPage() {
        widget?.showAnimWhenInTextPage()
    }

    /**
     * The first call builds the widget, only after a successful reply, and shows it; later calls
     * resume it.
     */
    override fun start(reason: ReadingTimerChangeReason) {
        if (currentData == null) {
            return
        }
        if (isStopError) {
            return
        }

        if (widget != null) {
            resume(reason)
        } else {
            createWidget(reason)
            widget?.show()
        }
    }

    /**
     * Clearing isRunning keeps the reply handlers and updateConfig from restarting the timer.
     */
    override fun stop() {
        ReadingHelper.logD("计时器停止, 当前进度: ${widget?.getCurrentProgress()}")
        readingConfig.isRunning.set(false)
        widget?.stop()
        record?.stop()
    }

    /**
     * Logged out, the widget redraws and shows a zero award without restarting; logged in, the
     * timer restarts only if it is already running.
     */
    override fun updateConfig() {
        ReadingHelper.logE("更新计时器配置 -> $recordConfig")
        Utils.runOnUiThread {
            if (!LoginManager.getInstance().isLogin()) {
                widget?.updateConfig()
                widget?.displayAward(0)
            } else if (readingConfig.isRunning.get()) {
                resume(ReadingTimerChangeReason.Other)
            }
        }
    }

    /**
     * The interval goes both to ReadingActions and to the record config's single-page limit.
     */
    override fun updateLimit(interval: Long) {
        ReadingActions.setDuration(this, interval)
        recordConfig.singlePageLimited = interval
    }

    /**
     * The no-argument hide goes through ReadingActions and does not stop the widget here.
     */
    override fun hide() {
        ReadingActions.hide(this)
    }

    companion object {
        private val reduceProgressWhiteList: List<String> =
                listOf(
                        "FeedDetailActivity"
                )
    }
}
