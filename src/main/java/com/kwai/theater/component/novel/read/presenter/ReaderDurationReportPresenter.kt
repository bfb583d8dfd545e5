/*
 * Counts how long the reader stays on screen, ticking once a second through an Rx interval
 * observed on the main thread, and logs a stay-duration task event every 30 counted seconds and
 * again whenever the timer stops. The timer starts on activity resume, on a page change that lands
 * outside an ad page, and when the book first arrives from bookDetailLiveData. It stops on pause,
 * on a page change onto an ad page, and on destroy. Each tick also bumps the injected
 * READ_DURATION reference, which onBind resets to zero. startReadingTimer returns early until book
 * is set, so ticking only begins after the book detail has loaded.
 */
package com.kwai.theater.component.novel.read.presenter

import android.annotation.SuppressLint
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.business.presenter.ReaderWrapperPresenter
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kuaishou.novel.read.utils.curChapter
import com.kuaishou.novel.read.utils.isInAdPage
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.trello.rxlifecycle3.android.ActivityEvent
import com.velbeno.gifshow.log.model.LogEventBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import com.smile.gifshow.annotation.inject.Reference

class ReaderDurationReportPresenter : ReaderWrapperPresenter() {
    /**
     * Non-null while an interval is running; startReadingTimer checks it so repeated resumes or
     * page changes never stack a second interval.
     */
    private var timerDisposable: Disposable? = null
    private var readingDuration = 0  // 当前计算的实际时长
    private var readingHeartDuration = 0 // 心跳计算的时长

    lateinit var book: Book
    private lateinit var readTimeDuration: Reference<Long>

    private val isAdShowing: Boolean
        get() = readView.isInAdPage()

    /**
     * Nothing is logged when no seconds have accumulated, so a stop right after a 30-second report
     * sends nothing. The chapter index goes out 1-based, or 0 with no current chapter, and the
     * duration in milliseconds, e.g. 30 seconds becomes 30000.
     */
    private fun reportReadingDuration() {
        if (readingDuration > 0) {
            LogUtils.e("ReaderV2", "reportReadingDuration:${readingDuration}秒")
            if (!::book.isInitialized) return
            val elementPackage = ClientEvent.ElementPackage()
            elementPackage.action2 = "NOVEL_READER_STAY_DURATION"
            val params = ConanLogExpParam.obtain()
                .setBookInfo(book)
                .setChapterIndex(readView.curChapter()?.index?.plus(1) ?: 0)
                .setChapterId(readView.curChapter()?.chapterId ?: 0)
                .setStayDuration(readingDuration * 1000L)
                .build()
            elementPackage.params = params

            val urlPackage = ClientEvent.UrlPackage()
            urlPackage.page2 = ReaderLogHelper.getPageName(
                readView.curTextPage.pageType
            )
            urlPackage.params = ConanLogExpParam.obtain()
                .setBookInfo(book).build()
            val builder = LogEventBuilder.TaskEventBuilder
                .newBuilder(7, elementPackage.action2)
                .setUrlPackage(urlPackage)
                .setElementPackage(elementPackage)
            ConanLogReporter.logTaskEvent(book, builder)
        }
    }

    fun startReadingTimer() {
        if (isAdShowing) {
            return
        }
        if (!::book.isInitialized) return
        if (timerDisposable != null) return
        LogUtils.e("ReaderV2", "开始计时")
        timerDisposable = Observable.interval(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Counts every tick, apart from the 30-second batching below.
            readTimeDuration.set(readTimeDuration.get() + 1)

            readingDuration++
            // 每30秒上报一次阅读时长
            if (readingDuration >= 30) {
                reportReadingDuration()
                readingDuration = 0
            }
            if (ReaderDelegateManager.enableReportHeartBeat) {
                readingHeartDuration++
                val config = ReaderDelegateManager.readerHeartBeatConfig
                // Falls back to a 30-second period when no heartbeat config is present.
                if (readingHeartDuration >= (config?.reportPeriodTime ?: 30L)) {
                    reportReadingRecordDuration()
                    readingHeartDuration = 0
                }
            }
        }
    }

    fun stopReadingTimer() {
        LogUtils.e("ReaderV2", "停止计时")
        // Disposing before nulling keeps the old interval from ticking on after a later restart.
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
        timerDisposable = null

        // 记录最后一段阅读时长
        reportReadingDuration()
        readingDuration = 0

        // 记录阅读记录
        reportReadingRecordDuration()
        readingHeartDuration = 0
    }

    @SuppressLint("CheckResult")
    private fun reportReadingRecordDuration() {
    }

    override fun doInject() {
        super.doInject()
        readTimeDuration = injectRef("READ_DURATION")
    }

    override fun onBind() {
        super.onBind()
        // The shared counter starts from zero on each bind.
        readTimeDuration.set(0L)
        transRxActivity {
            lifecycle().subscribe {
                when (it) {
                    ActivityEvent.PAUSE -> {
                        stopReadingTimer()
                    }

                    ActivityEvent.RESUME -> {
                        startReadingTimer()
                    }

                    else -> {}
                }
            }.also { addToAutoDisposes(it) }

            // Every page change re-checks for an ad page; the start call does nothing while a
            // timer is already running.
            readViewModel.pageChangedLiveData.observe(lifecycleOwner) {
                if (isAdShowing) {
                    stopReadingTimer()
                } else startReadingTimer()
            }

            readViewModel.bookDetailLiveData.observe(lifecycleOwner) {
                // Only the first emission with a book is used; later emissions neither replace
                // book nor restart the timer.
                if (it?.book != null && !::book.isInitialized) {
                    book = it.book!!
                    startReadingTimer()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopReadingTimer()
    }
}
