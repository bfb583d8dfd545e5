/*
 * Draws a circular progress ring. onMeasure sizes the ring from the measured width, setCurrent
 * stores the progress and requests a redraw, and onDraw paints a full white ring under a gray arc
 * whose sweep grows with progress out of MAX_PROGRESS.
 */
package com.kwad.zalnedex.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.kwai.robust.PatchProxy;

public class CircleProgressView extends View {
    public static final int MAX_PROGRESS = 100;
    private RectF arcBounds;
    private Rect bounds;
    private Paint paint;
    private int progress;
    private float size;
    private float strokeWidth;

    public CircleProgressView(Context context) {
        super(context);
        if (!PatchProxy.applyVoidOneRefs(context, this, CircleProgressView.class, "1")) {
            this.paint = new Paint();
            this.arcBounds = new RectF();
            this.bounds = new Rect();
            // These starting values hold only until the first onMeasure replaces strokeWidth; size
            // stays 0 until that call.
            this.progress = 1;
            this.strokeWidth = 30.0f;
        }
    }

    public void setCurrent(int current) {
        if (!PatchProxy.applyVoidInt(CircleProgressView.class, "4", this, current)) {
            this.progress = current;
            invalidate();
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        if (!PatchProxy.applyVoidOneRefs(canvas, this, CircleProgressView.class, "6")) {
            super.onDraw(canvas);
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            this.paint.setColor(-1);
            float f = this.size;
            // The radius is half the size minus the stroke, so size 200 with stroke 10 gives the
            // centre (100, 100) and radius 90.
            canvas.drawCircle(f / 2.0f, f / 2.0f, (f / 2.0f) - this.strokeWidth, this.paint);
            this.paint.setColor(-7829368);
            // Insetting the oval by strokeWidth on each side gives the arc the same radius as the
            // circle: bounds 10 to 190 span 180, which is radius 90.
            this.arcBounds.set(this.strokeWidth, strokeWidth, f - this.strokeWidth, f - this.strokeWidth);
            // The sweep starts at the top (-90 degrees) and turns 3.6 degrees per unit, so 100
            // closes the ring and 42 sweeps 151.2 degrees.
            canvas.drawArc(this.arcBounds, -90.0f, ((float) this.progress) * 3.6f, false, this.paint);
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!PatchProxy.applyVoidIntInt(CircleProgressView.class, "5", this, widthMeasureSpec, heightMeasureSpec)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            float measuredWidth = (float) getMeasuredWidth();
            this.size = measuredWidth;
            // Stroke is one twentieth of the width, so a 200 pixel view draws a 10 pixel ring. The
            // measured height plays no part in the drawing.
            this.strokeWidth = measuredWidth / 20.0f;
        }
    }
}
