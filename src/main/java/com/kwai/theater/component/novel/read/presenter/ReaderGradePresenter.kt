/*
 * Counts distinct chapters read toward the book-grade prompt, and reloads the current chapter
 * after the user leaves the grade dialog. On bind it registers for EventBus and, unless the book
 * is already graded, watches page changes: a chapter id different from the last one seen bumps
 * BookGradeManager.currentReadChapterSize. A UserGradeEvent sets needReload, so the next page
 * change reloads content instead of counting.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.business.presenter.ReaderWrapperPresenter
import com.kwai.theater.component.novel.read.grade.BookGradeManager
import com.kwai.theater.component.novel.read.grade.UserGradeEvent
import com.kwai.theater.component.novel.utils.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReaderGradePresenter : ReaderWrapperPresenter() {
    private var needReload = false
    /**
     * Holds a chapter id; starting at -1 makes the first chapter seen count.
     */
    private var currentChapterIndex = -1L
    override fun onBind() {
        super.onBind()
        EventBusUtils.registerSafely(this)

        if (BookGradeManager.hasGradeBook(bookId)) return

        transRxActivity {
            readViewModel.pageChangedLiveData.observe(lifecycleOwner) {
                // Pages with no current chapter are ignored.
                val chapterId = readView.currentChapter?.chapter?.chapterId ?: return@observe
                // 退出评分弹窗后，需要重新加载当前章节
                if (needReload) {
                    needReload = false
                    readView.readBook.loadContent()
                    return@observe
                }

                // The grade state is checked again here because the book can be graded while the
                // reader stays open.
                if (
                    chapterId != currentChapterIndex
                    && !BookGradeManager.hasGradeBook(bookId)
                ) {
                    currentChapterIndex = chapterId
                    BookGradeManager.currentReadChapterSize += 1
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 如果关闭阅读器，需要重置该变量
        BookGradeManager.currentReadChapterSize = -1
        EventBusUtils.unRegisterSafely(this)
    }

    /**
     * Delivered on the main thread, the same thread where the page-change observer reads the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserGradeEvent(event: UserGradeEvent) {
        needReload = true
    }
}
