/*
 * Draws a battery icon whose fill follows a progress value from 0 to 100. A white rounded
 * rectangle, scaled by progress inside fixed insets, is drawn first, and the battery bitmap is
 * then drawn over it at the view origin. The view always measures to the bitmap's size, so the
 * insets are measured against the bitmap's width and height.
 */
package com.kwai.theater.component.slide.detail.detail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.JvmOverloads;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BatteryProgressView extends View {
    private int progress;
    @NotNull
    private final Paint progressPaint;
    private final Bitmap batteryBitmap;
    private final int paddingDp;
    private final int paddingRightDp;
    private final float cornerRadius;
    @NotNull
    private final RectF progressRect;

    @JvmOverloads
    public BatteryProgressView(@NotNull Context context) {
        this(context, null);
    }


    @JvmOverloads
    public BatteryProgressView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Decoded once; its size sets the view size in onMeasure.
        this.batteryBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.battery_empty);
        this.progressPaint = new
                Paint(1);
        this.progressPaint.setColor(-1);
        this.paddingDp = ViewUtils.dip2px(context, 2.0F);
        this.paddingRightDp = ViewUtils.dip2px(context, 4.5F);
        this.cornerRadius = ViewUtils.dip2px(context, 1.0F);
        this.progressRect = new RectF();
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(int value) {
        if (PatchProxy.applyVoidInt(BatteryProgressView.class, "1", this, value)) {
            return;
        }
        // Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0, before the
        // redraw.
        progress = RangesKt.coerceIn(value, 0, 100);
        invalidate();
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, BatteryProgressView.class, "3")) {
            return;
        }
        super.onDraw(canvas);
        float left = (float) this.paddingDp;
        float top = (float) this.paddingDp;
        int right = this.getWidth() - this.paddingRightDp;
        float bottom = (float) (this.getHeight() - this.paddingDp);
        float currentWidth = (float) (right - this.paddingDp);
        // Example: width 40, paddingRightDp 9, paddingDp 4 gives right 31 and currentWidth 27;
        // progress 50 puts the fill's right edge at 4 + 13.5 = 17.5.
        float progressRight = left + currentWidth * (float) this.progress / (float) 100;
        // At progress 0, progressRight equals left, so no fill is drawn and only the bitmap shows.
        if (progressRight > left) {
            this.progressRect.set(left, top, progressRight, bottom);
            canvas.drawRoundRect(this.progressRect, this.cornerRadius,
                    this.cornerRadius, this.progressPaint);
        }

        // Drawn after the fill so the icon's outline lies on top of it.
        canvas.drawBitmap(this.batteryBitmap, 0.0F, 0.0F, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt(BatteryProgressView.class, "2", this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        // The parent's measure specs are not consulted; the size is always the bitmap's.
        this.setMeasuredDimension(this.batteryBitmap.getWidth(), this.batteryBitmap.getHeight());
    }
}
