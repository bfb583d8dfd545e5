/*
 * Makes each book item in a tag list open that book when clicked, after a debounce check and a
 * click report carrying the tag and the item's position. When the hosting NovelTagFragment says a
 * dialog is showing, the click reopens the tag selection dialog instead of opening the book.
 */
package com.kwai.theater.component.novel.tag.item.presenter

import android.view.View
import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.novel.app.NovelNavigator
import com.kwai.theater.component.novel.tag.NovelTagFragment
import com.kwai.theater.component.novel.tag.item.mvp.BookTagItem
import com.kwai.theater.component.novel.tag.item.mvp.BookTagItemBase
import com.kwai.theater.utility.ViewUtils2

class BookItemPresenter : BookTagItemBase() {

    override fun onBind() {
        super.onBind()
        val bookTag = holder as BookTagItem?
        val book = bookTag?.data as Book? ?: return
        rootView?.setOnClickListener { view ->
            onBookClick(book, view)
        }
    }

    private fun onBookClick(book: Book, view: View) {
        // Taps that come too fast return before reporting, so a double tap gives one report.
        if (ViewUtils2.isFastDoubleClick()) {
            return
        }
        reportClick(book)

        val tagFragment = (holder as BookTagItem).fragment
        val f = tagFragment
        if (f is NovelTagFragment && f.isShowingDialog) {
            f.showTagSelectDialog()
        } else {
            NovelNavigator.open(context!!, book.id, "", "", false)
        }
    }

    fun reportClick(book: Book) {
        // The sort key carries the tag id and the rating score the tag name, falling back to 0 and
        // empty. The kind id is the position plus one, so position 0 is sent as 1.
        val metaData = ClickMetaData.obtain(book)
            .setPageName("NOVEL_SECOND_CLASS")
            .setElementName("NOVEL_PLAY_CARD")
            .setPageParams(
                ConanRequestParams.create()
                    .setSortKey((holder as BookTagItem?)?.tagData?.bookTag?.id ?: 0L)
                    .setRatingScore((holder as BookTagItem?)?.tagData?.bookTag?.name ?: "")
                    .toJsonString())
            .setElementParams(
                ConanRequestParams.create().setKindId((holder as BookTagItem).position + 1)
                    .setBook(book).toJsonString()
            )
        ConanReporter.report(metaData)
    }
}
