/*
 * An ImageView that clips its image to an inset rectangle, rounded when any radius is positive,
 * and then draws a KWUIViewBackgroundDrawable border on top. setBorderRadii and setBorderInsets
 * store geometry, mark the cached Path dirty and invalidate. onDraw rebuilds clipPath only when it
 * is dirty or the view size changed, then draws the image inside that clip. setBackground keeps
 * the drawable when it is a KWUIViewBackgroundDrawable, and onDrawForeground resizes it and draws
 * its border after the image.
 */
package com.kwai.kcmp.component.kwui.android.component.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.kwai.kcmp.component.kwui.android.component.base.background.KWUIViewBackgroundDrawable;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 给 ImageView 套一层路径裁剪以支持 borderRadius。
 * <p>
 * 为保证配置性能，默认情况下尽可能缓存 Path，仅在圆角半径、内边距或尺寸发生变化时重算路径，避免每次绘制都引发额外的计算。
 */
public final class KWUIBorderImageView extends ImageView {

    /**
     * True only when at least one radius is positive; with no radius and no inset, onDraw skips
     * clipping entirely.
     */
    private boolean hasRadius;

    private final Path clipPath = new Path();

    private final RectF clipRect = new RectF();

    @Nullable
    private float[] borderRadii;

    /**
     * Left, top, right and bottom in that order; onDraw reads them by index 0 to 3 to shrink the
     * clip rectangle.
     */
    private float[] borderInsets = new float[4];

    private boolean hasBorderInset;

    /**
     * Starts at -1, a size getWidth never returns, so the first draw always builds the path even
     * before pathDirty is considered.
     */
    private int cachedClipWidth = -1;

    private int cachedClipHeight = -1;

    private boolean pathDirty = true;

    @Nullable
    private KWUIViewBackgroundDrawable borderBackground;

    public KWUIBorderImageView(@NotNull Context context) {
        super(context);
    }

    /**
     * 配置圆角，radii 为 null 时清空已有圆角。
     */
    public final void setBorderRadii(@Nullable float[] radii) {
        if (PatchProxy.applyVoidOneRefs(radii, this, KWUIBorderImageView.class, "1")) {
            return;
        }
        borderRadii = radii;
        hasRadius = false;
        if (radii != null) {
            // A single positive entry turns on rounded clipping; an array of only zero or negative
            // values counts as no radius, though it is still stored.
            for (float r : radii) {
                if (r > 0f) {
                    hasRadius = true;
                    break;
                }
            }
        }
        pathDirty = true;
        invalidate();
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KWUIBorderImageView.class, "4")) {
            return;
        }
        // Without radius or inset, no Path work or canvas save happens, so plain images draw at
        // normal cost.
        if (!hasRadius && !hasBorderInset) {
            super.onDraw(canvas);
            return;
        }
        final int w = getWidth();
        final int h = getHeight();
        if (pathDirty || w != cachedClipWidth || h != cachedClipHeight) {
            float left = borderInsets[0];
            float top = borderInsets[1];
            float right = borderInsets[2];
            float bottom = borderInsets[3];
            // Example: a 100x80 view with insets 2, 4, 2, 4 clips to left 2, top 4, right 98,
            // bottom 76.
            clipRect.set(left, top, w - right, h - bottom);
            clipPath.reset();
            final float[] radii = borderRadii;
            if (hasRadius && radii != null) {
                // Path.addRoundRect reads eight values, an x and y radius for each corner from
                // top-left clockwise.
                clipPath.addRoundRect(clipRect, radii, Path.Direction.CW);
            } else {
                clipPath.addRect(clipRect, Path.Direction.CW);
            }
            // Recording the size the path was built for lets a layout change alone trigger a
            // rebuild.
            cachedClipWidth = w;
            cachedClipHeight = h;
            pathDirty = false;
        }
        // 按裁剪路径绘制 image，边框在 onDrawForeground 中绘制
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring drops the clip, so the border drawn in onDrawForeground is not cut by the
        // inset path.
        canvas.restore();
    }

    @Override
    public void setBackground(@Nullable Drawable background) {
        if (PatchProxy.applyVoidOneRefs(background, this, KWUIBorderImageView.class, "3")) {
            return;
        }
        super.setBackground(background);
        // Any other drawable clears the reference, so onDrawForeground draws no extra border,
        // while super still installs the drawable.
        borderBackground = (background instanceof KWUIViewBackgroundDrawable)
                ? (KWUIViewBackgroundDrawable)background
                : null;
    }

    public final void setBorderInsets(float left, float top, float right, float bottom) {
        if (PatchProxy.isSupport(KWUIBorderImageView.class)
                && PatchProxy.applyVoidFourRefs(left, top, right, bottom, this, KWUIBorderImageView.class, "2")) {
            return;
        }
        borderInsets[0] = left;
        borderInsets[1] = top;
        borderInsets[2] = right;
        borderInsets[3] = bottom;
        // Only positive insets count; zero or negative values on every side leave hasBorderInset
        // false.
        hasBorderInset = left > 0f || top > 0f || right > 0f || bottom > 0f;
        pathDirty = true;
        invalidate();
    }

    @Override
    public void onDrawForeground(@NotNull Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KWUIBorderImageView.class, "5")) {
            return;
        }
        super.onDrawForeground(canvas);
        KWUIViewBackgroundDrawable background = borderBackground;
        if (background == null) {
            return;
        }
        // Bounds follow the view's current size before each border draw, since the view may have
        // resized since the last frame.
        background.setBoundsIfChanged(getWidth(), getHeight());
        // Drawn after super, so the border lies over both the clipped image and the foreground.
        background.drawBorderOnly(canvas);
    }
}
