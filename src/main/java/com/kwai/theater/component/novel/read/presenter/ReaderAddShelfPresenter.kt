/*
 * Counts chapter changes while reading and, when the host activity tries to finish, can hold the
 * exit to show a dialog offering to add the book to the shelf. A FinishInterceptor does the check;
 * it is registered in onBind and removed in onDestroy. It compares readChapterSize, fed by the
 * page-change observer, with the bridge's join-shelf chapter threshold. The observer on
 * addShelfLiveData logs a collect or not-collect click, may add the book, and then finishes the
 * activity. The READ_DURATION reference is injected in doInject and is read when the dialog
 * arguments are built.
 */
package com.kwai.theater.component.novel.read.presenter

import android.os.Bundle
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.novel.read.business.IReaderContainer
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.business.ShelfConfirmDialog
import com.kuaishou.novel.read.business.presenter.ReaderWrapperPresenter
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kuaishou.novel.read.utils.CommonUtil
import com.kuaishou.novel.read.utils.FinishInterceptor
import com.kuaishou.novel.read.utils.FinishInterceptorManager
import com.kuaishou.novel.read.utils.isInHeaderPage
import com.kuaishou.novel.reader_core.delegate.OnReadMenuDelegate
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.smile.gifshow.annotation.inject.Reference

class ReaderAddShelfPresenter : ReaderWrapperPresenter() {

    /**
     * Set when the dialog is first shown and never cleared here, so the interceptor offers it at
     * most once per presenter.
     */
    private var shelfConfirmDialog: ShelfConfirmDialog? = null
    internal var readChapterSize: Int = 0

    /**
     * The -1 start makes the first chapter seen count as a change. Opening on chapter 5 gives a
     * count of 1, and paging inside it keeps 1. Moving to 6 gives 2, and going back to 5 gives 3,
     * because changes are counted, not distinct chapters.
     */
    private var currentChapterIndex: Long = -1

    private lateinit var finishInterceptor: FinishInterceptor

    private lateinit var currentReadTimeDuration: Reference<Long>

    init {
        // Offers to add the book to the shelf once before the reader is left
        finishInterceptor = object : FinishInterceptor {
            // Returns true to hold the finish after showing the dialog, and false to let it go
            // ahead. With a threshold of 3 and readChapterSize at 2, it returns false and the
            // reader closes without the dialog.
            override fun intercept(): Boolean {
                val currentJoinBookShelfChapterSize =
                    ReaderDelegateManager.readerBridge.getJoinBookShelfChapterSize()
                if (shelfConfirmDialog != null) {
                    return false
                }
                val book =
                    readViewModel.bookDetailLiveData.value?.book
                if (book == null || book.inBookshelf) {
                    return false
                }
                // No dialog while the header page is on screen, even past the chapter threshold.
                if (readView.isInHeaderPage()) {
                    return false
                }
                if (readChapterSize < currentJoinBookShelfChapterSize) {
                    return false
                }
                val dialog = ShelfConfirmDialog()
                // Without taskInfo the dialog gets no arguments at all, so read_time is not passed
                // either.
                readViewModel.bookDetailLiveData.value?.taskInfo?.let { taskInfo ->
                    dialog.arguments = Bundle().apply {
                        putSerializable("params", taskInfo)
                        putLong(
                            "read_time",
                            currentReadTimeDuration.get()
                        )
                    }
                }
                shelfConfirmDialog = dialog
                // Not cancelable, so the user has to answer the dialog instead of dismissing it.
                dialog.isCancelable = false
                transRxActivity { activity ->
                    CommonUtil.INSTANCE.showChildDialog(
                        activity,
                        dialog,
                        "shelf_confirm"
                    )
                }
                logDialogCollectShow()
                return true
            }
        }
    }

    /**
     * The flag picks the button type: true logs COLLECT and false logs NOT_COLLECT. Nothing is
     * logged when no book is loaded.
     */
    private fun logDialogCollectClick(boolean: Boolean) {
        val book = readViewModel.bookDetailLiveData.value?.book ?: return
        val extra = ConanLogExpParam.obtain().setBookInfo(book)
            .setButtonType(if (boolean) "COLLECT" else "NOT_COLLECT").build()
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName(ReaderLogHelper.getPageName(readView.curTextPage.pageType))
                .setPageParams(ConanLogExpParam.obtain().setBookInfo(book).build())
                .setElementName("NOVEL_COLLECT_WINDOW")
                .setElementParams(extra)
        )
    }

    private fun logDialogCollectShow() {
        val book = readViewModel.bookDetailLiveData.value?.book ?: return
        val extra = ConanLogExpParam.obtain().setBookInfo(book).build()
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName(ReaderLogHelper.getPageName(readView.curTextPage.pageType))
                .setPageParams(ConanLogExpParam.obtain().setBookInfo(book).build())
                .setElementName("NOVEL_COLLECT_WINDOW")
                .setElementParams(extra)
        )
    }

    override fun doInject() {
        super.doInject()
        // Must be injected before intercept runs, because building the dialog arguments calls
        // get() on this reference.
        currentReadTimeDuration = injectRef("READ_DURATION")
    }

    /**
     * The interceptor is added only when the activity implements FinishInterceptorManager;
     * otherwise leaving the reader never shows the dialog.
     */
    override fun onBind() {
        super.onBind()
        (fragmentActivity as? FinishInterceptorManager)?.addFinishInterceptor(finishInterceptor)

        transRxActivity { activity ->
            readViewModel.pageChangedLiveData.observe(activity.lifecycleOwner) {
                val chapterIndex =
                    readView.currentChapter?.chapter?.chapterId?.toLong() ?: return@observe
                // Page turns inside the same chapter leave the count unchanged.
                if (chapterIndex == currentChapterIndex) {
                    return@observe
                } else {
                    currentChapterIndex = chapterIndex
                    readChapterSize++
                }
            }

            menuSettingViewModel.addShelfLiveData.observe(activity.lifecycleOwner) {
                // True adds the book through the menu delegate, if one is registered, logging
                // success or failure in the callbacks. If this finish passes through the
                // interceptor again, the non-null shelfConfirmDialog makes it return false.
                if (it) {

                    val book = readViewModel.bookDetailLiveData.value?.book
                    if (book != null) {
                        val extra = ConanLogExpParam.obtain().setBookInfo(book).build()
                        ReaderConfig.getDelegate(OnReadMenuDelegate::class.java)?.onAddShelf(
                            book,
                            true, {
                                ReaderLogHelper.logCollectResult(
                                    book,
                                    ReaderLogHelper.getPageName(readView.curTextPage.pageType),
                                    extra,
                                    true
                                )
                            },
                            {
                                ReaderLogHelper.logCollectResult(
                                    book,
                                    ReaderLogHelper.getPageName(readView.curTextPage.pageType),
                                    extra,
                                    false
                                )
                            })
                    }

                    logDialogCollectClick(true)
                    activity.finish()
                } else {
                    // Declining closes the reader through forceFinish when the activity is an
                    // IReaderContainer, and through a plain finish otherwise.
                    logDialogCollectClick(false)
                    (activity.activity as? IReaderContainer)?.forceFinish()
                        ?: activity.activity?.finish()
                }
            }
        }
    }

    /**
     * Removing the interceptor stops it from being used after this presenter is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        (fragmentActivity as? FinishInterceptorManager)?.removeFinishInterceptor(finishInterceptor)
    }
}
