/*
 * Draws a single dashed line through the middle of the view, horizontal or vertical, with dash
 * length, gap, thickness and color read from XML attributes. The constructor builds one stroked
 * Paint carrying a DashPathEffect, onDraw draws with it, and setDividerColor updates both the
 * stored color and that paint.
 */
package com.kwai.theater.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.library.widget.R;

public class DividerView extends View {
    /**
     * onDraw compares orientation only against ORIENTATION_HORIZONTAL, so any other value, not
     * just ORIENTATION_VERTICAL, draws a vertical line.
     */
    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;
    private int dividerColor;
    private Paint mPaint;
    private int orientation;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!PatchProxy.applyVoidTwoRefs(context, attrs, this, DividerView.class, "1")) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ksad_DividerView, 0, 0);
            int dashWidth = 5;
            int dashHeight = 5;
            int dashWidth1 = 3;
            try {
                // dashWidth receives the gap and dashHeight receives the dash length. They go into
                // the DashPathEffect as the off and on intervals respectively.
                dashWidth = array.getDimensionPixelSize(R.styleable.ksad_DividerView_ksad_dashGap, 5);
                dashHeight = array.getDimensionPixelSize(R.styleable.ksad_DividerView_ksad_dashLength, 5);
                dashWidth1 = array.getDimensionPixelSize(R.styleable.ksad_DividerView_ksad_dashThickness, 3);
                this.dividerColor = array.getColor(R.styleable.ksad_DividerView_ksad_color, -16777216);
                this.orientation = array.getInt(R.styleable.ksad_DividerView_ksad_orientation, ORIENTATION_HORIZONTAL);
            } finally {
                array.recycle();
            }
            this.mPaint = new Paint();
            this.mPaint.setAntiAlias(true);
            this.mPaint.setColor(this.dividerColor);
            this.mPaint.setStyle(Paint.Style.STROKE);
            this.mPaint.setStrokeWidth((float) dashWidth1);
            // The intervals are {length, gap}. With the defaults of 5 and 5, the line alternates 5
            // px drawn and 5 px skipped, starting with a dash at phase 0.
            this.mPaint.setPathEffect(new DashPathEffect(new float[]{(float) dashHeight, (float) dashWidth}, 0.0f));
        }
    }

    public void onDraw(Canvas canvas) {
        if (!PatchProxy.applyVoidOneRefs(canvas, this, DividerView.class, "2")) {
            if (this.orientation == ORIENTATION_HORIZONTAL) {
                // The line runs through the vertical center, and the stroke extends equally to
                // both sides of it.
                float centerHeight = ((float) getHeight()) * 0.5f;
                canvas.drawLine(0.0f, centerHeight, (float) getWidth(), centerHeight, this.mPaint);
                return;
            }
            float centerWidth = ((float) getWidth()) * 0.5f;
            canvas.drawLine(centerWidth, 0.0f, centerWidth, (float) getHeight(), this.mPaint);
        }
    }

    public void setDividerColor(int dividerColor) {
        if (!PatchProxy.applyVoidInt(DividerView.class, "3", this, dividerColor)) {
            this.dividerColor = dividerColor;
            this.mPaint.setColor(dividerColor);
            // postInvalidate allows the redraw to be requested from a thread other than the UI
            // thread.
            postInvalidate();
        }
    }
}
