/*
 * Draws and measures the view's text as one rotated line. The canvas is moved down by the view
 * height and turned -90°, so the advancing pointY runs along the view's width and each glyph is
 * centred across its height. Both functions walk the text with the same index rules. A
 * system-emoji run jumps i to its end index, a KS emoji skips its source length, and any other
 * character moves one step. onVerticalMeasure turns the summed advances into the exact width that
 * doVerticalDraw later fills, so the two step rules must change together.
 */
package com.kwai.theater.component.danmaku.view

import android.graphics.Canvas
import android.view.View
import com.kwai.theater.component.ct.emotion.widget.EmojiSpan

fun DanmakuStrokeTextView.doVerticalDraw(canvas: Canvas) {
    val mapKSEmoji = this.text.obtainKSEmoji()
    val mapSystemEmoji = this.text.obtainSystemEmoji()

    // Paired with restore() at the end, so the translate and rotate do not leak to later drawing
    // on this canvas.
    canvas.save()
    val textHeight = height.toFloat()

    canvas.translate(0f, textHeight)
    canvas.rotate(-90f)

    var pointY = 0f
    var i = 0
    while (i < this.text.length) {
        var endIndex = 0
        var realEndIndex = 0
        if (mapSystemEmoji[i] != null) {
            endIndex = mapSystemEmoji[i]!!
            realEndIndex = endIndex
            // A gap of 8 is added before every item except one starting at index 0, then the emoji
            // height.
            pointY += ((if (i == 0) 0 else 8) + singleEmojiSize.second).toFloat()
            canvas.drawText(text.subSequence(i, endIndex).toString(), (textHeight - singleEmojiSize.first) / 2, pointY, paint)
        } else {
            endIndex = i
            realEndIndex = i
        }
        if (mapKSEmoji[endIndex] != null) {
            // A null source adds 0, which leaves realEndIndex == i, so that character is drawn as
            // plain text below instead of as an emoji.
            realEndIndex += mapKSEmoji[endIndex]!!.source?.length ?: 0
            // 考调整emoji间距
            if (endIndex < realEndIndex) {
                pointY += ((if (endIndex == 0) 0 else 8) + singleEmojiSize.second).toFloat()
                mapKSEmoji[endIndex]?.draw(
                    canvas,
                    "",
                    0,
                    0,
                    (textHeight - singleEmojiSize.first) / 2,
                    0,
                    pointY.toInt(),
                    0,
                    paint
                )
            }
        }
        // 直接绘制非emoji文字
        if (realEndIndex == i) {
            val s: String = text[realEndIndex].toString()
            // For example, singleSize.second = 20 at i = 3 gives an advance of 28, and at i = 0 it
            // gives 20.
            var charAdvance = singleSize.second.toFloat() + (if (i == 0) 0 else 8)
            val charPointX: Float = (textHeight - singleSize.first) / 2.0f
            if (charAdvance < singleSize.second / 2.0f) {
                charAdvance = singleSize.second.toFloat()
            }
            pointY += charAdvance
            // Characters whose baseline would pass the view width are not drawn, and the loop
            // ends.
            if (pointY > width) {
                break
            }
            canvas.drawText(s, charPointX, pointY, paint)
            realEndIndex += 1
        }
        // This always moves forward by at least one character, so the loop ends.
        i = realEndIndex
    }
    canvas.restore()
}

fun DanmakuStrokeTextView.onVerticalMeasure(heightMeasureSpec: Int, measure: (Int, Int) -> Unit) {
    var mapKSEmoji = this.text.obtainKSEmoji()
    val mapSystemEmoji = this.text.obtainSystemEmoji()
    var pointY = 0f
    var i = 0
    while (i < text.length) {
        var realEndIndex = 0
        var endIndex = 0
        if (mapSystemEmoji[i] != null) {
            endIndex = mapSystemEmoji[i]!!
            realEndIndex = endIndex
            // Unlike drawing, the measure adds the 8 gap to every item, including the first.
            pointY += (singleEmojiSize.second + 8).toFloat()
        } else {
            endIndex = i
            realEndIndex = i
        }
        if (mapKSEmoji[endIndex] != null) {
            realEndIndex += mapKSEmoji[endIndex]!!.source?.length ?: 0
            pointY += (singleEmojiSize.second + 8).toFloat()
        }
        // 处理普通字符
        if (realEndIndex == i) {
            // For example, plain text "ab" with singleSize.second = 20 gives 28 + 28, plus the
            // final 8 below, for a width of 64.
            pointY += singleSize.second + 8f
            realEndIndex += 1
        }
        i = realEndIndex
    }
    if (text.isNotEmpty()) {
        pointY += 8f
    }
    val measuredHeight: Int
    // 如果包含emoji，修改高度
    measuredHeight = if (mapKSEmoji.isNotEmpty()) {
        View.MeasureSpec.makeMeasureSpec((singleEmojiSize.first * 1.2f).toInt(), View.MeasureSpec.EXACTLY)
    } else {
        heightMeasureSpec
    }
    // The summed advance becomes an exact width, which is the extent doVerticalDraw draws along.
    measure(View.MeasureSpec.makeMeasureSpec(pointY.toInt(), View.MeasureSpec.EXACTLY), measuredHeight)
}
