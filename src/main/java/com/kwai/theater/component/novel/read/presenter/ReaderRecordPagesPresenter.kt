/*
 * Counts the non-ad pages a reader turns and logs that count as a chapter-change task event. Page
 * changes from readViewModel increment a counter, and a chapter change or an activity pause
 * reports the count and then resets it. preChapterIndex carries the chapter index from one report
 * to the next, so each event holds both the earlier and the current chapter.
 */
package com.kwai.theater.component.novel.read.presenter

import android.annotation.SuppressLint
import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kuaishou.novel.read.business.presenter.ReaderWrapperPresenter
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kuaishou.novel.read.utils.curChapter
import com.kuaishou.novel.read.utils.isInAdPage
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.core.log.Logger
import com.trello.rxlifecycle3.android.ActivityEvent
import com.velbeno.gifshow.log.model.LogEventBuilder

class ReaderRecordPagesPresenter : ReaderWrapperPresenter() {
    /**
     * Page changes since the last reset; while it is zero no event is logged.
     */
    private var readPages = 0
    /**
     * One-based chapter index saved at the previous report, or 0 before any report.
     */
    private var preChapterIndex = 0

    private fun recordReadPages() {
        readPages++
    }

    private fun reportReadPages() {
        if (PatchProxy.applyVoid(this, ReaderRecordPagesPresenter::class.java, "3")) {
            return
        }
        // Turns the zero-based chapter index into a one-based one, so index 4 becomes 5; with no
        // current chapter it is 0.
        val chapterIndex = readView.curChapter()?.index?.inc() ?: 0
        if (readPages > 0) {
            // Returning here also skips the preChapterIndex update below.
            val bookDetail = readViewModel.bookDetailLiveData.value ?: return
            val book = bookDetail.book ?: return
            val element = ClientEvent.ElementPackage().apply {
                action2 = "NOVEL_READER_CHANGE_CHAPTER"
                params = ConanLogExpParam.obtain().setBookInfo(book).setChapterIndex(chapterIndex)
                    .setPreChapterIndex(preChapterIndex)
                    .setChapterId(readView.curChapter()?.chapterId ?: 0L)
                    .setPageNum(readPages).build()
            }
            val pageUrl = ClientEvent.UrlPackage().apply {
                page2 = ReaderLogHelper.getPageName(readView.curTextPage.pageType)
                params = ConanLogExpParam.obtain().setBookInfo(book).build()
            }
            ConanLogReporter.logTaskEvent(
                book,
                LogEventBuilder.TaskEventBuilder.newBuilder(7, element.action2)
                    .setUrlPackage(pageUrl).setElementPackage(element),
            )
        }
        // Runs even when readPages is 0, so a pause with no page turns still moves the
        // earlier-chapter marker forward.
        preChapterIndex = chapterIndex
    }

    private fun stopRecordingPages() {
        if (PatchProxy.applyVoid(this, ReaderRecordPagesPresenter::class.java, "2")) {
            return
        }
        reportReadPages()
        // Reset only after reporting; clearing first would make reportReadPages log nothing.
        readPages = 0
    }

    @SuppressLint("CheckResult")
    override fun onBind() {
        if (PatchProxy.applyVoid(this, ReaderRecordPagesPresenter::class.java, "1")) {
            return
        }
        super.onBind()
        transRxActivity {
            // The subscription ends at DESTROY, and only PAUSE flushes the pending count.
            lifecycle().compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe {
                if (it == ActivityEvent.PAUSE) {
                    stopRecordingPages()
                }
            }
            menuSettingViewModel.chapterChangedLiveData.observe(lifecycleOwner) {
                Logger.d("ReaderV2", "chapterChangedLiveData chapterName: ${it.chapterName}")
                stopRecordingPages()
            }
            readViewModel.pageChangedLiveData.observe(lifecycleOwner) {
                // Pages shown while in an ad page are not counted.
                if (!readView.isInAdPage()) {
                    recordReadPages()
                }
            }
        }
    }
}
