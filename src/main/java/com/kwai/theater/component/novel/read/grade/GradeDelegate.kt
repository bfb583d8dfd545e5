/*
 * Singleton BookGradeDelegate whose needShowGradeView and isGradeEnabled both always return false,
 * while it can still build a GradeView and size it to the full screen width.
 */
package com.kwai.theater.component.novel.read.grade

import android.content.Context
import android.util.Size
import android.view.ViewGroup
import com.kuaishou.novel.read.delegate.BookGradeDelegate
import com.kuaishou.novel.read.ui.entities.IGradeView

object GradeDelegate : BookGradeDelegate {
    var grade = -1
    override fun needShowGradeView(bookId: String): Boolean {
        return false
    }

    fun isGradeEnabled(bookId: String?): Boolean {
        return false
    }

    override fun createGradeView(
        context: Context,
        parent: ViewGroup,
        bookId: String?
    ): IGradeView {
        return GradeView(
            context,
            parent,
            bookId
        )
    }

    override fun getGradeViewSize(screenWidth: Int): Size {
        // The width is passed straight through and the height stays 126 for any width, so a
        // screenWidth of 1080 gives a Size of 1080 by 126.
        return Size(screenWidth, 126)
    }
}
