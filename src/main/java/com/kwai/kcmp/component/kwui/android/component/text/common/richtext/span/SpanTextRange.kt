/*
 * Holds an indexed start/end range, shown by toString as {index, start, end}.
 */
package com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span

data class SpanTextRange(
    val index: Int,
    val start: Int,
    val end: Int
) {
    override fun toString(): String = "{$index, $start, $end}"
}
