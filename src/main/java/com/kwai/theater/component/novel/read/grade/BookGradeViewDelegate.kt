/*
 * Singleton grade-view hook for the reader: it sizes the view to the page content width by a fixed
 * height of 126, builds a new GradeView per call, and returns false from both show checks.
 */
package com.kwai.theater.component.novel.read.grade

import android.content.Context
import android.util.Size
import android.view.ViewGroup
import com.kuaishou.novel.read.delegate.BookGradeDelegate
import com.kuaishou.novel.read.ui.entities.IGradeView

object BookGradeViewDelegate: BookGradeDelegate {
    var gradeType = -1

    fun canShowGrade(tag: String?): Boolean {
        return false
    }

    override fun getGradeViewSize(pageContentWidth: Int): Size {
        return Size(pageContentWidth, 126)
    }

    override fun createGradeView(context: Context, parent: ViewGroup, tag: String?): IGradeView {
        return GradeView(context, parent, tag)
    }

    override fun needShowGradeView(bookId: String): Boolean {
        return false
    }
}
