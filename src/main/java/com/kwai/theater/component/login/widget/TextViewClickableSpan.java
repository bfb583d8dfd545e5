/*
 * Clickable text span that forwards clicks to an optional listener and draws its text underlined,
 * in the given color unless that color is 0.
 */
package com.kwai.theater.component.login.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.kwai.robust.PatchProxy;

public class TextViewClickableSpan extends ClickableSpan {

    private View.OnClickListener clickListener;
    /**
     * 0 means no color was set, so updateDrawState keeps the paint's current color.
     */
    private int textColor = 0;

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, TextViewClickableSpan.class, "3")) {
            return;
        }
        // A null listener makes the click a no-op.
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }

    public TextViewClickableSpan(int i, View.OnClickListener onClickListener) {
        if (PatchProxy.applyVoidIntObject(TextViewClickableSpan.class, "1", this, i, onClickListener)) {
            return;
        }
        this.clickListener = onClickListener;
        this.textColor = i;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        if (PatchProxy.applyVoidOneRefs(textPaint, this, TextViewClickableSpan.class, "2")) {
            return;
        }
        if (this.textColor != 0) {
            textPaint.setColor(this.textColor);
        }
        // The underline is applied whatever the color, so every span of this type is drawn
        // underlined.
        textPaint.setUnderlineText(true);
    }
}
