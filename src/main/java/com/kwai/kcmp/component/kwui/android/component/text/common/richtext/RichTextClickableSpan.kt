/*
 * Styles a clickable run of rich text: it keeps ClickableSpan's default drawing, then applies the
 * run's own colour and decides whether to underline it.
 */
package com.kwai.kcmp.component.kwui.android.component.text.common.richtext

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.kwai.kcmp.component.kwui.android.utils.ColorUtil
import com.kwai.robust.PatchProxy

class RichTextClickableSpan(
    val richText: RichText,
    val richTextHelper: RichTextHelperV2,
    val richTextConfig: RichTextConfig
) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (PatchProxy.applyVoidOneRefs(widget, this, RichTextClickableSpan::class.java, "1")) {
            return
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        if (PatchProxy.applyVoidOneRefs(ds, this, RichTextClickableSpan::class.java, "2")) {
            return
        }
        super.updateDrawState(ds)
        // A colour that fails to parse falls back to black; a null mRealTextColor leaves the
        // colour set by the superclass.
        richText.mRealTextColor?.let { ds.color = ColorUtil.parseColor(it, Color.BLACK) }

        // The run's textDecoration decides when the helper reports decoration, otherwise the
        // shared config's does; only "underline" keeps the default underline, and null or any
        // other value removes it.
        if (richTextHelper.mHasDecoration) {
            if ("underline" != richText.textDecoration) {
                ds.isUnderlineText = false
            }
        } else {
            if ("underline" != richTextConfig.textDecoration) {
                ds.isUnderlineText = false
            }
        }
    }
}
