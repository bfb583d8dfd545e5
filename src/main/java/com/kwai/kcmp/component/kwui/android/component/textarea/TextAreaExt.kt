/*
 * Applies text-area properties to an EditText. textProp is the entry point: it sets text and
 * color, then calls private helpers for size, alignment, decoration, shadow and typeface, and
 * finally sets letter and line spacing. The size must be set before letter spacing, because
 * spacing is divided by the current textSize in pixels.
 */
package com.kwai.kcmp.component.kwui.android.component.textarea

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.EditText

import androidx.annotation.UiThread
import androidx.core.widget.TextViewCompat

import com.kwai.kcmp.component.kwui.android.utils.ColorUtil
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil

@UiThread
fun EditText.textProp(props: KWUITextAreaProps) {
  text = props.text
  setTextColor(props._color)
  textSize(props)
  textAlign(props.textAlign)
  textDecoration(props.textDecoration)
  props.textShadow?.let { textShadow(it) }
  typeface(props)
  if (props.letterSpacing > 0) {
    // letterSpacing is measured in ems, so the dp value converted to pixels is divided by the text
    // size in pixels. For example, 2dp at density 2 gives 4px, and 4px over a 16px size gives
    // 0.25. The max with 1 keeps the divisor non-zero.
    letterSpacing = SizeUtil.dp2pxF(props.letterSpacing) / Math.max(textSize, 1F)
  }
  props.textLineSpace?.let {
    setLineSpacing(it.toFloat(), 1f)
  }

  // -1 means unset. Any other value is truncated to whole pixels by toInt.
  if (props.lineHeight != -1F) {
    TextViewCompat.setLineHeight(this, props.lineHeight.toInt())
  }
}

@UiThread
private fun EditText.textSize(props: KWUITextAreaProps) {
  // A zero or negative fontSize leaves the current size unchanged.
  if (props.fontSize <= 0) {
    return
  }
  val mode = if (props.useDpFontSizeDim) {
    TypedValue.COMPLEX_UNIT_DIP
  } else {
    TypedValue.COMPLEX_UNIT_SP
  }
  setTextSize(mode, props.fontSize)
}

@UiThread
private fun EditText.textDecoration(decoration: String) {
  when (decoration) {
    "line-through" -> {
      // Clearing first means underline and strike-through never combine. An unrecognized value
      // leaves the flags as they are.
      clearDecoration()
      paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
    "underline" -> {
      clearDecoration()
      paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
    "none" -> clearDecoration()
    else -> { /* DO NOTHING*/
    }
  }
}

@UiThread
private fun EditText.clearDecoration() {
  // Only the two decoration bits are removed, and every other paint flag is kept.
  paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv() and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}

@UiThread
private fun EditText.textAlign(align: TextAlign) {
  textAlignment = when (align) {
    TextAlign.CENTER -> View.TEXT_ALIGNMENT_CENTER
    TextAlign.LEFT, TextAlign.START -> View.TEXT_ALIGNMENT_TEXT_START
    TextAlign.RIGHT, TextAlign.END -> View.TEXT_ALIGNMENT_TEXT_END
  }
}

@UiThread
private fun EditText.typeface(props: KWUITextAreaProps) {
  // An empty fontFamily falls back to the default typeface in the same fontStyle.
  typeface = if (props.fontFamily.isNotEmpty()) {
    Typeface.create(props.fontFamily, props.fontStyle)
  } else {
    Typeface.defaultFromStyle(props.fontStyle)
  }
}

@UiThread
private fun EditText.textShadow(propsShadow: String) {
  if (propsShadow == "none") {
    // a zero radius removes the shadow layer
    setShadowLayer(0.0f, 0f, 0f, Color.TRANSPARENT)
  } else {
    // format: "dx dy radius color"
    val cfg = propsShadow.split(" ")
    // A value with fewer than four space-separated parts or a non-numeric offset or radius (a
    // doubled space, a unit) is ignored, so the previous shadow stays and the rest still applies.
    if (cfg.size < 4) return
    try {
      val dx = cfg[0].toFloat()
      val dy = cfg[1].toFloat()
      val radius = cfg[2].toFloat()
      val colorarg = cfg[3]
      val color = ColorUtil.parseColor(colorarg)
      setShadowLayer(radius, dx, dy, color)
    } catch (e: NumberFormatException) {
    }
  }
}
