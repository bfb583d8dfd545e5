/*
 * Wraps one android.graphics.Path, created in the constructor, and passes each drawing call on to
 * it. getPath always returns that same object, which builds up every segment until resetPath
 * clears it. addRect, addOval and both addCircle methods add their shapes clockwise. The stored
 * Context is exposed through getContext, but no method here uses it. Every method except the two
 * getters first offers the call to PatchProxy and skips the Path call if PatchProxy handles it.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public final class KWUIPath {
    @NotNull
    private final Context context;

    /**
     * Final, so every edit goes to this one instance, and callers holding the result of getPath
     * see later changes.
     */
    @NotNull
    private final Path path;

    public KWUIPath(@NotNull Context context) {
        this.context = context;
        this.path = new Path();
    }

    public final void addArc(@NotNull RectF rectF, float startAngle, float sweepAngle) {
        // isSupport guards the boxing of the float arguments, which happens only when it returns
        // true.
        if (PatchProxy.isSupport(KWUIPath.class) && PatchProxy.applyVoidThreeRefs(rectF, Float.valueOf(startAngle), Float.valueOf(sweepAngle), this, KWUIPath.class, "5")) {
            return;
        }
        // Adds the arc as a new contour, with no line from the current point. Angles are in
        // degrees, and 0 points along the positive x axis.
        this.path.addArc(rectF, startAngle, sweepAngle);
    }

    public final void addCircle(float x, float y, float radius) {
        if (PatchProxy.isSupport(KWUIPath.class) && PatchProxy.applyVoidThreeRefs(Float.valueOf(x), Float.valueOf(y), Float.valueOf(radius), this, KWUIPath.class, "3")) {
            return;
        }
        // For example, addCircle(50, 50, 20) adds a closed circle that spans 30 to 70 on both
        // axes.
        this.path.addCircle(x, y, radius, Path.Direction.CW);
    }

    public final void addOval(@NotNull RectF rectF) {
        if (PatchProxy.applyVoidOneRefs(rectF, this, KWUIPath.class, "2")) {
            return;
        }
        this.path.addOval(rectF, Path.Direction.CW);
    }

    public final void addPath(@NotNull Path path) {
        if (PatchProxy.applyVoidOneRefs(path, this, KWUIPath.class, "6")) {
            return;
        }
        // Appends a copy of the given path's contours with no offset, so later changes to the
        // argument do not reach this path.
        this.path.addPath(path);
    }

    public final void addRect(@NotNull RectF rectF) {
        if (PatchProxy.applyVoidOneRefs(rectF, this, KWUIPath.class, "1")) {
            return;
        }
        this.path.addRect(rectF, Path.Direction.CW);
    }

    public final void arcTo(@NotNull RectF rectF, float startAngle, float sweepAngle) {
        if (PatchProxy.isSupport(KWUIPath.class) && PatchProxy.applyVoidThreeRefs(rectF, Float.valueOf(startAngle), Float.valueOf(sweepAngle), this, KWUIPath.class, "11")) {
            return;
        }
        // Unlike addArc, this continues the current contour. If the current point differs from the
        // arc's start, a line is drawn from the current point to that start.
        this.path.arcTo(rectF, startAngle, sweepAngle);
    }

    public final void closePath() {
        if (PatchProxy.applyVoid(this, KWUIPath.class, "12")) {
            return;
        }
        // Closes the current contour back to its first point, and the next segment starts a new
        // contour.
        this.path.close();
    }

    public final void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        if (PatchProxy.isSupport(KWUIPath.class) && PatchProxy.applyVoid(new Object[]{Float.valueOf(x1), Float.valueOf(y1), Float.valueOf(x2), Float.valueOf(y2), Float.valueOf(x3), Float.valueOf(y3)}, this, KWUIPath.class, "10")) {
            return;
        }
        // (x1, y1) and (x2, y2) are the control points and (x3, y3) is the end point. The curve
        // starts at the last point, or at 0, 0 if there is none.
        this.path.cubicTo(x1, y1, x2, y2, x3, y3);
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final Path getPath() {
        return this.path;
    }

    public final void lineTo(float x, float y) {
        if (PatchProxy.applyVoidFloatFloat(KWUIPath.class, "8", this, x, y)) {
            return;
        }
        this.path.lineTo(x, y);
    }

    public final void moveTo(float x, float y) {
        if (PatchProxy.applyVoidFloatFloat(KWUIPath.class, "7", this, x, y)) {
            return;
        }
        // Starts a new contour at (x, y) without drawing anything.
        this.path.moveTo(x, y);
    }

    public final void quadTo(float x1, float y1, float x2, float y2) {
        if (PatchProxy.isSupport(KWUIPath.class) && PatchProxy.applyVoidFourRefs(Float.valueOf(x1), Float.valueOf(y1), Float.valueOf(x2), Float.valueOf(y2), this, KWUIPath.class, "9")) {
            return;
        }
        // (x1, y1) is the control point and (x2, y2) is the end point.
        this.path.quadTo(x1, y1, x2, y2);
    }

    public final void resetPath() {
        if (PatchProxy.applyVoid(this, KWUIPath.class, "13")) {
            return;
        }
        // Removes every contour, leaving an empty path that can be reused for the next drawing.
        this.path.reset();
    }

    // 按圆角矩形添加
    public final void addCircle(@NotNull RectF rectF, float rx, float ry) {
        if (PatchProxy.isSupport(KWUIPath.class) && PatchProxy.applyVoidThreeRefs(rectF, Float.valueOf(rx), Float.valueOf(ry), this, KWUIPath.class, "4")) {
            return;
        }
        // rx and ry are the corner radii along x and y. For example, a 100 by 40 rectangle with rx
        // = ry = 10 keeps 80 by 20 of straight edge.
        this.path.addRoundRect(rectF, rx, ry, Path.Direction.CW);
    }
}
