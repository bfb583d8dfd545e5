/*
 * Measures and draws danmaku text as a vertical column for DanmakuStrokeFastTextView, and builds
 * the emoji maps that both steps share. measureContent sums per-item advances into an exact width
 * spec. drawVertical rotates the canvas and lays the same items along the width. Both walk text
 * with getEmojiRanges (start to the exclusive end of a two-char sequence) and getEmojiSpans (span
 * start to span), so their advance rules must change together or drawVertical's width check drops
 * trailing characters.
 */
package com.kwai.theater.component.slide.detail.danmaku.view

import android.graphics.Canvas
import android.text.Spanned
import android.view.View
import com.kwai.theater.component.base.emotion.widget.EmotionImageSpan

/**
 * A two-char range adds singleEmojiSize.second + 8 and jumps to its end. A span starting there
 * adds the same again and skips its source length. Otherwise one character adds singleSize.second
 * + 8. With singleSize.second = 30, "ab" gives 38 + 38 + 8 = 84.
 */
internal fun DanmakuStrokeFastTextView.measureContent(wms: Int, block: IntPairCallback) {
    // 宽度为各文字、表情宽度及间距 8 的累加
    var textLength = 0f
    val pair = run {
        val spans = getEmojiSpans(text)
        val map = getEmojiRanges(text)

        var curr = 0
        while (curr < text.length) {
            val subListOfEmoji = map[curr]
            var next = if (subListOfEmoji != null) {
                textLength += singleEmojiSize.second + 8
                subListOfEmoji
            } else {
                curr
            }

            val emoji = spans[next]

            if (emoji != null) {
                next += (emoji.source?.length ?: 0)
                textLength += singleEmojiSize.second + 8
            }

            if (next == curr) {
                textLength += (singleSize.second.toFloat() + 8)
                curr = next + 1
            } else {
                curr = next
            }
        }

        // 非空文本末尾补 8
        val textLengthWithPadding = if (text.isNotEmpty()) {
            textLength + 8
        } else {
            textLength
        }
        textLengthWithPadding.toFloat() to spans
    }
    val (textWidth, spans) = pair
    // Emotion spans force an exact height of 1.2 times singleEmojiSize.first; otherwise the
    // caller's width spec is reused as the height spec.
    val hms = if (spans.isNotEmpty()) {
        View.MeasureSpec.makeMeasureSpec((singleEmojiSize.first * 1.2f).toInt(), View.MeasureSpec.EXACTLY)
    } else {
        wms
    }

    block(View.MeasureSpec.makeMeasureSpec(textWidth.toInt(), View.MeasureSpec.EXACTLY), hms)
}

internal fun DanmakuStrokeFastTextView.drawVertical(canvas: Canvas) {
    val viewHeight = height.toFloat()

    val imageSpans = getEmojiSpans(text)
    val ranges = getEmojiRanges(text)

    canvas.save()
    var currY = 0f
    // After this translate and rotate, the canvas y axis (currY) runs rightward along the view's
    // width and x runs up across viewHeight.
    canvas.translate(0f, viewHeight)
    canvas.rotate(-90f)

    var i: Int = 0
    while (i < text.length) {
        val start = i
        val subList = ranges[i]
        val id = if (subList != null) {
            currY += singleEmojiSize.second + (if (i == 0) 0 else 8)
            val emojiLength = singleEmojiSize.first

            // 左右边距各半
            val h = (viewHeight - emojiLength) / 2

            canvas.drawText(
                text.subSequence(i, subList).toString(),
                h,
                currY,
                paint
            )

            subList
        } else {
            i
        }

        // A span at id is drawn only if its source is non-empty; i then jumps past that source,
        // while a span-free id leaves i at the range end or unchanged.
        val emoji = imageSpans[id]
        if (emoji != null) {
            val end = id + (emoji.source?.length ?: 0)
            if (id < end) {
                val emojiLength = singleEmojiSize.first
                val sw = if (id == 0) 0 else 8
                currY += singleEmojiSize.second + sw

                // 左右边距各半
                val w = (viewHeight - emojiLength) / 2

                imageSpans[id]?.draw(
                    canvas,
                    "",
                    0,
                    0,
                    w,
                    0,
                    currY.toInt(),
                    0,
                    paint
                )
            }
            i = end
        } else {
            i = id
        }

        if (i != start) {
            continue
        }

        val char = text[i]
        val c = char.toString()
        val sw = if (i == 0) 0 else 8
        var step = singleSize.second.toFloat() + sw

        // 左右边距各半
        val h = (viewHeight - singleSize.first) / 2
        if (step < singleSize.second.toFloat() / 2) {
            step = singleSize.second.toFloat()
        }
        currY += step

        // Characters past the view's width end the loop, so the rest is not drawn; emoji steps
        // skip this check.
        if (currY <= width) {
            canvas.drawText(
                c,
                h,
                currY,
                paint
            )
        } else {
            break
        }
        i++
    }

    canvas.restore()
}

internal typealias IntPairCallback = (Int, Int) -> Unit

/**
 * 按起始位置收集带 source 的表情 span。
 */
fun getEmojiSpans(text: CharSequence): Map<Int, EmotionImageSpan> {
    val map = mutableMapOf<Int, EmotionImageSpan>()
    // Non-Spanned text yields an empty map; spans sharing a start keep the last one getSpans
    // returns.
    if (text is Spanned) {
        text.getSpans(0, text.length, EmotionImageSpan::class.java).forEach {
            if (it.source != null)
                map[text.getSpanStart(it)] = it
        }
    }
    return map
}

fun getEmojiRanges(text: CharSequence): Map<Int, Int> {
    val map = mutableMapOf<Int, Int>()
    var index = 0
    while (index < text.length) {
        // isDisplayable is true for surrogates, for U+FFFE and above, and for control characters
        // other than NUL, tab, LF and CR. The index check keeps a second char in range, so a high
        // surrogate at 3 gives map[3] = 5, and a lone last char is not mapped.
        if (isDisplayable(text[index]) && index <= text.length - 2) {
            map[index] = index + 2
            index += 2
        } else {
            index++
        }
    }
    return map
}

/**
 * 字符不在常规文字范围内时视为占两位的表情起始字符。
 */
fun isDisplayable(c: Char): Boolean =
    (c != '\u0000' &&
            c != '\t' &&
            c != '\n' &&
            c != '\r') &&
            (' ' > c || c >= '\ud800') &&
            ('\ue000' > c || c >= '\ufffe') &&
            (0x10000 > c.code || c.code >= 0x110000)
