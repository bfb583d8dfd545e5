/*
 * Renders the KCMPText component on a KWUITextView backed by a KWUITextNode shadow node. setProp
 * handles two keys itself: click, whose callback is wrapped so that clicks on rich text report
 * which span was hit, and backgroundImage, which goes straight to the shadow node. Every other key
 * falls through to the base view. For rich text, the wrapper maps the tap point onto the raw
 * view's text layout and reads the index of the GeneralTextSpan under it.
 */
package com.kwai.kcmp.core.render.android.expand.component.text.tkimpl

import android.content.Context
import android.text.Layout
import android.text.Spanned
import com.kwai.kcmp.component.kwui.android.component.text.KWUITextNode
import com.kwai.kcmp.component.kwui.android.component.text.KWUITextProps
import com.kwai.kcmp.component.kwui.android.component.text.KWUITextView
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span.GeneralTextSpan
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil
import com.kwai.kcmp.core.render.android.IKuiklyRenderContext
import com.kwai.kcmp.core.render.android.css.ktx.setCommonProp
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView
import java.util.LinkedHashMap

/**
 *  描述   KWUI外扩组件 KCMPText（KWUITextView）的视图层
 */
internal class KCMPTextView(
    context: Context
) : KCMPBaseView<KWUITextNode, KWUITextView>(context) {
    companion object {
        const val VIEW_NAME = "KCMPText"
    }

    override var kuiklyRenderContext: IKuiklyRenderContext? = null

    /**
     * 设置属性
     */
    override fun setProp(propKey: String, propValue: Any): Boolean {
        var finalIsProcess = false
        when (propKey) {
            "click" -> {
                view().setCommonProp(propKey, createRichTextClickProxy(propValue))
                finalIsProcess = true
            }

            "backgroundImage" -> {
                shadowNode.setProp(propKey, propValue)
                finalIsProcess = true
            }
        }
        // When this class handled the key, short-circuiting means the base view never sees it.
        return finalIsProcess || super.setProp(propKey, propValue)
    }

    /**
     * 包装点击回调：富文本时在回调参数中附加命中的片段下标
     */
    private fun createRichTextClickProxy(propValue: Any): (Any?) -> Unit {
        return object : (Any?) -> Unit {
            /**
             * The cast happens once, when the proxy is built, so a value that is not a function
             * fails inside setProp rather than on the first click.
             */
            val originClickCallback = propValue as (result: Any?) -> Unit

            override fun invoke(result: Any?) {
                // This is checked on every click, so changing isRichText after the click prop was
                // set still changes what the callback receives.
                if ((props as KWUITextProps).isRichText) {
                    originClickCallback.invoke(createRichTextCallbackParams(result))
                } else {
                    originClickCallback.invoke(result)
                }
            }
        }
    }

    /**
     * 根据点击坐标计算命中的富文本片段下标（未命中为 -1），附加到回调参数中
     */
    private fun createRichTextCallbackParams(result: Any?): Map<String, Any> {
        val params = result as Map<String, Any>
        // Missing or non-Float coordinates count as 0. Both coordinates go through SizeUtil.dp2pxF
        // before being compared with layout positions, and y is truncated to an int for
        // getLineForVertical.
        val x = SizeUtil.dp2pxF((params["x"] as? Float) ?: 0f)
        val y = SizeUtil.dp2pxF((params["y"] as? Float) ?: 0f).toInt()
        val layout: Layout? = rawView().view().layout
        val line = layout?.getLineForVertical(y) ?: 0
        val lineLeft = layout?.getLineLeft(line) ?: Float.MIN_VALUE
        val lineRight = layout?.getLineRight(line) ?: Float.MAX_VALUE
        var index = -1
        // A tap left or right of the hit line's text, such as past the end of a short last line,
        // keeps index at -1. With no layout there is no Spanned text, so the result is also -1.
        if (!(x < lineLeft) && !(x > lineRight)) {
            val offset = layout?.getOffsetForHorizontal(line, x) ?: 0
            val spanned = layout?.text as? Spanned
            if (spanned != null) {
                val spans = spanned.getSpans(offset, offset, GeneralTextSpan::class.java)
                if (spans != null && spans.isNotEmpty()) {
                    index = spans[0].index
                }
            }
        }
        // Copying leaves the caller's map unchanged and keeps its key order, with index added at
        // the end. Any existing index key is overwritten.
        val callbackParams = LinkedHashMap<String, Any>()
        callbackParams.putAll(params)
        callbackParams["index"] = index
        return callbackParams
    }

    /**
     * 创建原生view
     * @param context 上下文
     * @param shadow
     */
    override fun createRawView(
        context: Context,
        shadow: KWUITextNode
    ): KWUITextView {
        return KWUITextView(context, shadow)
    }

    /**
     * 创建虚拟节点
     */
    override fun createShadowNode(context: Context): KWUITextNode {
        return KWUITextNode(context)
    }
}
