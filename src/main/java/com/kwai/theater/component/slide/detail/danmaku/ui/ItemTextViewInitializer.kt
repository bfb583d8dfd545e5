/*
 * Acts as a function object that fills a TextView with white text and the string resource strId,
 * both resolved through the given bubble layout.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.widget.TextView

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.slide.detail.R

class ItemTextViewInitializer(private val layout: DanmakuOperationBubbleLayout, private val strId: Int) :
    (TextView) -> Unit {

    override fun invoke(view: TextView) {
        // When this call returns true, nothing below it runs.
        if (PatchProxy.applyVoidOneRefs(view, this, ItemTextViewInitializer::class.java, "1")) {
            return
        }
        view.setTextColor(layout.color(view, R.color.color_base_white))
        view.text = layout.string(view, strId)
    }

}
