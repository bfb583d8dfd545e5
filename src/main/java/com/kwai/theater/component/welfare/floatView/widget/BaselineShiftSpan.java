/*
 * Shifts spanned text vertically by a fraction of the font ascent, identically when measuring and
 * drawing.
 */
package com.kwai.theater.component.welfare.floatView.widget;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class BaselineShiftSpan extends MetricAffectingSpan {
    public final float scale;

    public BaselineShiftSpan(float scale) {
        this.scale = scale;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // ascent() is negative, so a positive scale raises text: ascent -20 with scale 0.5 adds
        // -10.
        textPaint.baselineShift += (int) (textPaint.ascent() * scale);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.baselineShift += (int) (textPaint.ascent() * scale);
    }
}
