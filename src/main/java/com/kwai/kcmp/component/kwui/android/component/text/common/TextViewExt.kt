/*
 * Styles a TextView from a KWUIInputProps: color, size, alignment, decoration, shadow, typeface,
 * letter and line spacing, and line height. textStyle calls the private helpers in order, and the
 * size is set before the letter-spacing step, which reads textSize in pixels.
 */
package com.kwai.kcmp.component.kwui.android.component.text.common

import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.kwai.kcmp.component.kwui.android.component.input.KWUIInputProps
import com.kwai.kcmp.component.kwui.android.component.input.TextAlign
import com.kwai.kcmp.component.kwui.android.utils.ColorUtil
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil

import kotlin.math.max

fun TextView.textStyle(props: KWUIInputProps) {
  this.setTextColor(props._color)
  // This must run before the letter-spacing step below, which divides by the resulting pixel size.
  this.textSize(props)
  this.textAlign(props.textAlign)
  this.textDecoration(props.textDecoration)
  // A null shadow skips the call and keeps whatever shadow the view already has.
  props.textShadow?.let { this.textShadow(it) }
  this.typeface(props)
  if (props.letterSpacing > 0f) {
    // For example, a dp2pxF result of 6 over a 48 px text size gives 0.125 em.
    this.letterSpacing = SizeUtil.dp2pxF(props.letterSpacing) / max(this.textSize, 1f)
  }
  props.textLineSpace?.let {
    this.setLineSpacing(it.toFloat(), 1f)
  }
  if (props.lineHeight != -1f) {
    // -1 means unset. The compat call applies the height without an API-level check here.
    TextViewCompat.setLineHeight(this, props.lineHeight.toInt());
  }
}

private fun TextView.textSize(props: KWUIInputProps) {
  // A size of zero or less keeps the view's current size.
  if (props.fontSize <= 0) return
  this.setTextSize(
    if (props.useDpFontSizeDim) TypedValue.COMPLEX_UNIT_DIP else TypedValue.COMPLEX_UNIT_SP,
    props.fontSize
  )
}

private fun TextView.textAlign(textAlign: TextAlign) {
  this.textAlignment = when (textAlign) {
    TextAlign.START, TextAlign.LEFT -> View.TEXT_ALIGNMENT_TEXT_START
    TextAlign.CENTER -> View.TEXT_ALIGNMENT_CENTER
    TextAlign.END, TextAlign.RIGHT -> View.TEXT_ALIGNMENT_TEXT_END
  }
}

private fun TextView.textDecoration(textDecoration: String) {
  // An unrecognized string matches no branch and leaves the paint flags unchanged.
  when (textDecoration) {
    "none" -> {
      clearDecoration()
    }
    "underline" -> {
      // Clearing first makes underline and line-through mutually exclusive.
      clearDecoration()
      this.paintFlags = this.paintFlags.or(Paint.UNDERLINE_TEXT_FLAG)
    }
    "line-through" -> {
      clearDecoration()
      this.paintFlags = this.paintFlags.or(Paint.STRIKE_THRU_TEXT_FLAG)
    }
  }
}

private fun TextView.clearDecoration() {
  this.paintFlags =
    this.paintFlags.and(Paint.UNDERLINE_TEXT_FLAG.inv()).and(Paint.STRIKE_THRU_TEXT_FLAG.inv())
}

private fun TextView.textShadow(textShadow: String) {
  if (textShadow == "none") {
    this.setShadowLayer(0f, 0f, 0f, 0)
  } else {
    // 格式: dx dy radius color
    val arr = textShadow.split(" ")
    // A value with fewer than four space-separated parts or a non-numeric part (a doubled space, a
    // unit) is ignored, so the previous shadow stays and the rest of the style still applies.
    if (arr.size < 4) return
    try {
      val dx = arr[0].toFloat()
      val dy = arr[1].toFloat()
      val dr = arr[2].toFloat()
      val color = ColorUtil.parseColor(arr[3])
      // setShadowLayer takes the radius first, then the x and y offsets.
      this.setShadowLayer(dr, dx, dy, color)
    } catch (e: NumberFormatException) {
    }
  }
}

private fun TextView.typeface(props: KWUIInputProps) {
  // an empty font family falls back to the default typeface
  this.typeface = if (props.fontFamily.isNotEmpty()) {
    // Typeface.create looks up the family by name, with fontStyle as the style int.
    Typeface.create(props.fontFamily, props.fontStyle)
  } else {
    Typeface.defaultFromStyle(props.fontStyle)
  }
}
