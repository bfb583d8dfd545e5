/*
 * Supplies a clickable span whose drawing follows the rich text's color and decoration settings
 * rather than the default link look.
 */
package com.kwai.kcmp.component.kwui.android.component.text.common.richtext

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.kwai.kcmp.component.kwui.android.utils.ColorUtil
import com.kwai.robust.PatchProxy

class RichTextHelperV2ProcessClickSpannableStringClickableSpanClosure(
  val richText: RichText,
  val helper: RichTextHelperV2,
  val richTextConfig: RichTextConfig
) : ClickableSpan() {

  override fun onClick(widget: View) {
    if (PatchProxy.applyVoidOneRefs(widget, this, RichTextHelperV2ProcessClickSpannableStringClickableSpanClosure::class.java, "1")) {
      return
    }
  }

  override fun updateDrawState(ds: TextPaint) {
    if (PatchProxy.applyVoidOneRefs(ds, this, RichTextHelperV2ProcessClickSpannableStringClickableSpanClosure::class.java, "2")) {
      return
    }
    // The base call sets the link color and an underline, and the lines below override them.
    super.updateDrawState(ds)
    val color = richText.mRealTextColor
    if (color != null) {
      ds.color = ColorUtil.parseColor(color, Color.BLACK)
    }
    // If mHasDecoration is set, the item's own textDecoration decides; otherwise the config's
    // does, so any value but "underline" removes the underline.
    if (helper.mHasDecoration) {
      if ("underline" != richText.textDecoration) {
        ds.isUnderlineText = false
      }
    } else if ("underline" != richTextConfig.textDecoration) {
      ds.isUnderlineText = false
    }
  }
}
