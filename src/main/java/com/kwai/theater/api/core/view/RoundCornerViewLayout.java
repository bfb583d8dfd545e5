/*
 * Clips a FrameLayout's children to rounded corners. From Lollipop on, it installs a
 * RoundCornerOutlineProvider with outline clipping, rebuilt in onSizeChanged and on every
 * dispatchDraw, so radius changes show on the next draw. Below Lollipop, onSizeChanged builds a
 * Path with buildRoundPath, and dispatchDraw clips the canvas to it. Both routes share the four
 * radius fields, but the outline route reads only topLeftRadius unless calculateRadius is true.
 */
package com.kwai.theater.api.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class RoundCornerViewLayout extends FrameLayout {

    /**
     * In this class only onSizeChanged assigns it, and only below Lollipop; while it is null,
     * dispatchDraw draws without clipping to a path.
     */
    @Nullable
    public Path clipPath;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    /**
     * When false, updateOutline rounds with topLeftRadius alone; when true, it uses the largest of
     * the four radii.
     */
    public boolean calculateRadius = false;

    public RoundCornerViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerViewLayout(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Traces clockwise from the top-left corner, treating right and bottom as far edges measured
     * from the origin, then shifts the path by (left, top). The radius arguments end with
     * bottomRight before bottomLeft. Example with right 200, bottom 100 and every radius 10: start
     * (0,10), arc to (10,0), line to (190,0), arc to (200,10), line to (200,90), arc to (190,100),
     * line to (10,100), arc to (0,90), close.
     */
    public final Path buildRoundPath(
            int left,
            int top,
            int right,
            int bottom,
            int topLeftRadius,
            int topRightRadius,
            int bottomRightRadius,
            int bottomLeftRadius) {
        Path clipPath = new Path();
        clipPath.moveTo(0, topLeftRadius);
        if (topLeftRadius >= 0) {
            clipPath.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -180, 90);
        }
        clipPath.lineTo(right - topRightRadius, 0);
        if (topRightRadius >= 0) {
            clipPath.arcTo(
                    new RectF(right - topRightRadius * 2, 0, right, topRightRadius * 2), -90, 90);
        }
        clipPath.lineTo(right, bottom - bottomRightRadius);
        if (bottomRightRadius != 0) {
            clipPath.arcTo(
                    new RectF(
                            right - bottomRightRadius * 2,
                            bottom - bottomRightRadius * 2,
                            right,
                            bottom),
                    0,
                    90);
        }
        clipPath.lineTo(bottomLeftRadius, bottom);
        if (bottomLeftRadius != 0) {
            clipPath.arcTo(
                    new RectF(0, bottom - bottomLeftRadius * 2, bottomLeftRadius * 2, bottom),
                    90,
                    90);
        }
        clipPath.close();
        clipPath.offset(left, top);
        return clipPath;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void updateOutline() {
        if (calculateRadius) {
            int topRadius = Math.max(topLeftRadius, topRightRadius);
            int bottomRadius = Math.max(bottomLeftRadius, bottomRightRadius);
            int maxRadius = Math.max(topRadius, bottomRadius);
            // With unequal top and bottom radii, the rectangle is stretched past one edge so that
            // edge's corners fall outside the view. For example, top 16 and bottom 0 give the rect
            // 0..height+16, so only the top corners show rounded. Equal radii use the exact view
            // bounds.
            ViewOutlineProvider viewOutlineProvider =
                    new RoundCornerOutlineProvider(
                            maxRadius,
                            0,
                            topRadius == bottomRadius ? 0 : -bottomRadius,
                            getWidth(),
                            topRadius == bottomRadius ? getHeight() : getHeight() + topRadius);
            setOutlineProvider(viewOutlineProvider);
            setClipToOutline(true);
        } else {
            // The rectangle reaches topLeftRadius below the view, so only the top corners look
            // rounded, both with topLeftRadius. For example, radius 12 and height 100 give the
            // rect 0..112.
            ViewOutlineProvider viewOutlineProvider =
                    new RoundCornerOutlineProvider(
                            topLeftRadius, 0, 0, getWidth(), getHeight() + topLeftRadius);
            setOutlineProvider(viewOutlineProvider);
        }
        setClipToOutline(true);
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            updateOutline();
        }
        if (clipPath != null) {
            // The clip must be set before super.dispatchDraw so the children are drawn inside the
            // path.
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            updateOutline();
        } else {
            // Rebuilt only here, from the measured size and the radii current at this size change.
            clipPath =
                    buildRoundPath(
                            0,
                            0,
                            getMeasuredWidth(),
                            getMeasuredHeight(),
                            topLeftRadius,
                            topRightRadius,
                            bottomRightRadius,
                            bottomLeftRadius);
        }
    }

    /**
     * Does not invalidate; it affects only the Lollipop outline, from the next draw or size
     * change.
     */
    public void setCalculateRadius(boolean calculateRadius) {
        this.calculateRadius = calculateRadius;
    }

    /**
     * Sets both top corners. The invalidate leads to dispatchDraw, which on Lollipop and later
     * rebuilds the outline with the new radius.
     */
    public void setTopRadius(int topRadius) {
        this.topLeftRadius = topRadius;
        this.topRightRadius = topRadius;
        invalidate();
    }
}
