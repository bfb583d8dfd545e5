/*
 * Logs a page-show event when the reader lands on certain page types, building the parameters from
 * the book in the view model's detail live data plus the logged-in user id. Page types 1 and 5
 * share a detail report that is deduplicated per chapter through the presenter's
 * lastReportChapterId and lastPageType. Types 3 and 4 report introduction and ending pages on
 * every change. lastPageType is written after each call, so the next call compares against the
 * page type just left.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.athena.reader_core.model.BookDetailResponse
import com.kuaishou.novel.read.utils.curChapter
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.utils.JsonHelper
import com.velbeno.gifshow.log.model.LogPage
import com.velbeno.utility.TextUtils
import org.json.JSONObject

class ReaderLogOnPageChanged(private val presenter: ReaderLogPresenter) : Function1<Boolean?, Unit> {
    override fun invoke(it: Boolean?) {
        if (PatchProxy.applyVoidOneRefs(it, this, ReaderLogOnPageChanged::class.java, "1")) {
            return
        }
        // Any other page type logs nothing but still updates lastPageType at the end.
        when (presenter.readView.curTextPage.pageType) {
            1, 5 -> {
                // The detail page is reported once per chapter while moving within page types 1 and 5
                var isNeedDetailLog = false
                val chapter = presenter.readView.curChapter()
                // Despite its name, isNeedDetailLog becomes true when the report should be
                // skipped: same chapter as the last report and the previous page was also type 1
                // or 5. For example, going from a type 1 page to a type 5 page of an already
                // reported chapter logs nothing, while arriving from a type 3 page logs again.
                if (chapter?.chapterId == presenter.lastReportChapterId && (presenter.lastPageType == 1 || presenter.lastPageType == 5)) {
                    isNeedDetailLog = true
                }
                if (!isNeedDetailLog) {
                    // The chapter id is stored before the book check, so it changes even when no
                    // book detail has loaded yet; a missing chapter stores -1.
                    presenter.lastReportChapterId =
                        presenter.readView.curChapter()?.chapterId ?: -1L
                    (presenter.readViewModel.bookDetailLiveData.value as BookDetailResponse?)?.book?.run {
                        val obj = JSONObject(
                            ConanLogExpParam.obtain().setBookInfo(
                                this
                            ).build()
                        )
                        // The uid key is added only for a non-empty user id, here and in the other
                        // branches.
                        if (!TextUtils.isEmpty(LoginManager.getInstance().kwaiUserId)) {
                            JsonHelper.putValue(
                                obj,
                                "kuaishou_uid",
                                LoginManager.getInstance().kwaiUserId
                            )
                        }
                        ConanLogReporter.logPageShowEvent(
                            LogPage.builder().setCategory(1)
                                .setPage2("NOVEL_READER_DETAIL").setParams(obj.toString())
                                .build()
                        )
                    }
                }
            }

            // The introduction page has no deduplication and is logged on every entry.
            3 -> {
                (presenter.readViewModel.bookDetailLiveData.value as BookDetailResponse?)?.book?.run {
                    val obj = JSONObject(
                        ConanLogExpParam.obtain().setBookInfo(
                            this
                        ).build()
                    )
                    if (!TextUtils.isEmpty(LoginManager.getInstance().kwaiUserId)) {
                        JsonHelper.putValue(obj, "kuaishou_uid", LoginManager.getInstance().kwaiUserId)
                    }
                    ConanLogReporter.logPageShowEvent(
                        LogPage.builder().setCategory(1)
                            .setPage2("NOVEL_READER_INTRODUCTION").setParams(obj.toString())
                            .build()
                    )
                }
            }

            4 -> {
                (presenter.readViewModel.bookDetailLiveData.value as BookDetailResponse?)?.book?.run {
                    val obj = JSONObject(
                        ConanLogExpParam.obtain().setBookInfo(
                            this
                        ).setFinished(serialStatus == 1).build()
                    )
                    if (!TextUtils.isEmpty(LoginManager.getInstance().kwaiUserId)) {
                        JsonHelper.putValue(
                            obj,
                            "kuaishou_uid",
                            LoginManager.getInstance().kwaiUserId
                        )
                    }
                    ConanLogReporter.logPageShowEvent(
                        LogPage.builder().setCategory(1)
                            .setPage2("NOVEL_READER_ENDING").setParams(obj.toString())
                            .build()
                    )
                }
            }
        }
        // This runs for every page type, including ones that log nothing, so the type 1 and 5
        // check always sees the real previous page.
        presenter.lastPageType = presenter.readView.curTextPage.pageType
    }
}
