/*
 * Minimal IGradeView whose view is an empty LinearLayout created with the object; parent is
 * accepted but not used, and upStyle does nothing.
 */
package com.kwai.theater.component.novel.read.grade

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.kuaishou.novel.read.ui.entities.IGradeView

class GradeView(
    val context: Context,
    parent: ViewGroup,
    val tag: String?,
) : IGradeView {

    val layout = LinearLayout(context)

    override fun getView(): View {
        return layout
    }

    override fun upStyle() {
    }
}
