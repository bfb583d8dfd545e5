/*
 * LineHeightSpan that sets each line it covers to a fixed pixel height. It keeps the split between
 * ascent and descent in the font's own ratio, so the baseline stays in proportion.
 */
package com.kwai.theater.widget.textView;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import com.kwai.robust.PatchProxy;

public class ExcludeInnerLineSpaceSpan implements LineHeightSpan {
    /**
     * Target line height in pixels, applied as descent minus ascent.
     */
    private int mHeight;

    public ExcludeInnerLineSpaceSpan(int height) {
        if (PatchProxy.applyVoidInt(ExcludeInnerLineSpaceSpan.class, "1", this, height)) {
            return;
        }
        this.mHeight = height;
    }

    @Override
    public void chooseHeight(CharSequence charSequence, int start, int end, int spanStartV, int lineHeight, Paint.FontMetricsInt fontMetricsInt) {
        if (PatchProxy.isSupport(ExcludeInnerLineSpaceSpan.class) && PatchProxy.applyVoid(new Object[]{charSequence, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(spanStartV), Integer.valueOf(lineHeight), fontMetricsInt}, this, ExcludeInnerLineSpaceSpan.class, "2")) {
            return;
        }
        int fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
        // A zero or negative font height would break the ratio below, so the metrics are left
        // unchanged.
        if (fontHeight <= 0) {
            return;
        }
        // Scale the descent so the whole line fits exactly into mHeight
        int round = Math.round(fontMetricsInt.descent * ((this.mHeight * 1.0f) / fontHeight));
        fontMetricsInt.descent = round;
        fontMetricsInt.ascent = round - this.mHeight;
    }
}
