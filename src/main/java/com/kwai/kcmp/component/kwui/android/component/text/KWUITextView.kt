/*
 * Renders a text node into an AppCompatTextView. On each props application, it shows either a
 * spannable built from the rich-text description or plain text with the text props applied. It
 * also acts as the rich-text configuration passed to the helper, supplying font, indent and size
 * values read from the same props.
 */
package com.kwai.kcmp.component.kwui.android.component.text

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.util.SizeF
import androidx.appcompat.widget.AppCompatTextView
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.RichTextConfig
import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.RichTextHelperV2

class KWUITextView(context: Context, shadow: KWUITextNode) :
  KWUIBaseView<AppCompatTextView>(context, shadow), IKWUITextMethod, RichTextConfig {

  override fun createViewInstance(context: Context): AppCompatTextView {
    return AppCompatTextView(context)
  }

  /**
   * Runs the base props first; the rich-text path wins whenever richText is set, otherwise plain
   * styling applies.
   */
  override fun applyPropsToView() {
    super.applyPropsToView()
    (shadow.props as KWUITextProps).apply {
      if (richText != null) {
        applyRichText(props = this)
      } else {
        applySimpleText(props = this)
      }
    }
  }

  private fun applyRichText(props: KWUITextProps) {
    val richText = props.richText ?: return

    // The generated spannable is cached on the props and reused afterwards
    if (props.spannableString == null) {
      // The helper returns a pair, and only its first element is kept. This view is passed in as
      // the configuration it reads fonts and indent from.
      props.spannableString = RichTextHelperV2().generateRichText(this, richText).first as SpannableString
      view().text = props.spannableString
    } else {
      view().text = props.spannableString
    }
  }

  private fun applySimpleText(props: KWUITextProps) {
    applyTextProps(view(), props)
  }

  /**
   * Returns true unless the props ask for dp font sizing, so system font scaling applies by
   * default.
   */
  override fun adjustFontSizeWithSystemChange(): Boolean {
    return !(props as KWUITextProps).useDpFontSizeDim
  }

  override fun getTextDecoration(): String {
    return (props as KWUITextProps).textDecoration.value
  }

  override val fontStyle: String
    get() = ""
  override val fontSize: Int
    get() {
      // toInt drops any fraction, so a size of 14.7 is reported as 14.
      return (props as KWUITextProps).fontSize.toInt()
    }
  override val fontWeight: String
    get() {
      return (props as KWUITextProps).fontWeight.value
    }
  override val sizeGetter: () -> SizeF
    get() {
      // Returns a lambda, so the size is read when it is called rather than now. Before the view
      // has a layout, it yields 0 by 0.
      return {
        view().layout?.let {
          SizeF(
            it.width.toFloat(),
            it.height.toFloat()
          )
        } ?: SizeF(0f, 0f)

      }
    }

  override val typeface: Typeface
    get() {
      return Typeface.DEFAULT
    }

  override val headIntent: Int
    get() {
      return (props as KWUITextProps).richTextHeadIndent
    }

  override fun measureForText(text: String, lineHeight: Int, maxNumber: Int): MeasureForText {
    TODO("Not yet implemented")
  }

}
