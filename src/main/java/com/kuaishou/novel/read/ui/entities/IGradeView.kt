package com.kuaishou.novel.read.ui.entities

import android.view.View

/**
 * The book's grade view that a score page shows (made by BookGradeDelegate).
 */
interface IGradeView {
    fun getView(): View

    /** Takes the reader's current skin. */
    fun upStyle()
}
