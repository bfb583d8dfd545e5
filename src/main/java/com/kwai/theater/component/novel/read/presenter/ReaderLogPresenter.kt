/*
 * Sends page-show log events from the reader, choosing the event by the pageType of the current
 * text page on every page change. Content pages (types 1 and 5) report once each time the reader
 * enters a chapter. The introduction page (3) and the ending page (4) report every time they are
 * reached. lastPageType and lastReportChapterId remember the previous page so content pages are
 * not reported twice. Each event carries the book's info from bookDetailLiveData, plus
 * kuaishou_uid when the user id is not empty, and nothing is sent until the book is loaded.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.business.presenter.ReaderWrapperPresenter
import com.kuaishou.novel.read.utils.curChapter
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.utils.JsonHelper
import com.velbeno.gifshow.log.model.LogPage
import com.velbeno.utility.TextUtils
import org.json.JSONObject

class ReaderLogPresenter : ReaderWrapperPresenter() {
    /**
     * Starts at 0, which is not a content type, so the first content page always reports.
     */
    private var lastPageType: Int = 0
    /**
     * Starts at -1 so the first content page never counts as the same chapter.
     */
    private var lastReportChapterId: Long = -1

    override fun onBind() {
        super.onBind()
        transRxActivity { activity ->
            readViewModel.pageChangedLiveData.observe(activity.lifecycleOwner) {
                // Page types not listed send no event, but they still update lastPageType below.
                when (readView.curTextPage.pageType) {
                    // chapter content pages: report once per chapter while staying on such pages
                    1, 5 -> {
                        // If there is no current chapter, null is compared with a Long and the
                        // result is false.
                        val sameChapter = readView.curChapter()?.chapterId == lastReportChapterId
                        // Example: paging from one page to the next inside chapter 7 with
                        // lastPageType 1 sends nothing. Returning to chapter 7 from the intro page
                        // (lastPageType 3) reports again.
                        if (!sameChapter || (lastPageType != 1 && lastPageType != 5)) {
                            // Updated before the book is checked, so a page reached before the
                            // book loads still marks its chapter as reported.
                            lastReportChapterId = readView.curChapter()?.chapterId ?: -1L
                            readViewModel.bookDetailLiveData.value?.book?.let { book ->
                                ConanLogReporter.logPageShowEvent(
                                    LogPage.builder().setCategory(1)
                                        .setPage2("NOVEL_READER_DETAIL")
                                        .setParams(
                                            JSONObject(
                                                ConanLogExpParam.obtain().setBookInfo(book).build()
                                            ).apply {
                                                if (!TextUtils.isEmpty(LoginManager.getInstance().kwaiUserId)) {
                                                    JsonHelper.putValue(
                                                        this, "kuaishou_uid", LoginManager.getInstance().kwaiUserId
                                                    )
                                                }
                                            }.toString()
                                        )
                                        .build()
                                )
                            }
                        }
                    }

                    // No dedupe here: every page change that lands on the introduction sends an
                    // event.
                    3 -> readViewModel.bookDetailLiveData.value?.book?.let { book ->
                        ConanLogReporter.logPageShowEvent(
                            LogPage.builder().setCategory(1)
                                .setPage2("NOVEL_READER_INTRODUCTION")
                                .setParams(
                                    JSONObject(
                                        ConanLogExpParam.obtain().setBookInfo(book).build()
                                    ).apply {
                                        if (!TextUtils.isEmpty(LoginManager.getInstance().kwaiUserId)) {
                                            JsonHelper.putValue(
                                                this, "kuaishou_uid", LoginManager.getInstance().kwaiUserId
                                            )
                                        }
                                    }.toString()
                                )
                                .build()
                        )
                    }

                    // setFinished is true only when serialStatus is 1.
                    4 -> readViewModel.bookDetailLiveData.value?.book?.let { book ->
                        ConanLogReporter.logPageShowEvent(
                            LogPage.builder().setCategory(1)
                                .setPage2("NOVEL_READER_ENDING")
                                .setParams(
                                    JSONObject(
                                        ConanLogExpParam.obtain().setBookInfo(book)
                                            .setFinished(book.serialStatus == 1).build()
                                    ).apply {
                                        if (!TextUtils.isEmpty(LoginManager.getInstance().kwaiUserId)) {
                                            JsonHelper.putValue(
                                                this, "kuaishou_uid", LoginManager.getInstance().kwaiUserId
                                            )
                                        }
                                    }.toString()
                                )
                                .build()
                        )
                    }
                }
                // Recorded after every branch, including unlisted types. Any non-content page
                // between two content pages therefore makes the next content page report again.
                lastPageType = readView.curTextPage.pageType
            }
        }
    }
}
