/*
 * Supplies an empty LinearLayout as the grade view for a book; getView returns that same layout on
 * each call, and upStyle changes nothing.
 */
package com.kwai.theater.component.novel.read.grade

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.kuaishou.novel.read.ui.entities.IGradeView

class ReaderGradeView(private val context: Context, parent: ViewGroup, private val bookId: String?) :
    IGradeView {
    private val gradeView = LinearLayout(context)

    override fun getView(): View {
        return gradeView
    }

    override fun upStyle() {
    }
}
