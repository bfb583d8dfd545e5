/*
 * Gives the span's text a drop shadow by copying the stored radius, offsets and colour onto the
 * paint each time the span is drawn.
 */
package com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ShadowSpan extends CharacterStyle {
    private float mRadius;
    private float mOffsetX;
    private float mOffsetY;
    private int mShadowColor;

    public ShadowSpan(float radius, float offsetX, float offsetY, int shadowColor) {
        if (PatchProxy.isSupport(ShadowSpan.class) &&
                PatchProxy.applyVoidFourRefs(Float.valueOf(radius), Float.valueOf(offsetX), Float.valueOf(offsetY), Integer.valueOf(shadowColor), this, ShadowSpan.class, "2")) {
            return;
        }
        this.mRadius = radius;
        this.mOffsetX = offsetX;
        this.mOffsetY = offsetY;
        this.mShadowColor = shadowColor;
    }

    /**
     * Shorthand for a shadow one pixel right and one pixel down, with a blur radius of one.
     */
    public ShadowSpan(int shadowColor) {
        if (PatchProxy.applyVoidInt(ShadowSpan.class, "1", this, shadowColor)) {
            return;
        }
        this.mRadius = 1.0f;
        this.mOffsetX = 1.0f;
        this.mOffsetY = 1.0f;
        this.mShadowColor = shadowColor;
    }

    @Override
    public void updateDrawState(@NotNull TextPaint tp) {
        // If PatchProxy reports the call as handled, this span puts no shadow layer on the paint.
        if (PatchProxy.applyVoidOneRefs(tp, this, ShadowSpan.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tp, "tp");
        // Values are applied unchanged; setShadowLayer with a radius of zero removes the shadow
        // layer instead of drawing one.
        tp.setShadowLayer(this.mRadius, this.mOffsetX, this.mOffsetY, this.mShadowColor);
    }
}
