/*
 * Wraps another Canvas and forwards every override to a delegate canvas. Before forwarding, the
 * overrides for arcs, circles, lines, ovals, paths, rects, round rects, bitmaps, pictures and
 * single text strings add a RectF for what is drawn to one of three collections (shapes, bitmaps,
 * texts) in a shared BoundsRecord. A caller must call setCanvas first, which installs the delegate
 * and starts a fresh record, then draw through this object, then read the record with getBounds or
 * take it with takeBounds, which also detaches. Boxes are stored in the coordinates passed to each
 * draw call; matrix, clip and save/restore calls reach only the delegate and never change them.
 * Each override and setCanvas first consult PatchProxy, and whenever that hook answers, the method
 * returns the answer without forwarding or recording.
 */
package app.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * Canvas that forwards every call to a delegate canvas and records the bounds
 * of drawn shapes, bitmaps and text.
 */
public class RecordingCanvas extends Canvas {

    /**
     * Canvas that receives every forwarded call. It is null until setCanvas runs and again after
     * takeBounds, so most forwarding methods called then throw NullPointerException unless
     * PatchProxy answers first; isHardwareAccelerated is the only override that checks for null.
     */
    private Canvas delegate;
    /**
     * Record that the drawing overrides append to through its shapes, bitmaps and texts
     * collections. Each setCanvas replaces it with a new, empty record, so boxes drawn for an
     * earlier delegate do not carry over into the next one.
     */
    private BoundsRecord bounds;

    /**
     * Attaches a delegate and starts a new record, and must run before any drawing call. Calling
     * it again drops the previous record unless the caller already holds it from getBounds or
     * takeBounds. If PatchProxy handles the call, neither field changes.
     */
    public void setCanvas(Canvas canvas) {
        // When PatchProxy reports that it handled the call, the method returns at once. Every void
        // override repeats this guard before touching the delegate or the record.
        if (PatchProxy.applyVoidOneRefs(canvas, this, RecordingCanvas.class, "1")) {
            return;
        }
        delegate = canvas;
        bounds = new BoundsRecord();
    }

    /** Returns the recorded bounds and detaches from the delegate canvas. */
    public BoundsRecord takeBounds() {
        // The return value is read before the finally block runs, so the caller gets the record
        // that was live while both fields are then cleared. Afterwards getBounds returns null and
        // drawing through this object fails until setCanvas is called again.
        try {
            return bounds;
        } finally {
            delegate = null;
            bounds = null;
        }
    }

    /**
     * Returns the live record without detaching, so later draws keep adding to the same object the
     * caller holds. Null before the first setCanvas and after takeBounds.
     */
    public BoundsRecord getBounds() {
        return bounds;
    }

    @Override
    public void setBitmap(@Nullable Bitmap arg0) {
        if (PatchProxy.applyVoidOneRefs(arg0, this, RecordingCanvas.class, "3")) {
            return;
        }
        // Only the delegate's target bitmap changes. The record is not reset here, so boxes drawn
        // before and after the switch end up in the same record.
        delegate.setBitmap(arg0);
    }

    @Override
    public int getDensity() {
        // Value-returning overrides hand back the hook's result, unboxed through Number or
        // Boolean, whenever it is anything other than the PatchProxyResult.class sentinel;
        // otherwise they ask the delegate.
        Object result = PatchProxy.apply(this, RecordingCanvas.class, "7");
        if (result != PatchProxyResult.class) return ((Number) result).intValue();
        return delegate.getDensity();
    }

    @Override
    public void setDensity(int arg0) {
        if (PatchProxy.applyVoidInt(RecordingCanvas.class, "8", this, arg0)) {
            return;
        }
        delegate.setDensity(arg0);
    }

    @Override
    public int getMaximumBitmapWidth() {
        Object result = PatchProxy.apply(this, RecordingCanvas.class, "9");
        if (result != PatchProxyResult.class) return ((Number) result).intValue();
        return delegate.getMaximumBitmapWidth();
    }

    @Override
    public int getMaximumBitmapHeight() {
        Object result = PatchProxy.apply(this, RecordingCanvas.class, "10");
        if (result != PatchProxyResult.class) return ((Number) result).intValue();
        return delegate.getMaximumBitmapHeight();
    }

    @Override
    public int save() {
        Object result = PatchProxy.apply(this, RecordingCanvas.class, "11");
        if (result != PatchProxyResult.class) return ((Number) result).intValue();
        // Save and restore go straight to the delegate. The record keeps no stack of its own, so
        // boxes drawn inside a save/restore pair stay in it after the restore.
        return delegate.save();
    }

    @Override
    public int saveLayer(@Nullable RectF arg0, @Nullable Paint arg1, int arg2) {
        // This flagged overload is forwarded on every API level, unlike the two-argument RectF
        // overload and the flag-less float overload further down, which are gated to API 21.
        Object result = PatchProxy.applyObjectObjectInt(RecordingCanvas.class, "12", this, arg0, arg1, arg2);
        if (result != PatchProxyResult.class) return ((Number) result).intValue();
        return delegate.saveLayer(arg0, arg1, arg2);
    }

    @Override
    public int saveLayerAlpha(@Nullable RectF arg0, int arg1, int arg2) {
        Object result = PatchProxy.applyObjectIntInt(RecordingCanvas.class, "16", this, arg0, arg1, arg2);
        if (result != PatchProxyResult.class) return ((Number) result).intValue();
        return delegate.saveLayerAlpha(arg0, arg1, arg2);
    }

    @Override
    public int getWidth() {
        Object result = PatchProxy.apply(this, RecordingCanvas.class, "5");
        if (result != PatchProxyResult.class) return ((Number) result).intValue();
        // Width and height are those of the delegate; this wrapper reports no size of its own.
        return delegate.getWidth();
    }

    @Override
    public int getHeight() {
        Object result = PatchProxy.apply(this, RecordingCanvas.class, "6");
        if (result != PatchProxyResult.class) return ((Number) result).intValue();
        return delegate.getHeight();
    }

    @Override
    public boolean clipOutPath(@NonNull Path arg0) {
        Object result = PatchProxy.applyOneRefs(arg0, this, RecordingCanvas.class, "43");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        // Canvas.clipOutPath exists from API 26. Below that the clip is skipped and false is
        // returned without the delegate being touched.
        if (Build.VERSION.SDK_INT >= 26) {
            return delegate.clipOutPath(arg0);
        }
        return false;
    }

    @Override
    public boolean clipOutRect(@NonNull RectF arg0) {
        Object result = PatchProxy.applyOneRefs(arg0, this, RecordingCanvas.class, "33");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        if (Build.VERSION.SDK_INT >= 26) {
            return delegate.clipOutRect(arg0);
        }
        return false;
    }

    @Override
    public boolean clipPath(@NonNull Path arg0, @NonNull Region.Op arg1) {
        Object result = PatchProxy.applyTwoRefs(arg0, arg1, this, RecordingCanvas.class, "41");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        // Clip calls change only the delegate's clip and never filter the record, so a shape drawn
        // wholly outside the current clip is still recorded with its full box.
        return delegate.clipPath(arg0, arg1);
    }

    @Override
    public boolean clipRect(@NonNull RectF arg0, @NonNull Region.Op arg1) {
        Object result = PatchProxy.applyTwoRefs(arg0, arg1, this, RecordingCanvas.class, "30");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        return delegate.clipRect(arg0, arg1);
    }

    @Override
    public void concat(@Nullable Matrix arg0) {
        if (PatchProxy.applyVoidOneRefs(arg0, this, RecordingCanvas.class, "27")) {
            return;
        }
        // The matrix reaches only the delegate. After concat with a 2x scale, a later drawRect of
        // (0, 0, 10, 10) is still recorded as (0, 0, 10, 10), not as the 20x20 area it covers on
        // screen.
        delegate.concat(arg0);
    }

    @Override
    public void drawARGB(int arg0, int arg1, int arg2, int arg3) {
        // isSupport is checked first and && short-circuits, so the hook runs only when isSupport
        // returns true. Colour fills like this one are forwarded without any box being recorded.
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoidFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "55")) {
            return;
        }
        delegate.drawARGB(arg0, arg1, arg2, arg3);
    }

    @Override
    public void drawArc(@NonNull RectF arg0, float arg1, float arg2, boolean arg3, @NonNull Paint arg4) {
        // The Object[] of boxed Float and Boolean values is built only when isSupport returns
        // true, because the second operand of && is not evaluated otherwise.
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Float.valueOf(arg1), Float.valueOf(arg2), Boolean.valueOf(arg3), arg4}, this, RecordingCanvas.class, "53")) {
            return;
        }
        // A copy of the oval's rectangle is stored, so later changes to the caller's RectF do not
        // alter the recorded bounds. Other overrides that take a RectF copy it the same way.
        bounds.shapes.add(new RectF(arg0));
        // The box is added before forwarding, so it stays in the record even if the delegate call
        // throws. The sweep angles and useCenter flag do not affect it; the whole oval rectangle
        // is stored.
        delegate.drawArc(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public void drawBitmap(@NonNull Bitmap arg0, float arg1, float arg2, @Nullable Paint arg3) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoidFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "56")) {
            return;
        }
        // Records the bitmap's size placed at the left/top draw position in arg1 and arg2, so a
        // 100x50 bitmap drawn at (30, 40) is recorded as (30, 40, 130, 90).
        bounds.bitmaps.add(new RectF(arg1, arg2, arg1 + arg0.getWidth(), arg2 + arg0.getHeight()));
        delegate.drawBitmap(arg0, arg1, arg2, arg3);
    }

    @Override
    public void drawBitmap(@NonNull Bitmap arg0, @Nullable Rect arg1, @NonNull RectF arg2, @Nullable Paint arg3) {
        if (PatchProxy.applyVoidFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "57")) {
            return;
        }
        // A copy of the destination rectangle is stored; it reflects where the bitmap lands before
        // the canvas matrix is applied.
        bounds.bitmaps.add(new RectF(arg2));
        delegate.drawBitmap(arg0, arg1, arg2, arg3);
    }

    @Override
    public void drawBitmap(@NonNull Bitmap arg0, @Nullable Rect arg1, @NonNull Rect arg2, @Nullable Paint arg3) {
        if (PatchProxy.applyVoidFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "58")) {
            return;
        }
        // The int destination Rect is widened to float by the RectF(Rect) constructor. As in the
        // RectF overload, the source rectangle arg1 plays no part in the box.
        bounds.bitmaps.add(new RectF(arg2));
        delegate.drawBitmap(arg0, arg1, arg2, arg3);
    }

    @Override
    public void drawBitmap(@NonNull int[] arg0, int arg1, int arg2, float arg3, float arg4, int arg5, int arg6, boolean arg7, @Nullable Paint arg8) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Integer.valueOf(arg1), Integer.valueOf(arg2), Float.valueOf(arg3), Float.valueOf(arg4), Integer.valueOf(arg5), Integer.valueOf(arg6), Boolean.valueOf(arg7), arg8}, this, RecordingCanvas.class, "59")) {
            return;
        }
        // Records only the width and height arguments, arg5 and arg6, at the origin. The x/y
        // position in arg3 and arg4 is ignored here.
        bounds.bitmaps.add(new RectF(0, 0, arg5, arg6));
        delegate.drawBitmap(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
    }

    @Override
    public void drawBitmap(@NonNull int[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, boolean arg7, @Nullable Paint arg8) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Integer.valueOf(arg1), Integer.valueOf(arg2), Integer.valueOf(arg3), Integer.valueOf(arg4), Integer.valueOf(arg5), Integer.valueOf(arg6), Boolean.valueOf(arg7), arg8}, this, RecordingCanvas.class, "60")) {
            return;
        }
        // Same recording as the float-position overload: a box of the width and height arguments
        // placed at the origin.
        bounds.bitmaps.add(new RectF(0, 0, arg5, arg6));
        delegate.drawBitmap(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
    }

    @Override
    public void drawBitmap(@NonNull Bitmap arg0, @NonNull Matrix arg1, @Nullable Paint arg2) {
        if (PatchProxy.applyVoidThreeRefs(arg0, arg1, arg2, this, RecordingCanvas.class, "61")) {
            return;
        }
        // The Matrix is handed to the delegate but not applied to the box, so the record holds the
        // bitmap's untransformed size at the origin. A 100x50 bitmap drawn with a 2x scale and a
        // translate of (30, 40) is still recorded as (0, 0, 100, 50).
        bounds.bitmaps.add(new RectF(0, 0, arg0.getWidth(), arg0.getHeight()));
        delegate.drawBitmap(arg0, arg1, arg2);
    }

    @Override
    public void drawBitmapMesh(@NonNull Bitmap arg0, int arg1, int arg2, @NonNull float[] arg3, int arg4, @Nullable int[] arg5, int arg6, @Nullable Paint arg7) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Integer.valueOf(arg1), Integer.valueOf(arg2), arg3, Integer.valueOf(arg4), arg5, Integer.valueOf(arg6), arg7}, this, RecordingCanvas.class, "62")) {
            return;
        }
        // The two int arguments become the right and bottom of a box at the origin; neither the
        // vertex array nor the bitmap's own width and height are read.
        bounds.bitmaps.add(new RectF(0, 0, arg1, arg2));
        delegate.drawBitmapMesh(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }

    @Override
    public void drawCircle(float arg0, float arg1, float arg2, @NonNull Paint arg3) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoidFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "63")) {
            return;
        }
        // Half the stroke width is added on each side because a stroke is centred on the outline.
        // With centre (50, 50), radius 20 and stroke width 4, the half-width is 2 and the box is
        // (28, 28, 72, 72). getStrokeWidth is read whatever the paint style is.
        bounds.shapes.add(new RectF(arg0 - arg2 - arg3.getStrokeWidth() / 2, arg1 - arg2 - arg3.getStrokeWidth() / 2, arg0 + arg2 + arg3.getStrokeWidth() / 2, arg1 + arg2 + arg3.getStrokeWidth() / 2));
        delegate.drawCircle(arg0, arg1, arg2, arg3);
    }

    @Override
    public void drawColor(int arg0) {
        if (PatchProxy.applyVoidInt(RecordingCanvas.class, "64", this, arg0)) {
            return;
        }
        // Whole-canvas fills such as this one, the PorterDuff overload, drawPaint, drawARGB and
        // drawRGB add no box to the record.
        delegate.drawColor(arg0);
    }

    @Override
    public void drawColor(int arg0, @NonNull PorterDuff.Mode arg1) {
        if (PatchProxy.applyVoidIntObject(RecordingCanvas.class, "65", this, arg0, arg1)) {
            return;
        }
        delegate.drawColor(arg0, arg1);
    }

    @Override
    public void drawLine(float arg0, float arg1, float arg2, float arg3, @NonNull Paint arg4) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Float.valueOf(arg1), Float.valueOf(arg2), Float.valueOf(arg3), arg4}, this, RecordingCanvas.class, "66")) {
            return;
        }
        // Math.min and Math.max sort the endpoints so the box is valid whichever way the line
        // runs, then half the stroke width widens every side. From (10, 20) to (40, 5) with stroke
        // width 2 this gives (9, 4, 41, 21).
        bounds.shapes.add(new RectF(Math.min(arg0, arg2) - arg4.getStrokeWidth() / 2, Math.min(arg1, arg3) - arg4.getStrokeWidth() / 2, Math.max(arg0, arg2) + arg4.getStrokeWidth() / 2, Math.max(arg1, arg3) + arg4.getStrokeWidth() / 2));
        delegate.drawLine(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public void drawLines(@NonNull float[] arg0, int arg1, int arg2, @NonNull Paint arg3) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoidFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "67")) {
            return;
        }
        // Line batches are forwarded without a box, unlike a single drawLine. The same holds for
        // the point, positioned-text, text-on-path, text-run and vertices overrides below.
        delegate.drawLines(arg0, arg1, arg2, arg3);
    }

    @Override
    public void drawLines(@NonNull float[] arg0, @NonNull Paint arg1) {
        if (PatchProxy.applyVoidTwoRefs(arg0, arg1, this, RecordingCanvas.class, "68")) {
            return;
        }
        delegate.drawLines(arg0, arg1);
    }

    @Override
    public void drawOval(@NonNull RectF arg0, @NonNull Paint arg1) {
        if (PatchProxy.applyVoidTwoRefs(arg0, arg1, this, RecordingCanvas.class, "69")) {
            return;
        }
        bounds.shapes.add(new RectF(arg0));
        delegate.drawOval(arg0, arg1);
    }

    @Override
    public void drawPaint(@NonNull Paint arg0) {
        if (PatchProxy.applyVoidOneRefs(arg0, this, RecordingCanvas.class, "71")) {
            return;
        }
        delegate.drawPaint(arg0);
    }

    @Override
    public void drawPath(@NonNull Path arg0, @NonNull Paint arg1) {
        if (PatchProxy.applyVoidTwoRefs(arg0, arg1, this, RecordingCanvas.class, "72")) {
            return;
        }
        RectF rectF = new RectF();
        // computeBounds fills a fresh RectF, so no copy is needed. The result covers the path's
        // points including curve control points, so a curve's box can be larger than what is
        // drawn, and unlike drawCircle and drawLine no stroke width is added.
        arg0.computeBounds(rectF, false);
        bounds.shapes.add(rectF);
        delegate.drawPath(arg0, arg1);
    }

    @Override
    public void drawPicture(@NonNull Picture arg0) {
        if (PatchProxy.applyVoidOneRefs(arg0, this, RecordingCanvas.class, "50")) {
            return;
        }
        // The Picture's own width and height give a box at the origin; its recorded content is not
        // inspected.
        bounds.bitmaps.add(new RectF(0, 0, arg0.getWidth(), arg0.getHeight()));
        delegate.drawPicture(arg0);
    }

    @Override
    public void drawPicture(@NonNull Picture arg0, @NonNull RectF arg1) {
        if (PatchProxy.applyVoidTwoRefs(arg0, arg1, this, RecordingCanvas.class, "51")) {
            return;
        }
        // The destination rectangle is copied and recorded, not the picture's own size, since the
        // delegate scales the picture into that rectangle.
        bounds.bitmaps.add(new RectF(arg1));
        delegate.drawPicture(arg0, arg1);
    }

    @Override
    public void drawPicture(@NonNull Picture arg0, @NonNull Rect arg1) {
        if (PatchProxy.applyVoidTwoRefs(arg0, arg1, this, RecordingCanvas.class, "52")) {
            return;
        }
        // The int destination Rect is widened to float, as in the int Rect bitmap overload.
        bounds.bitmaps.add(new RectF(arg1));
        delegate.drawPicture(arg0, arg1);
    }

    @Override
    public void drawPoint(float arg0, float arg1, @NonNull Paint arg2) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoidThreeRefs(arg0, arg1, arg2, this, RecordingCanvas.class, "73")) {
            return;
        }
        delegate.drawPoint(arg0, arg1, arg2);
    }

    @Override
    public void drawPoints(float[] arg0, int arg1, int arg2, @NonNull Paint arg3) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoidFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "74")) {
            return;
        }
        delegate.drawPoints(arg0, arg1, arg2, arg3);
    }

    @Override
    public void drawPoints(@NonNull float[] arg0, @NonNull Paint arg1) {
        if (PatchProxy.applyVoidTwoRefs(arg0, arg1, this, RecordingCanvas.class, "75")) {
            return;
        }
        delegate.drawPoints(arg0, arg1);
    }

    @Override
    public void drawPosText(@NonNull char[] arg0, int arg1, int arg2, @NonNull float[] arg3, @NonNull Paint arg4) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Integer.valueOf(arg1), Integer.valueOf(arg2), arg3, arg4}, this, RecordingCanvas.class, "76")) {
            return;
        }
        delegate.drawPosText(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public void drawPosText(@NonNull String arg0, @NonNull float[] arg1, @NonNull Paint arg2) {
        if (PatchProxy.applyVoidThreeRefs(arg0, arg1, arg2, this, RecordingCanvas.class, "77")) {
            return;
        }
        delegate.drawPosText(arg0, arg1, arg2);
    }

    @Override
    public void drawRGB(int arg0, int arg1, int arg2) {
        if (PatchProxy.applyVoidIntIntInt(RecordingCanvas.class, "81", this, arg0, arg1, arg2)) {
            return;
        }
        delegate.drawRGB(arg0, arg1, arg2);
    }

    @Override
    public void drawRect(@NonNull RectF arg0, @NonNull Paint arg1) {
        if (PatchProxy.applyVoidTwoRefs(arg0, arg1, this, RecordingCanvas.class, "78")) {
            return;
        }
        bounds.shapes.add(new RectF(arg0));
        delegate.drawRect(arg0, arg1);
    }

    @Override
    public void drawRect(@NonNull Rect arg0, @NonNull Paint arg1) {
        if (PatchProxy.applyVoidTwoRefs(arg0, arg1, this, RecordingCanvas.class, "79")) {
            return;
        }
        // Int coordinates are widened to float by the RectF(Rect) constructor; the stroke width is
        // not added.
        bounds.shapes.add(new RectF(arg0));
        delegate.drawRect(arg0, arg1);
    }

    @Override
    public void drawRect(float arg0, float arg1, float arg2, float arg3, @NonNull Paint arg4) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{Float.valueOf(arg0), Float.valueOf(arg1), Float.valueOf(arg2), Float.valueOf(arg3), arg4}, this, RecordingCanvas.class, "80")) {
            return;
        }
        // The coordinates are stored as given without sorting, so a call with left greater than
        // right yields an inverted RectF in the record.
        bounds.shapes.add(new RectF(arg0, arg1, arg2, arg3));
        delegate.drawRect(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public void drawRoundRect(@NonNull RectF arg0, float arg1, float arg2, @NonNull Paint arg3) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoidFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "82")) {
            return;
        }
        // Only the outer rectangle is stored; the corner radii in arg1 and arg2 do not shrink it.
        bounds.shapes.add(new RectF(arg0));
        delegate.drawRoundRect(arg0, arg1, arg2, arg3);
    }

    @Override
    public void drawText(@NonNull char[] arg0, int arg1, int arg2, float arg3, float arg4, @NonNull Paint arg5) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Integer.valueOf(arg1), Integer.valueOf(arg2), Float.valueOf(arg3), Float.valueOf(arg4), arg5}, this, RecordingCanvas.class, "84")) {
            return;
        }
        Rect rect = new Rect();
        // getTextBounds fills the rect relative to the baseline origin, so its top is usually
        // negative. The recorded box is that rect offset by the baseline point (x, y), so glyph
        // parts above the baseline, and any nonzero left, are kept.
        arg5.getTextBounds(arg0, arg1, arg2, rect);
        // For example, text drawn at (10, 100) whose bounds are (0, -12, 40, 3) is recorded as
        // (10, 88, 50, 103).
        bounds.texts.add(new RectF(arg3 + rect.left, arg4 + rect.top, arg3 + rect.right, arg4 + rect.bottom));
        delegate.drawText(arg0, arg1, arg2, arg3, arg4, arg5);
    }

    @Override
    public void drawText(@NonNull String arg0, float arg1, float arg2, @NonNull Paint arg3) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoidFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "85")) {
            return;
        }
        Rect rect = new Rect();
        // The whole string, from index 0 to its length, is measured and then offset by the
        // baseline point exactly as in the char[] overload.
        arg3.getTextBounds(arg0, 0, arg0.length(), rect);
        bounds.texts.add(new RectF(arg1 + rect.left, arg2 + rect.top, arg1 + rect.right, arg2 + rect.bottom));
        delegate.drawText(arg0, arg1, arg2, arg3);
    }

    @Override
    public void drawText(@NonNull String arg0, int arg1, int arg2, float arg3, float arg4, @NonNull Paint arg5) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Integer.valueOf(arg1), Integer.valueOf(arg2), Float.valueOf(arg3), Float.valueOf(arg4), arg5}, this, RecordingCanvas.class, "86")) {
            return;
        }
        Rect rect = new Rect();
        // Here arg1 and arg2 are a start and an end index, passed to getTextBounds unchanged; in
        // the char[] overload the second int is a count instead. Measuring only that range keeps
        // the box to the characters actually drawn.
        arg5.getTextBounds(arg0, arg1, arg2, rect);
        bounds.texts.add(new RectF(arg3 + rect.left, arg4 + rect.top, arg3 + rect.right, arg4 + rect.bottom));
        delegate.drawText(arg0, arg1, arg2, arg3, arg4, arg5);
    }

    @Override
    public void drawText(@NonNull CharSequence arg0, int arg1, int arg2, float arg3, float arg4, @NonNull Paint arg5) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Integer.valueOf(arg1), Integer.valueOf(arg2), Float.valueOf(arg3), Float.valueOf(arg4), arg5}, this, RecordingCanvas.class, "87")) {
            return;
        }
        Rect rect = new Rect();
        // The CharSequence is turned into a String for measuring, so any styling spans play no
        // part in the box, while the delegate still receives the original sequence.
        arg5.getTextBounds(arg0.toString(), arg1, arg2, rect);
        bounds.texts.add(new RectF(arg3 + rect.left, arg4 + rect.top, arg3 + rect.right, arg4 + rect.bottom));
        delegate.drawText(arg0, arg1, arg2, arg3, arg4, arg5);
    }

    @Override
    public void drawTextOnPath(@NonNull char[] arg0, int arg1, int arg2, @NonNull Path arg3, float arg4, float arg5, @NonNull Paint arg6) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Integer.valueOf(arg1), Integer.valueOf(arg2), arg3, Float.valueOf(arg4), Float.valueOf(arg5), arg6}, this, RecordingCanvas.class, "88")) {
            return;
        }
        delegate.drawTextOnPath(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    @Override
    public void drawTextOnPath(@NonNull String arg0, @NonNull Path arg1, float arg2, float arg3, @NonNull Paint arg4) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, arg1, Float.valueOf(arg2), Float.valueOf(arg3), arg4}, this, RecordingCanvas.class, "89")) {
            return;
        }
        delegate.drawTextOnPath(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public void drawTextRun(@NonNull char[] arg0, int arg1, int arg2, int arg3, int arg4, float arg5, float arg6, boolean arg7, @NonNull Paint arg8) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Integer.valueOf(arg1), Integer.valueOf(arg2), Integer.valueOf(arg3), Integer.valueOf(arg4), Float.valueOf(arg5), Float.valueOf(arg6), Boolean.valueOf(arg7), arg8}, this, RecordingCanvas.class, "90")) {
            return;
        }
        // Canvas.drawTextRun exists from API 23; below that nothing is drawn, and on every level
        // no box is recorded.
        if (Build.VERSION.SDK_INT >= 23) {
            delegate.drawTextRun(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
        }
    }

    @Override
    public void drawVertices(@NonNull Canvas.VertexMode arg0, int arg1, @NonNull float[] arg2, int arg3, @Nullable float[] arg4, int arg5, @Nullable int[] arg6, int arg7, @Nullable short[] arg8, int arg9, int arg10, @NonNull Paint arg11) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Integer.valueOf(arg1), arg2, Integer.valueOf(arg3), arg4, Integer.valueOf(arg5), arg6, Integer.valueOf(arg7), arg8, Integer.valueOf(arg9), Integer.valueOf(arg10), arg11}, this, RecordingCanvas.class, "92")) {
            return;
        }
        delegate.drawVertices(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11);
    }

    @Override
    public boolean getClipBounds(@Nullable Rect arg0) {
        Object result = PatchProxy.applyOneRefs(arg0, this, RecordingCanvas.class, "49");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        // Clip queries read the delegate, whose clip already includes every clip call made through
        // this wrapper.
        return delegate.getClipBounds(arg0);
    }

    @Override
    @Nullable
    public DrawFilter getDrawFilter() {
        Object result = PatchProxy.apply(this, RecordingCanvas.class, "44");
        if (result != PatchProxyResult.class) return (DrawFilter) result;
        return delegate.getDrawFilter();
    }

    @Override
    public void getMatrix(@NonNull Matrix arg0) {
        if (PatchProxy.applyVoidOneRefs(arg0, this, RecordingCanvas.class, "29")) {
            return;
        }
        delegate.getMatrix(arg0);
    }

    @Override
    public int getSaveCount() {
        Object result = PatchProxy.apply(this, RecordingCanvas.class, "21");
        if (result != PatchProxyResult.class) return ((Number) result).intValue();
        return delegate.getSaveCount();
    }

    @Override
    public boolean isHardwareAccelerated() {
        Object result = PatchProxy.apply(this, RecordingCanvas.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Before setCanvas or after takeBounds the delegate is null, and this override reports
        // true instead of throwing.
        return delegate == null ? true : delegate.isHardwareAccelerated();
    }

    @Override
    public boolean isOpaque() {
        Object result = PatchProxy.apply(this, RecordingCanvas.class, "4");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        return delegate.isOpaque();
    }

    @Override
    public boolean quickReject(@NonNull Path arg0, @NonNull Canvas.EdgeType arg1) {
        Object result = PatchProxy.applyTwoRefs(arg0, arg1, this, RecordingCanvas.class, "47");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        // Rejection tests use the delegate's clip and matrix; the record is neither consulted nor
        // changed.
        return delegate.quickReject(arg0, arg1);
    }

    @Override
    public boolean quickReject(@NonNull RectF arg0, @NonNull Canvas.EdgeType arg1) {
        Object result = PatchProxy.applyTwoRefs(arg0, arg1, this, RecordingCanvas.class, "46");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        return delegate.quickReject(arg0, arg1);
    }

    @Override
    public void restore() {
        if (PatchProxy.applyVoid(this, RecordingCanvas.class, "20")) {
            return;
        }
        // Restoring undoes matrix and clip changes on the delegate only; boxes already recorded
        // stay as they are.
        delegate.restore();
    }

    @Override
    public void restoreToCount(int arg0) {
        if (PatchProxy.applyVoidInt(RecordingCanvas.class, "22", this, arg0)) {
            return;
        }
        // Passing a count above the delegate's current save count leaves it as is, since only the
        // delegate's stack exists.
        delegate.restoreToCount(arg0);
    }

    @Override
    public void rotate(float arg0) {
        if (PatchProxy.applyVoidFloat(RecordingCanvas.class, "25", this, arg0)) {
            return;
        }
        delegate.rotate(arg0);
    }

    @Override
    public void scale(float arg0, float arg1) {
        if (PatchProxy.applyVoidFloatFloat(RecordingCanvas.class, "24", this, arg0, arg1)) {
            return;
        }
        delegate.scale(arg0, arg1);
    }

    @Override
    public void setDrawFilter(@Nullable DrawFilter arg0) {
        if (PatchProxy.applyVoidOneRefs(arg0, this, RecordingCanvas.class, "45")) {
            return;
        }
        delegate.setDrawFilter(arg0);
    }

    @Override
    public void setMatrix(@Nullable Matrix arg0) {
        if (PatchProxy.applyVoidOneRefs(arg0, this, RecordingCanvas.class, "28")) {
            return;
        }
        delegate.setMatrix(arg0);
    }

    @Override
    public void skew(float arg0, float arg1) {
        if (PatchProxy.applyVoidFloatFloat(RecordingCanvas.class, "26", this, arg0, arg1)) {
            return;
        }
        delegate.skew(arg0, arg1);
    }

    @Override
    public void translate(float arg0, float arg1) {
        if (PatchProxy.applyVoidFloatFloat(RecordingCanvas.class, "23", this, arg0, arg1)) {
            return;
        }
        // Like rotate, scale, skew and setMatrix, the transform reaches only the delegate. After
        // translate(100, 0), a drawRect of (0, 0, 10, 10) is still recorded as (0, 0, 10, 10).
        delegate.translate(arg0, arg1);
    }

    @Override
    public boolean clipPath(@NonNull Path arg0) {
        Object result = PatchProxy.applyOneRefs(arg0, this, RecordingCanvas.class, "42");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        // Like the Region.Op overload, this clip is applied by the delegate and does not filter
        // recorded boxes.
        return delegate.clipPath(arg0);
    }

    @Override
    public boolean clipRect(@NonNull Rect arg0, @NonNull Region.Op arg1) {
        Object result = PatchProxy.applyTwoRefs(arg0, arg1, this, RecordingCanvas.class, "31");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        return delegate.clipRect(arg0, arg1);
    }

    @Override
    public boolean clipRect(@NonNull RectF arg0) {
        Object result = PatchProxy.applyOneRefs(arg0, this, RecordingCanvas.class, "32");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        return delegate.clipRect(arg0);
    }

    @Override
    public boolean clipRect(@NonNull Rect arg0) {
        Object result = PatchProxy.applyOneRefs(arg0, this, RecordingCanvas.class, "34");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        return delegate.clipRect(arg0);
    }

    @Override
    public void drawArc(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5, boolean arg6, @NonNull Paint arg7) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{Float.valueOf(arg0), Float.valueOf(arg1), Float.valueOf(arg2), Float.valueOf(arg3), Float.valueOf(arg4), Float.valueOf(arg5), Boolean.valueOf(arg6), arg7}, this, RecordingCanvas.class, "54")) {
            return;
        }
        // The float-coordinate drawArc exists from API 21. Both the box and the delegate call sit
        // inside the check, so below that level the call has no effect at all.
        if (Build.VERSION.SDK_INT >= 21) {
            bounds.shapes.add(new RectF(arg0, arg1, arg2, arg3));
            delegate.drawArc(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
        }
    }

    @Override
    public void drawOval(float arg0, float arg1, float arg2, float arg3, @NonNull Paint arg4) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{Float.valueOf(arg0), Float.valueOf(arg1), Float.valueOf(arg2), Float.valueOf(arg3), arg4}, this, RecordingCanvas.class, "70")) {
            return;
        }
        // The box is added before the API 21 check, so it is recorded on every level, while the
        // delegate draws only from API 21.
        bounds.shapes.add(new RectF(arg0, arg1, arg2, arg3));
        if (Build.VERSION.SDK_INT >= 21) {
            delegate.drawOval(arg0, arg1, arg2, arg3, arg4);
        }
    }

    @Override
    public void drawRoundRect(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5, @NonNull Paint arg6) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{Float.valueOf(arg0), Float.valueOf(arg1), Float.valueOf(arg2), Float.valueOf(arg3), Float.valueOf(arg4), Float.valueOf(arg5), arg6}, this, RecordingCanvas.class, "83")) {
            return;
        }
        // Both the box and the delegate call sit inside the API 21 check, as in the float drawArc,
        // so below that level nothing is drawn or recorded.
        if (Build.VERSION.SDK_INT >= 21) {
            bounds.shapes.add(new RectF(arg0, arg1, arg2, arg3));
            delegate.drawRoundRect(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
        }
    }

    @Override
    public void drawTextRun(@NonNull CharSequence arg0, int arg1, int arg2, int arg3, int arg4, float arg5, float arg6, boolean arg7, @NonNull Paint arg8) {
        if (PatchProxy.isSupport(RecordingCanvas.class) && PatchProxy.applyVoid(new Object[]{arg0, Integer.valueOf(arg1), Integer.valueOf(arg2), Integer.valueOf(arg3), Integer.valueOf(arg4), Float.valueOf(arg5), Float.valueOf(arg6), Boolean.valueOf(arg7), arg8}, this, RecordingCanvas.class, "91")) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // Same API 23 gate as the char[] overload; no box is recorded on any level.
            delegate.drawTextRun(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
        }
    }

    @Override
    public boolean quickReject(float arg0, float arg1, float arg2, float arg3, @NonNull Canvas.EdgeType arg4) {
        if (PatchProxy.isSupport(RecordingCanvas.class)) {
            // The boxed argument array is built only when isSupport returns true; otherwise the
            // hook is skipped and the delegate is asked directly.
            Object result = PatchProxy.apply(new Object[]{Float.valueOf(arg0), Float.valueOf(arg1), Float.valueOf(arg2), Float.valueOf(arg3), arg4}, this, RecordingCanvas.class, "48");
            if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        }
        return delegate.quickReject(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public boolean clipRect(int arg0, int arg1, int arg2, int arg3) {
        // When isSupport is false the hook is skipped entirely and the clip goes straight to the
        // delegate.
        if (PatchProxy.isSupport(RecordingCanvas.class)) {
            Object result = PatchProxy.applyFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "39");
            if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        }
        return delegate.clipRect(arg0, arg1, arg2, arg3);
    }

    @Override
    public boolean clipRect(float arg0, float arg1, float arg2, float arg3, @NonNull Region.Op arg4) {
        if (PatchProxy.isSupport(RecordingCanvas.class)) {
            Object result = PatchProxy.apply(new Object[]{Float.valueOf(arg0), Float.valueOf(arg1), Float.valueOf(arg2), Float.valueOf(arg3), arg4}, this, RecordingCanvas.class, "36");
            if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        }
        return delegate.clipRect(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public boolean clipRect(float arg0, float arg1, float arg2, float arg3) {
        if (PatchProxy.isSupport(RecordingCanvas.class)) {
            Object result = PatchProxy.applyFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "37");
            if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        }
        return delegate.clipRect(arg0, arg1, arg2, arg3);
    }

    @Override
    public boolean clipOutRect(int arg0, int arg1, int arg2, int arg3) {
        if (PatchProxy.isSupport(RecordingCanvas.class)) {
            Object result = PatchProxy.applyFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "40");
            if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        }
        // Same API 26 gate as the other clipOut overloads: below it the clip is skipped and false
        // is returned.
        if (Build.VERSION.SDK_INT >= 26) {
            return delegate.clipOutRect(arg0, arg1, arg2, arg3);
        }
        return false;
    }

    @Override
    public boolean clipOutRect(@NonNull Rect arg0) {
        Object result = PatchProxy.applyOneRefs(arg0, this, RecordingCanvas.class, "35");
        if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        if (Build.VERSION.SDK_INT >= 26) {
            return delegate.clipOutRect(arg0);
        }
        return false;
    }

    @Override
    public boolean clipOutRect(float arg0, float arg1, float arg2, float arg3) {
        if (PatchProxy.isSupport(RecordingCanvas.class)) {
            Object result = PatchProxy.applyFourRefs(arg0, arg1, arg2, arg3, this, RecordingCanvas.class, "38");
            if (result != PatchProxyResult.class) return ((Boolean) result).booleanValue();
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return delegate.clipOutRect(arg0, arg1, arg2, arg3);
        }
        return false;
    }

    @Override
    public int saveLayer(float arg0, float arg1, float arg2, float arg3, @Nullable Paint arg4, int arg5) {
        if (PatchProxy.isSupport(RecordingCanvas.class)) {
            Object result = PatchProxy.apply(new Object[]{Float.valueOf(arg0), Float.valueOf(arg1), Float.valueOf(arg2), Float.valueOf(arg3), arg4, Integer.valueOf(arg5)}, this, RecordingCanvas.class, "14");
            if (result != PatchProxyResult.class) return ((Number) result).intValue();
        }
        // This flagged float overload is forwarded on every level, unlike the flag-less one that
        // follows.
        return delegate.saveLayer(arg0, arg1, arg2, arg3, arg4, arg5);
    }

    @Override
    public int saveLayerAlpha(float arg0, float arg1, float arg2, float arg3, int arg4, int arg5) {
        if (PatchProxy.isSupport(RecordingCanvas.class)) {
            Object result = PatchProxy.apply(new Object[]{Float.valueOf(arg0), Float.valueOf(arg1), Float.valueOf(arg2), Float.valueOf(arg3), Integer.valueOf(arg4), Integer.valueOf(arg5)}, this, RecordingCanvas.class, "18");
            if (result != PatchProxyResult.class) return ((Number) result).intValue();
        }
        return delegate.saveLayerAlpha(arg0, arg1, arg2, arg3, arg4, arg5);
    }

    @Override
    public int saveLayer(float arg0, float arg1, float arg2, float arg3, @Nullable Paint arg4) {
        if (PatchProxy.isSupport(RecordingCanvas.class)) {
            Object result = PatchProxy.apply(new Object[]{Float.valueOf(arg0), Float.valueOf(arg1), Float.valueOf(arg2), Float.valueOf(arg3), arg4}, this, RecordingCanvas.class, "15");
            if (result != PatchProxyResult.class) return ((Number) result).intValue();
        }
        // The flag-less saveLayer exists on Canvas from API 21. Below that no layer is pushed and
        // 0 is returned instead of a save count from the delegate.
        if (Build.VERSION.SDK_INT >= 21) {
            return delegate.saveLayer(arg0, arg1, arg2, arg3, arg4);
        }
        return 0;
    }

    @Override
    public int saveLayerAlpha(float arg0, float arg1, float arg2, float arg3, int arg4) {
        if (PatchProxy.isSupport(RecordingCanvas.class)) {
            Object result = PatchProxy.apply(new Object[]{Float.valueOf(arg0), Float.valueOf(arg1), Float.valueOf(arg2), Float.valueOf(arg3), Integer.valueOf(arg4)}, this, RecordingCanvas.class, "19");
            if (result != PatchProxyResult.class) return ((Number) result).intValue();
        }
        // Same API 21 gate as the flag-less saveLayer: below it no layer is pushed and 0 is
        // returned.
        if (Build.VERSION.SDK_INT >= 21) {
            return delegate.saveLayerAlpha(arg0, arg1, arg2, arg3, arg4);
        }
        return 0;
    }

    @Override
    public int saveLayer(@Nullable RectF arg0, @Nullable Paint arg1) {
        Object result = PatchProxy.applyTwoRefs(arg0, arg1, this, RecordingCanvas.class, "13");
        if (result != PatchProxyResult.class) return ((Number) result).intValue();
        // The two-argument RectF saveLayer also exists from API 21; below it 0 is returned and the
        // delegate's stack is unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            return delegate.saveLayer(arg0, arg1);
        }
        return 0;
    }

    @Override
    public int saveLayerAlpha(@Nullable RectF arg0, int arg1) {
        Object result = PatchProxy.applyObjectInt(RecordingCanvas.class, "17", this, arg0, arg1);
        if (result != PatchProxyResult.class) return ((Number) result).intValue();
        // Same API 21 gate as the other flag-less layer calls; below it 0 is returned without
        // saving a layer.
        if (Build.VERSION.SDK_INT >= 21) {
            return delegate.saveLayerAlpha(arg0, arg1);
        }
        return 0;
    }
}
