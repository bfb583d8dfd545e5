/*
 * Attribute builder for an expandable comment text view. Its setters write fold and line-limit
 * settings under fixed keys, and spans() serializes span ranges and styles while keeping the span
 * objects for click routing. Once spans exist, a click interceptor is registered if any span is
 * clickable or a global handler is set. Because onClick registers nothing before spans are set, a
 * handler supplied earlier is picked up later by spans().
 */
package com.kwai.kmp.sdk.kcmp.extension.ui

import androidx.compose.runtime.internal.StabilityInferred
import com.kwai.kcmp.core.nvi.serialization.json.JSONObject
import com.kwai.kcmp.core.views.TextAreaAttr

@StabilityInferred(parameters = 0)
public class ExpandableCommentTextAttr : TextAreaAttr() {

    public companion object {
        private const val KEY_BUTTON_WIDTH = "buttonWidth"
        private const val KEY_IS_FOLD = "isFold"
        private const val KEY_MAX_LINE_ON_EXPAND = "maxLineOnExpand"
        private const val KEY_MAX_LINE_ON_FOLD = "maxLineOnFold"
        private const val KEY_SHOW_EXPAND_BUTTON = "showExpandButton"
        private const val KEY_SPANS = "spans"
    }

    private var onClickHandler: (() -> Unit)? = null
    private var spansList: List<ExpandableCommentTextSpan>? = null

    fun buttonWidth(v: Float) { with(KEY_BUTTON_WIDTH, v) }
    fun isFold(v: Boolean) { with(KEY_IS_FOLD, v) }
    fun maxLineOnExpand(v: Int) { with(KEY_MAX_LINE_ON_EXPAND, v) }
    fun maxLineOnFold(v: Int) { with(KEY_MAX_LINE_ON_FOLD, v) }
    fun showExpandButton(v: Boolean) { with(KEY_SHOW_EXPAND_BUTTON, v) }

    fun onClick(handler: (() -> Unit)?) {
        onClickHandler = handler
        spansList?.let { spans ->
            val hasClickable = spans.any { it.clickable != null }
            if (hasClickable || handler != null) {
                registerClickInterceptor(spans, handler)
            }
        }
    }

    fun spans(spans: List<ExpandableCommentTextSpan>) {
        spansList = spans
        // Only the style fields are serialized. The clickable lambdas stay in spansList and are
        // reached through the interceptor by span index.
        val serializableList = spans.map { span ->
            mapOf(
                "startIndex" to span.startIndex,
                "endIndex" to span.endIndex,
                "textColor" to span.textColor,
                "fontSize" to span.fontSize,
                "fontWeight" to span.fontWeight,
            )
        }
        with(KEY_SPANS, serializableList)
        val hasClickable = spans.any { it.clickable != null }
        if (hasClickable || onClickHandler != null) {
            registerClickInterceptor(spans, onClickHandler)
        }
    }

    // Routes a click to the tapped span's handler, or to the global handler otherwise.
    private fun registerClickInterceptor(
        spans: List<ExpandableCommentTextSpan>,
        globalClickable: (() -> Unit)?,
    ) {
        // If the view is not an ExpandableCommentTextView, no interceptor is registered and clicks
        // are not routed.
        val expandableEvent = (view() as? ExpandableCommentTextView)?.viewEvent as ExpandableCommentTextEvent?
        expandableEvent?.interceptClick { clickParams ->
            val json = clickParams.params as? JSONObject
            // When the click params are not a JSONObject, the index becomes -1, which matches no
            // span.
            val spanIndex = json?.optInt("index") ?: -1

            // An index outside the list, or a span with no clickable, falls through to the
            // global handler.
            val spanClickable = if (spanIndex in spans.indices) spans[spanIndex].clickable else null
            if (spanClickable != null) {
                spanClickable.invoke()
            } else {
                globalClickable?.invoke()
            }

            // The lambda returns true for every click, even when neither handler ran.
            true
        }
    }
}
