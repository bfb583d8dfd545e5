/*
 * Image view that clips its drawing to a rounded rectangle when a positive radius is set. init
 * prepares a reusable paint, path and rectangle. setRadius stores the corner radius and
 * invalidates, and onDraw rebuilds the clip from the current width and height before the image is
 * drawn inside it. With the default radius of 0, drawing is unchanged.
 */
package com.kuaishou.novel.read.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.skin.widget.SkinCompatSupportable;

import kotlin.jvm.JvmStatic;

@SuppressLint("AppCompatCustomView")
public class NovelKwaiRoundedImageView extends ImageView implements SkinCompatSupportable {
    private Paint paint;
    private Path clipPath;
    private RectF rectF;
    private int radius;

    public NovelKwaiRoundedImageView(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, NovelKwaiRoundedImageView.class, "1")) {
            return;
        }
        init();
    }

    public NovelKwaiRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, NovelKwaiRoundedImageView.class, "2")) {
            return;
        }
        init();
    }

    public NovelKwaiRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(NovelKwaiRoundedImageView.class, "3", this, context, attrs, defStyleAttr)) {
            return;
        }
        init();
    }

    private void init() {
        if (PatchProxy.applyVoid(this, NovelKwaiRoundedImageView.class, "4")) {
            return;
        }
        // applySkin is empty in this class, so this call has no effect; it runs before the drawing
        // objects are created.
        applySkin();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        clipPath = new Path();
        rectF = new RectF();
        radius = 0;
    }

    /**
     * Radius in pixels; values of 0 or below turn rounding off. invalidate makes the next onDraw
     * use the new value.
     */
    @JvmStatic
    public void setRadius(int r) {
        if (PatchProxy.applyVoidInt(NovelKwaiRoundedImageView.class, "5", this, r)) {
            return;
        }
        radius = r;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, NovelKwaiRoundedImageView.class, "6")) {
            return;
        }
        if (radius > 0) {
            // The path is rebuilt on every draw so the clip follows size changes.
            clipPath.reset();
            rectF.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            // Fills the rounded area under the image with the paint, whose colour is never set
            // here; transparent parts of the image show this fill.
            canvas.drawRect(rectF, paint);
        }
        super.onDraw(canvas);
    }

    /**
     * Empty skin hook; nothing in this view changes with the skin.
     */
    @Override
    public void applySkin() {

    }
}
