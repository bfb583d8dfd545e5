/*
 * Maps a KWUITextProps onto a TextView and builds the SpannableString it displays. applyTextProps
 * runs a fixed chain of private setters that each write view properties (alignment, color,
 * decoration, shadow, weight, size, typeface, spacing, auto-size, ellipsizing), then two helpers
 * that attach spans to the new string, and finally sets that string as the view's text. The order
 * matters: the font size is set before the spacing and auto-size steps, which read view.textSize
 * in pixels.
 */
package com.kwai.kcmp.component.kwui.android.component.text

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.SizeF
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.TypefaceUtils
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span.FontWeightSpan
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span.LinearGradientForegroundSpan
import com.kwai.kcmp.component.kwui.android.utils.ColorUtil
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil

import kotlin.math.max

/**
 * 设置文字属性
 * @receiver TextView控件
 * @param props 属性
 * @return SpannableString
 */
fun TextView.applyTextProps(props: KWUITextProps): SpannableString {
  // The spans from applyBackground and applyRichTextHeadIndent are attached to this string before
  // it is assigned, so they take effect when the text is set at the end.
  val string = SpannableString(props.text)
  applyTextAlign(this, props)
  applyTextColor(this, props)
  applyTextDecoration(this, props)
  applyTextShadow(this, props)
  applyFontWeight(this, props)
  // Must run before applyTextInsets and applyMinimumTextScaleFactor, because both derive their
  // values from the text size this call sets.
  applyFontSize(this, props)
  applyFontStyle(this, props)
  applyTextInsets(this, props)
  applyMinimumTextScaleFactor(this, props);
  applyTextOverflow(this, props)

  applyBackground(this, string, props)
  applyRichTextHeadIndent(this, string, props)
  this.text = string
  return string
}

/**
 * 设置文字对齐方式
 * @param view TextView
 * @param props KWUITextProps
 */
private fun applyTextAlign(view: TextView, props: KWUITextProps) {
  // The when has no else, so it must cover every TextAlign value; LEFT and RIGHT map to the
  // text-direction-relative start and end.
  view.textAlignment = when (props.textAlign) {
    TextAlign.LEFT -> View.TEXT_ALIGNMENT_TEXT_START
    TextAlign.CENTER -> View.TEXT_ALIGNMENT_CENTER
    TextAlign.RIGHT -> View.TEXT_ALIGNMENT_TEXT_END
  }
}

/**
 * 设置文字颜色
 * @param view TextView
 * @param props KWUITextProps
 */
private fun applyTextColor(view: TextView, props: KWUITextProps) {
  view.setTextColor(Color.parseColor(props.color))
}

/**
 * 设置字体装饰 underline | line-through | none
 * @param view TextView
 * @param props KWUITextProps
 */
private fun applyTextDecoration(view: TextView, props: KWUITextProps) {
  view.paintFlags = when (props.textDecoration) {
    // NONE clears both flags, while UNDERLINE and LINE_THROUGH only OR in their own flag and leave
    // any other flag already on the paint.
    TextDecoration.NONE -> view.paintFlags.and(Paint.UNDERLINE_TEXT_FLAG.inv())
      .and(Paint.STRIKE_THRU_TEXT_FLAG.inv())
    TextDecoration.UNDERLINE -> view.paintFlags.or(Paint.UNDERLINE_TEXT_FLAG)
    TextDecoration.LINE_THROUGH -> view.paintFlags.or(Paint.STRIKE_THRU_TEXT_FLAG)
  }
}

/**
 * 设置文字阴影
 * @param view TextView
 * @param props KWUITextProps
 */
private fun applyTextShadow(view: TextView, props: KWUITextProps) {
  val textShadow = props.textShadow
  // A null value or "none" sets a zero radius, which removes any shadow left from an earlier call.
  if (textShadow == null || textShadow == "none") {
    view.setShadowLayer(0f, 0f, 0f, 0)
    return
  }
  // 格式: dx dy radius color
  val arr = textShadow.split(" ")
  // For "1 2 3 #000000" this gives dx 1, dy 2 and radius 3. setShadowLayer takes the radius first.
  // Any other part count, or a part that fails to parse, leaves the earlier shadow in place.
  if (arr.size == 4) {
    try {
      val dx = arr[0].toFloat()
      val dy = arr[1].toFloat()
      val dr = arr[2].toFloat()
      val color = ColorUtil.parseColor(arr[3])
      view.setShadowLayer(dr, dx, dy, color)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}

/**
 * 设置文字粗细
 * @param view TextView
 * @param props KWUITextProps
 */
private fun applyFontWeight(view: TextView, props: KWUITextProps) {
  // 通过描边宽度模拟字重
  view.paint.style = Paint.Style.FILL_AND_STROKE
  // With FILL_AND_STROKE the stroke is drawn around the filled glyph, so a wider stroke makes the
  // text look heavier.
  view.paint.strokeWidth = FontWeightSpan.getFontWeight(props.fontWeight.value)
}

/**
 * 设置字号
 * @param view TextView
 * @param props KWUITextProps
 */
private fun applyFontSize(view: TextView, props: KWUITextProps) {
  view.setTextSize(
    if (props.useDpFontSizeDim) TypedValue.COMPLEX_UNIT_DIP else TypedValue.COMPLEX_UNIT_SP,
    props.fontSize
  )
}

/**
 * 设置字体样式
 * @param view TextView
 * @param props KWUITextProps
 */
private fun applyFontStyle(view: TextView, props: KWUITextProps) {
  // The weight index and the enum ordinal are combined into one style key, which selects the
  // typeface for the font family.
  val weightIndex = TypefaceUtils.parseFontWeight(props.fontWeight.value)
  val fontStyle = TypefaceUtils.getFontStyle(
    weightIndex,
    props.fontStyle.ordinal
  )
  val typeface = TypefaceUtils.getTypefaceSync(
    view.context,
    props.fontFamily,
    fontStyle,
    "",
    "",
    0
  )
  // The ordinal is passed as the Typeface style int, so the enum order must line up with the style
  // constants that setTypeface expects.
  view.setTypeface(typeface, props.fontStyle.ordinal)
}

/**
 * 设置行间距和行数
 * @param view TextView
 * @param props KWUITextProps
 */
@SuppressLint("RestrictedApi")
private fun applyTextInsets(view: TextView, props: KWUITextProps) {
  // The value is added in pixels to each line, and the multiplier 1 keeps the font's own line
  // height.
  view.setLineSpacing(props.lineSpacing, 1f)
  // A count of zero or less leaves maxLines as it was on the view.
  if (props.numberOfLines > 0) {
    view.maxLines = props.numberOfLines
  }

  view.includeFontPadding = props.includeFontPadding
  // sdk >= 28 才能设置 lineHeight属性
  if (props.lineHeight != -1f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    view.lineHeight = props.lineHeight.toInt()
  }
  // 设置字符间距
  if (props.letterSpacing > 0f) {
    // letterSpacing is in ems, so the dp2pxF result is divided by the pixel text size. For
    // example, 6 over a 48 px size gives 0.125. max(…, 1f) guards against a zero size.
    view.letterSpacing = SizeUtil.dp2pxF(props.letterSpacing) / max(view.textSize, 1f)
  }
}

/**
 * 当文本在容器中最小显示比例值
 */
private fun applyMinimumTextScaleFactor(view: TextView, props: KWUITextProps) {
  val minimumTextScaleFactor = props.minimumTextScaleFactor ?: return
  // Only factors strictly between 0 and 1 take effect. Auto-size needs API 26, so older devices
  // keep a fixed size.
  if (minimumTextScaleFactor <= 0 || minimumTextScaleFactor >= 1) {
    return;
  }
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    // The text shrinks in 1 px steps from the current size down to size × factor. At 48 px and a
    // factor of 0.5, it can range from 24 to 48 px.
    view.setAutoSizeTextTypeUniformWithConfiguration(
      (view.textSize * minimumTextScaleFactor).toInt(),
      view.textSize.toInt(),
      1,
      TypedValue.COMPLEX_UNIT_PX
    );
  }
}

/**
 * 设置 省略模式
 * @param view TextView
 * @param props KWUITextProps
 */
private fun applyTextOverflow(view: TextView, props: KWUITextProps) {
  // Any other mode maps to null, which turns ellipsizing off.
  view.ellipsize = when (props.ellipsizeMode) {
    EllipsizeMode.HEAD -> TextUtils.TruncateAt.START
    EllipsizeMode.TAIL -> TextUtils.TruncateAt.END
    EllipsizeMode.MIDDLE -> TextUtils.TruncateAt.MIDDLE
    else -> null
  }
}

/**
 * 文本背景渐变
 * @param view TextView
 * @param spannableString SpannableString
 * @param props KWUITextProps
 */
private fun applyBackground(
  view: TextView,
  spannableString: SpannableString,
  props: KWUITextProps
) {
  val bgImage = props.backgroundImage ?: return
  if (bgImage.isBlank()) {
    return
  }
  spannableString.setSpan(
    LinearGradientForegroundSpan(bgImage) {
      // The lambda reads the layout params each time the span asks for the size, not when the span
      // is created.
      SizeF(view.layoutParams.width.toFloat(), view.layoutParams.height.toFloat())
    },
    0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
  )
}

/**
 * 文本富文本缩进相关
 * @param view TextView
 * @param spannableString SpannableString
 * @param props KWUITextProps
 */
private fun applyRichTextHeadIndent(
  view: TextView,
  spannableString: SpannableString,
  props: KWUITextProps
) {
  // Zero means no indent, so no span is added.
  if (props.richTextHeadIndent == 0) {
    return
  }
  // The first line of each paragraph is indented by richTextHeadIndent pixels, and later lines get
  // no margin.
  spannableString.setSpan(
    LeadingMarginSpan.Standard(props.richTextHeadIndent, 0),
    0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
  )
}
