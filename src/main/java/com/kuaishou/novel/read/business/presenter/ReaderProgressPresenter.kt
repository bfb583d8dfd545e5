/*
 * Saves the book's reading progress whenever the host activity pauses, until the activity is
 * destroyed. Progress fields are written into the book object held by the read view model, then
 * passed to the read progress delegate if one is configured.
 */
package com.kuaishou.novel.read.business.presenter

import android.annotation.SuppressLint
import com.kuaishou.athena.reader_core.core.ReaderClient
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.read.business.utils.getChapter
import com.kuaishou.novel.read.utils.calculateReadChapterPercent
import com.kuaishou.novel.read.utils.curChapter
import com.kuaishou.novel.read.utils.isInHeaderPage
import com.kuaishou.novel.reader_core.delegate.OnReadProgressDelegate
import com.trello.rxlifecycle3.android.ActivityEvent

class ReaderProgressPresenter : ReaderWrapperPresenter() {

    /**
     * Returns the whole chapter count on the header page, otherwise the chapters after the current
     * one. For example, 10 chapters at index 3 gives 10 - 3 - 1 = 6. Negative results and a
     * missing book both become 0.
     */
    private fun calculateUnreadChapterCount(): Long {
        return readViewModel.bookDetailLiveData.value?.book?.run {
            totalChapterNum.takeIf { readView.isInHeaderPage() }
                ?: (totalChapterNum - (readView.curChapter()?.index ?: 0 ) - 1L).takeIf { it >= 0L } ?: 0L
        } ?: 0L
    }

    fun saveProgress() {
        readViewModel.bookDetailLiveData.value?.book?.run {
            lastReadChapterId = readView.readBook.getChapter()?.chapterId ?: 0
            lastReadChapterName = readView.readBook.getChapter()?.chapterName
            lastReadChapterPercent = readView.calculateReadChapterPercent()
            lastReadTime = ReaderClient.instance.initParams.currentServerTime
            unreadChapterCnt = calculateUnreadChapterCount()
            ReaderConfig.getDelegate(OnReadProgressDelegate::class.java)?.saveProgress(this)
        }
    }

    @SuppressLint("CheckResult")
    override fun onBind() {
        super.onBind()
        transRxActivity {
            // The subscription ends at DESTROY, so no pause after that saves progress.
            lifecycle().compose(
                bindUntilEvent(ActivityEvent.DESTROY)
            ).subscribe {
                when (it) {
                    // pause时保存阅读进度
                    ActivityEvent.PAUSE -> saveProgress()
                    else-> Unit
                }
            }
        }
    }
}
