/*
 * Lays text out as a row of rotated pieces: each piece is a system emoji run, a custom emoji or
 * one plain character, and pieces are separated by gaps of 8. onVerticalMeasure walks the text to
 * total that length and hands the total to the measure callback as an exact width. doVerticalDraw
 * repeats the same walk on a rotated canvas. Both rely on obtainSystemEmoji mapping a start index
 * to an end index, and on obtainKSEmoji mapping a start index to an emoji.
 */
package com.kwai.theater.component.slide.detail.danmaku.view

import android.graphics.Canvas
import android.view.View

internal fun DanmakuStrokeTextView.doVerticalDraw(canvas: Canvas) {
    val viewHeight = height.toFloat()
    val ksEmojiMap = obtainKSEmoji(text)
    val systemEmojiMap = obtainSystemEmoji(text)

    canvas.save()
    // With the origin moved to the bottom-left and turned -90 degrees, canvas y runs across the
    // view's width, so nextY advances along it and startX centres each piece in the height.
    canvas.translate(0f, viewHeight)
    canvas.rotate(-90f)
    var i = 0
    var nextY = 0f
    while (i < text.length) {
        var index = i
        // The first piece gets no leading gap; each later piece gets 8.
        systemEmojiMap[i]?.let { nextIndex ->
            nextY = nextY + (singleEmojiSize.second + if (i == 0) 0 else 8)
            val startX = (viewHeight - singleEmojiSize.first) / 2
            canvas.drawText(text.subSequence(i, nextIndex).toString(), startX, nextY, paint)
            index = nextIndex
        }

        // This is checked at index rather than i, so a custom emoji straight after a system emoji
        // run is handled in the same step.
        ksEmojiMap[index]?.let { ksEmoji ->
            val nextIndex = index + (ksEmoji.source?.length ?: 0)
            if (index < nextIndex) {
                nextY = nextY +
                        (singleEmojiSize.second + if (index == 0) 0 else 8)
                val startX = (viewHeight - singleEmojiSize.first) / 2
                ksEmojiMap[index]?.draw(
                    canvas,
                    "",
                    0,
                    0,
                    startX,
                    0,
                    nextY.toInt(),
                    0,
                    paint
                )
            }
            index = nextIndex
        }

        //两种格式都不是，按正常文本渲染
        if (index == i) {
            var offsetY =
                singleSize.second.toFloat() + if (i == 0) 0 else 8
            val startX = (viewHeight - singleSize.first) / 2
            if (offsetY < singleSize.second / 2f.toFloat()) {
                offsetY = singleSize.second.toFloat()
            }
            nextY = nextY + offsetY
            // Only plain characters are clipped at the view's width.
            if (nextY > this.width) {
                break
            }
            canvas.drawText(text[i].toString(), startX, nextY, paint)
            index = i + 1
        }
        i = index
    }
    canvas.restore()
}

internal inline fun DanmakuStrokeTextView.onVerticalMeasure(
    widthMeasureSpec: Int,
    measure: (widthMeasureSpec: Int, heightMeasureSpec: Int) -> Unit
) {
    val ksEmojiMap = obtainKSEmoji(text)
    val systemEmojiMap = obtainSystemEmoji(text)
    var viewHeight = 0f
    var i = 0
    while (i < text.length) {
        var index = i
        systemEmojiMap[i]?.let { nextIndex ->
            viewHeight += (singleEmojiSize.second + 8)
            index = nextIndex
        }
        ksEmojiMap[index]?.let { ksEmoji ->
            val nextIndex = index + (ksEmoji.source?.length ?: 0)
            viewHeight += (singleEmojiSize.second + 8)
            index = nextIndex
        }

        if (index == i) {
            val nextIndex = i + 1
            viewHeight += (singleSize.second) + 8
            index = nextIndex
        }
        i = index
    }

    // For example, plain "ab" with singleSize.second 20 measures 28 + 28 + 8 = 64, while drawing
    // places the baselines at 20 and 48.
    val itemViewHeight =
        if (text.isNotEmpty()) viewHeight + 8 else viewHeight

    // With any custom emoji the height is fixed at 1.2 times the emoji width, so 30 gives 36;
    // otherwise the caller's widthMeasureSpec becomes the height spec.
    val heightMeasureSpec = if (ksEmojiMap.isNotEmpty()) {
        val width = singleEmojiSize.first * 1.2f
        View.MeasureSpec.makeMeasureSpec(width.toInt(), View.MeasureSpec.EXACTLY)
    } else {
        widthMeasureSpec
    }
    measure.invoke(
        View.MeasureSpec.makeMeasureSpec(
            itemViewHeight.toInt(), View.MeasureSpec.EXACTLY
        ),
        heightMeasureSpec
    )
}
