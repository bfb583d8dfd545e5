/*
 * Makes each book card in the tag list clickable. On bind it reads the book model from the caller
 * context and sets a click listener on the card. The listener ignores rapid repeat clicks and
 * reports a click event. It then closes the category dialog if the hosting tag fragment has it
 * open; otherwise it opens the reader for the book. The click report carries the current tag's id
 * and name and the card's one-based position.
 */
package com.kwai.theater.component.novel.tag.item.presenter

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.novel.app.FTNovelInit
import com.kwai.theater.component.novel.tag.NovelTagFragment
import com.kwai.theater.component.novel.tag.item.mvp.NovelTagItemBasePresenter
import com.kwai.theater.component.novel.tag.item.mvp.NovelTagItemCallerContext
import com.kwai.theater.utility.ViewUtils

class BookClickPresenter : NovelTagItemBasePresenter() {
    override fun onBind() {
        if (PatchProxy.applyVoid(this, BookClickPresenter::class.java, "1")) {
            return
        }

        super.onBind()
        // Without a caller context or a model, setOnClickListener is never called, so the card
        // keeps whatever click handling it already had.
        val callerContext =
            mCallerContext ?: return
        val model =
            callerContext.mModel ?: return
        rootView?.setOnClickListener {
            if (PatchProxy.applyVoidThreeRefsWithListener(
                    this,
                    model,
                    it,
                    null,
                    BookClickPresenter::class.java,
                    "3"
                )
            ) {
                return@setOnClickListener
            }

            if (ViewUtils.isFastClick()) {
                // A return after a rapid repeat click also goes through onMethodExit, like the
                // other return paths below.
                PatchProxy.onMethodExit(BookClickPresenter::class.java, "3")
                return@setOnClickListener
            }

            logClick(model)

            // While the category dialog is open, a click only closes it and does not open the
            // reader, though the click has already been logged.
            if ((mCallerContext as NovelTagItemCallerContext).mFragment is NovelTagFragment &&
                ((mCallerContext as NovelTagItemCallerContext).mFragment as NovelTagFragment).mDialogAlive
            ) {
                // 关闭弹窗
                ((mCallerContext as NovelTagItemCallerContext).mFragment as NovelTagFragment).closeCategoryDialog()
                PatchProxy.onMethodExit(BookClickPresenter::class.java, "3")
                return@setOnClickListener
            }

            FTNovelInit.jumpReaderActivity(context, model.id, "", "", false)
            PatchProxy.onMethodExit(BookClickPresenter::class.java, "3")
        }
    }

    private fun logClick(book: Book) {
        if (PatchProxy.applyVoidOneRefs(book, this, BookClickPresenter::class.java, "2")) {
            return
        }

        // A missing tag falls back to id 0 and an empty name. The show index is mCurrentPosition
        // plus one, so the first card logs 1.
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(book)
                .setPageName(
                    "NOVEL_SECOND_CLASS"
                )
                .setElementName(
                    "NOVEL_PLAY_CARD"
                )
                .setPageParams(
                    ConanLogExpParam.obtain()
                        .setSecondClassId(
                            mCallerContext?.mNovelTagCallerContext?.mCurBookTag?.id
                                ?: 0L
                        )
                        .setSecondClassName(
                            mCallerContext?.mNovelTagCallerContext?.mCurBookTag?.name
                                ?: ""
                        )
                        .build()
                )
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setShowIndex((mCallerContext as NovelTagItemCallerContext).mCurrentPosition + 1)
                        .setBookInfo(book)
                        .build()
                )
        )
    }
}
