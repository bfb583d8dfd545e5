/*
 * Performs the same measure-and-draw pair as the DanmakuStrokeFastTextView extensions, here for
 * DanmakuStrokeTextView, and reuses getEmojiSpans, getEmojiRanges and IntPairCallback from that
 * file. measureContent reports an exact width spec and a height spec through block, and
 * drawVertical draws after rotating the canvas. The two functions must keep the same per-item
 * advances.
 */
package com.kwai.theater.component.slide.detail.danmaku.view

import android.graphics.Canvas
import android.view.View

internal fun DanmakuStrokeTextView.measureContent(wms: Int, block: IntPairCallback) {
    // 宽度为各文字、表情宽度及间距 8 的累加
    var textLength = 0f
    // Both maps are rebuilt on every call, so each measure scans the whole text and its spans.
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
        // Empty text measures as 0; otherwise one trailing 8 is added, so a lone two-char range
        // gives singleEmojiSize.second + 16.
        textLength + 8
    } else {
        textLength
    }
    val textWidth = textLengthWithPadding.toFloat()
    val hms = if (spans.isNotEmpty()) {
        View.MeasureSpec.makeMeasureSpec((singleEmojiSize.first * 1.2f).toInt(), View.MeasureSpec.EXACTLY)
    } else {
        wms
    }

    block(View.MeasureSpec.makeMeasureSpec(textWidth.toInt(), View.MeasureSpec.EXACTLY), hms)
}

internal fun DanmakuStrokeTextView.drawVertical(canvas: Canvas) {
    val viewHeight = height.toFloat()

    val imageSpans = getEmojiSpans(text)
    val ranges = getEmojiRanges(text)

    canvas.save()
    var currY = 0f
    canvas.translate(0f, viewHeight)
    canvas.rotate(-90f)

    var i: Int = 0
    while (i < text.length) {
        val start = i
        val subList = ranges[i]
        val id = if (subList != null) {
            // The item at index 0 gets no leading gap and later ones get 8, while measureContent
            // counts 8 for every item.
            currY += singleEmojiSize.second + (if (i == 0) 0 else 8)
            val emojiLength = singleEmojiSize.first

            // 左右边距各半
            val h = (viewHeight - emojiLength) / 2

            // The range's two chars are drawn as text, offset by half the spare cross-axis space:
            // viewHeight 60 and emojiLength 40 give h = 10.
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

        val emoji = imageSpans[id]
        if (emoji != null) {
            val end = id + (emoji.source?.length ?: 0)
            // A span whose source is empty leaves end equal to id, so i does not move and the
            // character at id is drawn as text below.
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

        // Once currY passes width, the remaining characters are not drawn.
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
