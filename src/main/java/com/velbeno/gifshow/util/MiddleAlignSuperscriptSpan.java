/*
 * Span that scales text by a proportion and shifts its baseline by an amount taken from the
 * unscaled size and descent. Measuring and drawing get the same change because updateMeasureState
 * forwards to updateDrawState.
 */
package com.velbeno.gifshow.util;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.kwai.robust.PatchProxy;

public class MiddleAlignSuperscriptSpan extends MetricAffectingSpan {

    private float mProportion;

    public MiddleAlignSuperscriptSpan(float proportion) {
        if (PatchProxy.applyVoidFloat(MiddleAlignSuperscriptSpan.class, "1", this, proportion)) {
            return;
        }
        mProportion = proportion;
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        if (PatchProxy.applyVoidOneRefs(textPaint, this, MiddleAlignSuperscriptSpan.class, "2")) {
            return;
        }
        updateDrawState(textPaint);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        if (PatchProxy.applyVoidOneRefs(textPaint, this, MiddleAlignSuperscriptSpan.class, "3")) {
            return;
        }
        if (textPaint != null) {
            // The offset uses the unscaled size, so it must come before setTextSize. With size 40,
            // descent 10 and proportion 0.5, (20 - 10) * -0.5 = -5 is added to baselineShift, then
            // the size becomes 20. baselineShift is an int, so += drops any fraction.
            float start_up = textPaint.getTextSize() * 0.5f;
            float top_up = start_up - textPaint.descent();
            float midline_up = (mProportion - 1) * top_up;
            textPaint.baselineShift += midline_up;
            textPaint.setTextSize(textPaint.getTextSize() * mProportion);
        }

    }

}
