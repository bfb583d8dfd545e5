/*
 * A view that fills the largest circle that fits its bounds, centred, using one anti-aliased,
 * semi-transparent black fill paint that init creates and onDraw reuses on every draw.
 */
package com.kwai.theater.component.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.kwai.robust.PatchProxy;

import cv.NullChecks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AntiAliasCircleView extends View {
    @Nullable
    private Paint paint;

    public AntiAliasCircleView(@Nullable Context context) {
        // Java requires super to run first, so the PatchProxy check comes after it; when the check
        // returns true, init is skipped and paint stays null.
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, AntiAliasCircleView.class, "1")) {
            return;
        }
        init();
    }

    public AntiAliasCircleView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, AntiAliasCircleView.class, "2")) {
            return;
        }
        init();
    }

    public AntiAliasCircleView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(AntiAliasCircleView.class, "3", this, context, attrs, defStyleAttr)) {
            return;
        }
        init();
    }

    private final void init() {
        if (PatchProxy.applyVoid(this, AntiAliasCircleView.class, "4")) {
            return;
        }
        // The single Paint is built once here rather than in onDraw, so no paint is allocated per
        // frame.
        paint = new Paint();
        Paint paintForAntiAlias = this.paint;
        if (paintForAntiAlias != null) {
            paintForAntiAlias.setAntiAlias(true);
        }
        Paint paintForColor = this.paint;
        if (paintForColor != null) {
            // The colour string is ARGB: alpha 0x4D, which is 77 of 255 or about 30 percent, over
            // black.
            paintForColor.setColor(Color.parseColor("#4D000000"));
        }
        Paint paintForStyle = this.paint;
        if (paintForStyle != null) {
            paintForStyle.setStyle(Paint.Style.FILL);
        }
    }

    @Override  // android.view.View
    public void onDraw(@NotNull Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, AntiAliasCircleView.class, "5")) {
            return;
        }
        NullChecks.checkParameterNotNull(canvas, "canvas");
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The radius is half the shorter side, so the circle fits; a 100 by 60 view gives radius
        // 30 centred at (50, 30).
        float radius = (float) (Math.min(width, height) / 2.0f);
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        Paint circlePaint = this.paint;
        // paint is declared nullable, so it is checked before drawing.
        NullChecks.checkNotNull(circlePaint);
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
    }
}
