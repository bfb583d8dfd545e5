/*
 * Raises spanned text like a superscript by moving its baseline by a fraction of the paint's
 * ascent, with the same shift applied when measuring and drawing so that layout and rendering
 * agree.
 */
package com.kwai.theater.component.welfare.floatView.widget;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.kwai.robust.PatchProxy;

public class CustomSuperscriptSpan extends MetricAffectingSpan {
    private float mRatio;

    public CustomSuperscriptSpan(float ratio) {
        // If this PatchProxy call returns true, the constructor returns before storing the ratio,
        // so mRatio stays 0.
        if (PatchProxy.applyVoidFloat(CustomSuperscriptSpan.class, "1", this, ratio)) {
            return;
        }
        this.mRatio = ratio;
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        if (PatchProxy.applyVoidOneRefs(textPaint, this, CustomSuperscriptSpan.class, "2")) {
            return;
        }
        // ascent() is negative, so a positive ratio moves text up. For example, an ascent of -30
        // with a ratio of 0.5 adds -15. The shift is added rather than set, so it stacks on any
        // existing shift.
        textPaint.baselineShift += (int) (textPaint.ascent() * this.mRatio);
    }

    @Override // android.text.style.MetricAffectingSpan
    public void updateMeasureState(TextPaint textPaint) {
        if (PatchProxy.applyVoidOneRefs(textPaint, this, CustomSuperscriptSpan.class, "3")) {
            return;
        }
        textPaint.baselineShift += (int) (textPaint.ascent() * this.mRatio);
    }
}
