/*
 * Paints the text of a span with a linear gradient fitted to a box that is supplied on demand. The
 * constructor parses the background image string once into an orientation, a colour array and a
 * stop array. Each updateDrawState call then asks sizeGetter for the current size and turns the
 * orientation into a start point and an end point inside the box (0,0)-(width,height). Finally it
 * installs a LinearGradient shader on the paint.
 */
package com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span;

import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.SizeF;

import com.kwai.kcmp.component.kwui.android.component.text.common.richtext.KWUIBackgroundDrawable;
import com.kwai.robust.PatchProxy;

import kotlin.Triple;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LinearGradientForegroundSpan extends CharacterStyle implements UpdateAppearance {
    @NotNull
    private final Triple<GradientDrawable.Orientation, int[], float[]> backgroundImageParseTriple;
    @NotNull
    private final Function0<SizeF> sizeGetter;

    public LinearGradientForegroundSpan(@NotNull String backgroundImage, @NotNull Function0<SizeF> sizeGetter) {
        Intrinsics.checkNotNullParameter(backgroundImage, "backgroundImage");
        Intrinsics.checkNotNullParameter(sizeGetter, "sizeGetter");
        this.sizeGetter = sizeGetter;

        backgroundImageParseTriple = KWUIBackgroundDrawable.Companion.parseBackgroundImage(backgroundImage);
    }

    @Override
    public void updateDrawState(@NotNull TextPaint tp) {
        float startX;
        float startY;
        float endX;
        float endY;

        // When PatchProxy reports that it handled the call, the method returns at once, before the
        // null check and before any shader is set.
        if (PatchProxy.applyVoidOneRefs(tp, this, LinearGradientForegroundSpan.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(tp, "tp");
        RectF rect = new RectF();
        SizeF size = sizeGetter.invoke();
        rect.left = 0.0f;
        rect.top = 0.0f;
        rect.right = size.getWidth();
        rect.bottom = size.getHeight();
        GradientDrawable.Orientation orientation = backgroundImageParseTriple.component1();
        // Each case maps a direction to corner or edge points. For a 200x40 box, LEFT_RIGHT gives
        // (0,0) to (200,0) and TR_BL gives (200,0) to (0,40).
        switch (orientation) {
            case LEFT_RIGHT:
                startX = rect.left;
                startY = rect.top;
                endX = rect.right;
                endY = startY;
                break;
            case TOP_BOTTOM:
                startX = rect.left;
                startY = rect.top;
                endX = startX;
                endY = rect.bottom;
                break;
            case TR_BL:
                startX = rect.right;
                startY = rect.top;
                endX = rect.left;
                endY = rect.bottom;
                break;
            case BL_TR:
                startX = rect.left;
                startY = rect.bottom;
                endX = rect.right;
                endY = rect.top;
                break;
            case BOTTOM_TOP:
                startX = rect.left;
                startY = rect.bottom;
                endX = startX;
                endY = rect.top;
                break;
            case RIGHT_LEFT:
                startX = rect.right;
                startY = rect.top;
                endX = rect.left;
                endY = startY;
                break;
            case BR_TL:
                startX = rect.right;
                startY = rect.bottom;
                endX = rect.left;
                endY = rect.top;
                break;
            // Any orientation without its own case, TL_BR for example, falls back to top-left to
            // bottom-right.
            default:
                startX = rect.left;
                startY = rect.top;
                endX = rect.right;
                endY = rect.bottom;
                break;
        }
        Triple<GradientDrawable.Orientation, int[], float[]> triple = backgroundImageParseTriple;
        // REPEAT makes the colour run start over beyond the box, so text wider than the reported
        // size cycles through the gradient again instead of holding the end colour.
        tp.setShader(new LinearGradient(startX, startY, endX, endY, triple.getSecond(), triple.getThird(), Shader.TileMode.REPEAT));
    }
}
