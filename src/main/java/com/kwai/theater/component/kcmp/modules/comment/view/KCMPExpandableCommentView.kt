/*
 * Connects the expandable comment component to the KCMP render layer by creating its
 * ExpandableCommentNode shadow and ExpandableCommentView. setProp copies known keys into
 * ExpandableCommentProps, wraps the click callback and registers the layout-finish listener, then
 * passes every key on to the base class. A click payload is enriched by hit-testing the tap point
 * against the text view's Layout, to find which rich span, if any, lies under it.
 */
package com.kwai.theater.component.kcmp.modules.comment.view

import android.content.Context
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil
import com.kwai.kcmp.core.render.android.css.ktx.setCommonProp
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView
import java.util.LinkedHashMap

class KCMPExpandableCommentView(context: Context) :
    KCMPBaseView<ExpandableCommentNode, ExpandableCommentView>(context) {

    override fun createShadowNode(context: Context) = ExpandableCommentNode(context)
    override fun createRawView(
        context: Context,
        shadow: ExpandableCommentNode
    ) = ExpandableCommentView(context, shadow)

    /**
     * Known keys are stored or wired first, then the same key and value still go to super.setProp,
     * whose result is returned; a value of the wrong type throws on the hard casts.
     */
    override fun setProp(propKey: String, propValue: Any): Boolean {
        val props = props as ExpandableCommentProps
        when (propKey) {
            "isFold" -> props.isFold = propValue as Boolean
            "maxLineOnFold" -> props.maxLineOnFold = propValue as Int
            "maxLineOnExpand" -> props.maxLineOnExpand = propValue as Int
            "lastLineRightPadding" -> props.lastLineRightPadding =
                propValue as Float
            "click" -> view().setCommonProp(propKey, createRichTextClickProxy(propValue))
            "ON_LAYOUT_FINISH" -> {
                (propValue as? Function1<Any, Unit>)?.let {
                    // The emitter's payload is forwarded with null replaced by Unit.
                    eventEmitter.on(propKey) {
                        propValue.invoke(it ?: Unit)
                    }
                }
            }
        }
        return super.setProp(propKey, propValue)
    }

    /**
     * The cast to a function type runs when the proxy is built, so a non-function click value
     * fails in setProp rather than on tap.
     */
    private fun createRichTextClickProxy(callback: Any?): Function1<Any?, Unit> {
        return object : Function1<Any?, Unit> {
            val originClickCallback = callback as (Any?) -> Unit
            override fun invoke(p1: Any?) {
                originClickCallback.invoke(
                    createRichTextCallbackParams(p1)
                )
            }
        }
    }

    // Adds the index of the rich text span under the click point, the text offset there and the text length
    @Suppress("UNCHECKED_CAST")
    private fun createRichTextCallbackParams(result: Any?): Map<String, Any?> {
        // Any result that is not a map yields an empty map.
        val dataMap = result as? Map<String, Any?> ?: return (result as? Map<String, Any?>) ?: emptyMap()
        val props =
            this.props as? ExpandableCommentProps
                ?: return dataMap
        // Missing coordinates count as 0; they arrive in dp and are turned into px, with left
        // padding removed here and top padding removed below, to match Layout coordinates.
        val x = (dataMap["x"] as? Number)?.toFloat() ?: 0f
        val y = (dataMap["y"] as? Number)?.toFloat() ?: 0f
        val pxX = SizeUtil.dp2pxF(x) - this.rawView().view().paddingLeft
        val pxY = SizeUtil.dp2pxF(y)
        val layout = this.rawView().view().layout
            ?: return dataMap
        val richSpans = props.spans
        val text = layout.text
        var spanIndex = -1
        var locationOffset = -1
        // For example, if dp2pxF maps y to 30px and the top padding is 12px, the line is looked up
        // at vertical 18.
        val line =
            layout.getLineForVertical((pxY - this.rawView().view().paddingTop).toInt())
        val left = layout.getLineLeft(line)
        val right = layout.getLineRight(line)
        if (richSpans.isNotEmpty()) {
            // A tap beyond the line's text extent, or a call with no spans, leaves both offset and
            // index at -1.
            if (pxX >= left && pxX <= right) {
                locationOffset = layout.getOffsetForHorizontal(line, pxX)
                for ((index, span) in richSpans.withIndex()) {
                    // Spans without numeric bounds are skipped, and endIndex is exclusive: a span
                    // from 2 to 5 matches offsets 2, 3 and 4, and the first matching span wins.
                    val start = (span["startIndex"] as? Number)?.toInt() ?: continue
                    val end = (span["endIndex"] as? Number)?.toInt() ?: continue
                    if (locationOffset >= start && locationOffset < end) {
                        spanIndex = index
                        break
                    }
                }
            }
        }
        // Original keys are kept and index, offset and textLength are added after them,
        // overwriting any keys with the same names.
        return LinkedHashMap<String, Any?>().apply {
            putAll(dataMap)
            put("index", spanIndex)
            put("offset", locationOffset)
            put("textLength", text?.length ?: 0)
        }
    }
}
