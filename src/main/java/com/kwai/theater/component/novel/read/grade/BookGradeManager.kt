/*
 * Acts as the reader's book-grade delegate in one shared object: both checks answer false for any
 * book id, and createGradeView builds a ReaderGradeView.
 */
package com.kwai.theater.component.novel.read.grade

import android.content.Context
import android.util.Size
import android.view.ViewGroup

import com.kuaishou.novel.read.delegate.BookGradeDelegate
import com.kuaishou.novel.read.ui.entities.IGradeView

object BookGradeManager : BookGradeDelegate {
    var currentReadChapterSize = -1

    override fun needShowGradeView(bookId: String): Boolean {
        return false
    }

    fun hasGradeBook(bookId: String?): Boolean {
        return false
    }

    override fun createGradeView(context: Context, parent: ViewGroup, bookId: String?): IGradeView {
        return ReaderGradeView(context, parent, bookId)
    }

    /**
     * Width passes through unchanged, so a 360 dp screen gives 360 by 126.
     */
    override fun getGradeViewSize(screenWidthDp: Int): Size {
        return Size(screenWidthDp, 126)
    }
}
