/*
 * Styles one option label of the operation bubble when invoked with its TextView: white text from
 * the layout's colour lookup, and the string resource given by strId.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.widget.TextView
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.slide.detail.R

/**
 * 气泡中选项文字的初始化：白色文字，内容为 [strId] 对应的字符串
 */
class DanmakuOperationBubbleLayoutItemClosure1x2(private val bubbleLayout: DanmakuOperationBubbleLayout, private val strId: Int) : (TextView) -> Unit {
    override operator fun invoke(view: TextView) {
        // When PatchProxy reports the call as handled, the method returns before touching the
        // view.
        if (PatchProxy.applyVoidOneRefs(view, this, DanmakuOperationBubbleLayoutItemClosure1x2::class.java, "1")) return
        view.apply {
            setTextColor(bubbleLayout.color(this, R.color.color_base_white))
            text = bubbleLayout.string(this, strId)
        }
    }
}
