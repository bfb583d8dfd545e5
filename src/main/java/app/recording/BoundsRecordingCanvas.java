/*
 * Wraps another Canvas so drawing, transform, clip and save calls are passed through to it, while
 * many draw calls also add a rectangle to a BoundsRecord, sorted into shape, bitmap and text
 * collections. attach sets the delegate and a fresh record. Drawing calls then add boxes in the
 * coordinates the caller passed, before or instead of forwarding, and drainRecorder hands back the
 * record and clears both fields. Each override first offers its arguments to a PatchProxy hook
 * under a fixed string key, and returns early, with the hook's value where there is one, when the
 * hook handles the call. Matrix, clip, save and restore calls are forwarded unchanged and never
 * touch the record.
 */
package app.recording;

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
 * Canvas that forwards every call to a delegate canvas and records the bounds of drawn shapes,
 * bitmaps and text.
 */
public class BoundsRecordingCanvas extends Canvas {

    /**
     * Receives the forwarded calls; null before attach and after drainRecorder. The forwarding
     * bodies dereference it without a check, except isHardwareAccelerated, so attach must come
     * before any other use.
     */
    private Canvas delegate;

    /**
     * Gets a new BoundsRecord on each attach, so boxes from one attach never mix into the next.
     * Every recording draw method dereferences it without a null check.
     */
    private BoundsRecord recorder;

    public void attach(Canvas delegate) {
        // When the PatchProxy hook handles the call it returns true, and neither field is changed.
        if (PatchProxy.applyVoidOneRefs(delegate, this, BoundsRecordingCanvas.class, "1")) {
            return;
        }
        // Both fields are set together so the record belongs to this delegate; calling attach
        // again drops any record that was not drained.
        this.delegate = delegate;
        recorder = new BoundsRecord();
    }

    /** Returns the collected bounds and detaches from the delegate. */
    public BoundsRecord drainRecorder() {
        // The return value is taken before the finally block runs, so the caller gets the current
        // record while both fields are cleared; a second call in a row returns null.
        try {
            return recorder;
        } finally {
            delegate = null;
            recorder = null;
        }
    }

    public BoundsRecord getRecorder() {
        // Unlike drainRecorder, this leaves the record attached, so boxes added later still land
        // in the object returned here.
        return recorder;
    }

    @Override
    public void setBitmap(@Nullable Bitmap bitmap) {
        // Void overrides follow one pattern: if the PatchProxy hook returns true the body is
        // skipped, otherwise the call goes to the delegate.
        if (PatchProxy.applyVoidOneRefs(bitmap, this, BoundsRecordingCanvas.class, "3")) {
            return;
        }
        // The delegate, not this canvas, is rebound to the bitmap, and the boxes already recorded
        // are kept.
        delegate.setBitmap(bitmap);
    }

    @Override
    public boolean isHardwareAccelerated() {
        // Overrides with a result get an Object from the hook; any value other than the
        // PatchProxyResult.class sentinel is cast to the return type and returned in place of the
        // delegate's answer.
        Object result = PatchProxy.apply(this, BoundsRecordingCanvas.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // With no delegate attached this reports true instead of failing; it is the only
        // forwarding method here that checks for null.
        return delegate == null ? true : delegate.isHardwareAccelerated();
    }

    @Override
    public boolean isOpaque() {
        Object result = PatchProxy.apply(this, BoundsRecordingCanvas.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate.isOpaque();
    }

    @Override
    public int getWidth() {
        Object result = PatchProxy.apply(this, BoundsRecordingCanvas.class, "5");
        if (result != PatchProxyResult.class) {
            // The hook's value goes through Number.intValue, so any boxed numeric type becomes an
            // int.
            return ((Number) result).intValue();
        }
        return delegate.getWidth();
    }

    @Override
    public int getHeight() {
        Object result = PatchProxy.apply(this, BoundsRecordingCanvas.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return delegate.getHeight();
    }

    @Override
    public int getDensity() {
        Object result = PatchProxy.apply(this, BoundsRecordingCanvas.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return delegate.getDensity();
    }

    @Override
    public void setDensity(int density) {
        if (PatchProxy.applyVoidInt(BoundsRecordingCanvas.class, "8", this, density)) {
            return;
        }
        delegate.setDensity(density);
    }

    @Override
    public int getMaximumBitmapWidth() {
        Object result = PatchProxy.apply(this, BoundsRecordingCanvas.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return delegate.getMaximumBitmapWidth();
    }

    @Override
    public int getMaximumBitmapHeight() {
        Object result = PatchProxy.apply(this, BoundsRecordingCanvas.class, "10");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return delegate.getMaximumBitmapHeight();
    }

    @Override
    public int save() {
        Object result = PatchProxy.apply(this, BoundsRecordingCanvas.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // The save count comes from the delegate, so it matches what restoreToCount on the same
        // delegate expects.
        return delegate.save();
    }

    @Override
    public int saveLayer(@Nullable RectF bounds, @Nullable Paint paint, int saveFlags) {
        Object result = PatchProxy.applyObjectObjectInt(BoundsRecordingCanvas.class, "12", this, bounds, paint, saveFlags);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return delegate.saveLayer(bounds, paint, saveFlags);
    }

    @Override
    public int getSaveCount() {
        Object result = PatchProxy.apply(this, BoundsRecordingCanvas.class, "21");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return delegate.getSaveCount();
    }

    @Override
    public void restoreToCount(int saveCount) {
        if (PatchProxy.applyVoidInt(BoundsRecordingCanvas.class, "22", this, saveCount)) {
            return;
        }
        // Restoring pops only the delegate's stack; boxes recorded while the state was saved stay
        // in the record.
        delegate.restoreToCount(saveCount);
    }

    @Override
    public void translate(float dx, float dy) {
        if (PatchProxy.applyVoidFloatFloat(BoundsRecordingCanvas.class, "23", this, dx, dy)) {
            return;
        }
        // Transforms change only the delegate's matrix. Boxes recorded later keep the raw
        // coordinates given to each draw call.
        delegate.translate(dx, dy);
    }

    @Override
    public void scale(float sx, float sy) {
        if (PatchProxy.applyVoidFloatFloat(BoundsRecordingCanvas.class, "24", this, sx, sy)) {
            return;
        }
        delegate.scale(sx, sy);
    }

    @Override
    public void rotate(float degrees) {
        if (PatchProxy.applyVoidFloat(BoundsRecordingCanvas.class, "25", this, degrees)) {
            return;
        }
        delegate.rotate(degrees);
    }

    @Override
    public void skew(float sx, float sy) {
        if (PatchProxy.applyVoidFloatFloat(BoundsRecordingCanvas.class, "26", this, sx, sy)) {
            return;
        }
        delegate.skew(sx, sy);
    }

    @Override
    public void concat(@Nullable Matrix matrix) {
        if (PatchProxy.applyVoidOneRefs(matrix, this, BoundsRecordingCanvas.class, "27")) {
            return;
        }
        delegate.concat(matrix);
    }

    @Override
    public void setMatrix(@Nullable Matrix matrix) {
        if (PatchProxy.applyVoidOneRefs(matrix, this, BoundsRecordingCanvas.class, "28")) {
            return;
        }
        delegate.setMatrix(matrix);
    }

    @Override
    public void getMatrix(@NonNull Matrix ctm) {
        if (PatchProxy.applyVoidOneRefs(ctm, this, BoundsRecordingCanvas.class, "29")) {
            return;
        }
        // The caller's ctm is filled by the delegate, which holds the matrix built by the
        // forwarded transform calls.
        delegate.getMatrix(ctm);
    }

    @Override
    public boolean clipRect(@NonNull RectF rect, @NonNull Region.Op op) {
        Object result = PatchProxy.applyTwoRefs(rect, op, this, BoundsRecordingCanvas.class, "30");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Clips narrow only what the delegate draws. Recorded boxes are not intersected with the
        // clip, so a fully clipped shape still adds its box.
        return delegate.clipRect(rect, op);
    }

    @Override
    public boolean clipPath(@NonNull Path path, @NonNull Region.Op op) {
        Object result = PatchProxy.applyTwoRefs(path, op, this, BoundsRecordingCanvas.class, "41");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate.clipPath(path, op);
    }

    @Override
    public boolean clipPath(@NonNull Path path) {
        Object result = PatchProxy.applyOneRefs(path, this, BoundsRecordingCanvas.class, "42");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate.clipPath(path);
    }

    @Override
    public boolean clipRect(@NonNull Rect r, @NonNull Region.Op op) {
        Object result = PatchProxy.applyTwoRefs(r, op, this, BoundsRecordingCanvas.class, "31");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate.clipRect(r, op);
    }

    @Override
    public boolean clipRect(@NonNull RectF rect) {
        Object result = PatchProxy.applyOneRefs(rect, this, BoundsRecordingCanvas.class, "32");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate.clipRect(rect);
    }

    @Override
    public boolean clipRect(@NonNull Rect rect) {
        Object result = PatchProxy.applyOneRefs(rect, this, BoundsRecordingCanvas.class, "34");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate.clipRect(rect);
    }

    @Override
    public boolean getClipBounds(@Nullable Rect bounds) {
        Object result = PatchProxy.applyOneRefs(bounds, this, BoundsRecordingCanvas.class, "49");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // The bounds come from the delegate's clip and matrix, since every clip call above was
        // forwarded to it.
        return delegate.getClipBounds(bounds);
    }

    @Override
    public void drawPicture(@NonNull Picture picture) {
        if (PatchProxy.applyVoidOneRefs(picture, this, BoundsRecordingCanvas.class, "50")) {
            return;
        }
        // With no destination rectangle the box is the picture's own width and height placed at
        // the local origin, for example (0, 0, 200, 100) for a 200 by 100 picture.
        recorder.bitmapBounds.add(new RectF(0, 0, picture.getWidth(), picture.getHeight()));
        delegate.drawPicture(picture);
    }

    @Override
    public void drawPicture(@NonNull Picture picture, @NonNull RectF dst) {
        if (PatchProxy.applyVoidTwoRefs(picture, dst, this, BoundsRecordingCanvas.class, "51")) {
            return;
        }
        // A copy of the caller's dst object is stored, so later changes to it do not alter the
        // recorded bounds.
        recorder.bitmapBounds.add(new RectF(dst));
        delegate.drawPicture(picture, dst);
    }

    @Override
    public void drawPicture(@NonNull Picture picture, @NonNull Rect dst) {
        if (PatchProxy.applyVoidTwoRefs(picture, dst, this, BoundsRecordingCanvas.class, "52")) {
            return;
        }
        // The integer dst is widened into a new RectF, which both copies it and converts its sides
        // to float.
        recorder.bitmapBounds.add(new RectF(dst));
        delegate.drawPicture(picture, dst);
    }

    @Override
    public void drawColor(int color) {
        if (PatchProxy.applyVoidInt(BoundsRecordingCanvas.class, "64", this, color)) {
            return;
        }
        // Whole-clip fills such as drawColor, drawPaint, drawRGB and drawARGB add no box.
        delegate.drawColor(color);
    }

    @Override
    public void drawPaint(@NonNull Paint paint) {
        if (PatchProxy.applyVoidOneRefs(paint, this, BoundsRecordingCanvas.class, "71")) {
            return;
        }
        delegate.drawPaint(paint);
    }

    @Override
    public void drawPath(@NonNull Path path, @NonNull Paint paint) {
        if (PatchProxy.applyVoidTwoRefs(path, paint, this, BoundsRecordingCanvas.class, "72")) {
            return;
        }
        // Each path gets its own RectF because the record keeps a reference to it.
        RectF bounds = new RectF();
        // computeBounds gives the box of the path's points with no stroke width added, unlike
        // drawCircle and drawLine below. A box is added for every path, even one with no points.
        path.computeBounds(bounds, false);
        recorder.shapeBounds.add(bounds);
        delegate.drawPath(path, paint);
    }

    @Override
    public void drawRGB(int r, int g, int b) {
        if (PatchProxy.applyVoidIntIntInt(BoundsRecordingCanvas.class, "81", this, r, g, b)) {
            return;
        }
        delegate.drawRGB(r, g, b);
    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)
                && PatchProxy.applyVoidFourRefs(a, r, g, b, this, BoundsRecordingCanvas.class, "55")) {
            return;
        }
        delegate.drawARGB(a, r, g, b);
    }

    @Override
    public void drawLines(@NonNull float[] pts, int offset, int count, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)
                && PatchProxy.applyVoidFourRefs(pts, offset, count, paint, this, BoundsRecordingCanvas.class, "67")) {
            return;
        }
        // Line, point and positioned-text batches are forwarded without adding a box.
        delegate.drawLines(pts, offset, count, paint);
    }

    @Override
    public void drawLines(@NonNull float[] pts, @NonNull Paint paint) {
        if (PatchProxy.applyVoidTwoRefs(pts, paint, this, BoundsRecordingCanvas.class, "68")) {
            return;
        }
        delegate.drawLines(pts, paint);
    }

    @Override
    public void drawPoint(float x, float y, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)
                && PatchProxy.applyVoidThreeRefs(x, y, paint, this, BoundsRecordingCanvas.class, "73")) {
            return;
        }
        delegate.drawPoint(x, y, paint);
    }

    @Override
    public void drawPoints(float[] pts, int offset, int count, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)
                && PatchProxy.applyVoidFourRefs(pts, offset, count, paint, this, BoundsRecordingCanvas.class, "74")) {
            return;
        }
        delegate.drawPoints(pts, offset, count, paint);
    }

    @Override
    public void drawPoints(@NonNull float[] pts, @NonNull Paint paint) {
        if (PatchProxy.applyVoidTwoRefs(pts, paint, this, BoundsRecordingCanvas.class, "75")) {
            return;
        }
        delegate.drawPoints(pts, paint);
    }

    @Override
    public void drawPosText(@NonNull char[] text, int index, int count, @NonNull float[] pos, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{text, index, count, pos, paint}, this, BoundsRecordingCanvas.class, "76")) {
            return;
        }
        delegate.drawPosText(text, index, count, pos, paint);
    }

    @Override
    public void drawPosText(@NonNull String text, @NonNull float[] pos, @NonNull Paint paint) {
        if (PatchProxy.applyVoidThreeRefs(text, pos, paint, this, BoundsRecordingCanvas.class, "77")) {
            return;
        }
        delegate.drawPosText(text, pos, paint);
    }

    @Override
    public void drawRect(@NonNull RectF rect, @NonNull Paint paint) {
        if (PatchProxy.applyVoidTwoRefs(rect, paint, this, BoundsRecordingCanvas.class, "78")) {
            return;
        }
        // This rect is copied into a new RectF, as in the Rect overload below.
        recorder.shapeBounds.add(new RectF(rect));
        delegate.drawRect(rect, paint);
    }

    @Override
    public void drawRect(@NonNull Rect r, @NonNull Paint paint) {
        if (PatchProxy.applyVoidTwoRefs(r, paint, this, BoundsRecordingCanvas.class, "79")) {
            return;
        }
        recorder.shapeBounds.add(new RectF(r));
        delegate.drawRect(r, paint);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{left, top, right, bottom, paint}, this, BoundsRecordingCanvas.class, "80")) {
            return;
        }
        // The four sides are stored as passed, without sorting, so a right smaller than left stays
        // inverted in the record.
        recorder.shapeBounds.add(new RectF(left, top, right, bottom));
        delegate.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void drawRoundRect(@NonNull RectF rect, float rx, float ry, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)
                && PatchProxy.applyVoidFourRefs(rect, rx, ry, paint, this, BoundsRecordingCanvas.class, "82")) {
            return;
        }
        // Only the outer rectangle is kept; the corner radii rx and ry do not shrink the box.
        recorder.shapeBounds.add(new RectF(rect));
        delegate.drawRoundRect(rect, rx, ry, paint);
    }

    @Override
    public void drawText(@NonNull char[] text, int index, int count, float x, float y, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{text, index, count, x, y, paint}, this, BoundsRecordingCanvas.class, "84")) {
            return;
        }
        Rect rect = new Rect();
        // getTextBounds measures count characters starting at index, relative to an origin on the
        // baseline, and writes the result into rect.
        paint.getTextBounds(text, index, count, rect);
        // The recorded box is the measured bounds offset by the draw origin (x, y), which is the
        // text baseline, so a negative top (ascent above the baseline) and a nonzero left are kept.
        // Example: at x=10, y=50 with bounds (1, -12, 40, 3) the record is (11, 38, 50, 53).
        recorder.textBounds.add(new RectF(x + rect.left, y + rect.top, x + rect.right, y + rect.bottom));
        delegate.drawText(text, index, count, x, y, paint);
    }

    @Override
    public void drawText(@NonNull String text, float x, float y, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)
                && PatchProxy.applyVoidFourRefs(text, x, y, paint, this, BoundsRecordingCanvas.class, "85")) {
            return;
        }
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // The same box as the char[] variant, the measured bounds offset by the draw origin; here
        // the whole string from 0 to its length is measured.
        recorder.textBounds.add(new RectF(x + rect.left, y + rect.top, x + rect.right, y + rect.bottom));
        delegate.drawText(text, x, y, paint);
    }

    @Override
    public void drawText(@NonNull String text, int start, int end, float x, float y, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{text, start, end, x, y, paint}, this, BoundsRecordingCanvas.class, "86")) {
            return;
        }
        Rect rect = new Rect();
        // Here start and end are character positions with end exclusive, not an index and a count
        // as in the char[] overload; for "Hello" with start 1 and end 3 only "el" is measured.
        paint.getTextBounds(text, start, end, rect);
        recorder.textBounds.add(new RectF(x + rect.left, y + rect.top, x + rect.right, y + rect.bottom));
        delegate.drawText(text, start, end, x, y, paint);
    }

    @Override
    public void drawText(@NonNull CharSequence text, int start, int end, float x, float y, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{text, start, end, x, y, paint}, this, BoundsRecordingCanvas.class, "87")) {
            return;
        }
        Rect rect = new Rect();
        // The CharSequence is turned into a String so the String measuring overload can be used;
        // start and end index into that string, and any spans on the sequence are not part of the
        // measurement.
        paint.getTextBounds(text.toString(), start, end, rect);
        recorder.textBounds.add(new RectF(x + rect.left, y + rect.top, x + rect.right, y + rect.bottom));
        // The original CharSequence, not its String copy, is forwarded to the delegate.
        delegate.drawText(text, start, end, x, y, paint);
    }

    @Override
    public void drawTextOnPath(@NonNull char[] text, int index, int count, @NonNull Path path, float hOffset, float vOffset, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{text, index, count, path, hOffset, vOffset, paint}, this, BoundsRecordingCanvas.class,
                "88")) {
            return;
        }
        // Text laid along a path is forwarded with no box recorded.
        delegate.drawTextOnPath(text, index, count, path, hOffset, vOffset, paint);
    }

    @Override
    public void drawTextOnPath(@NonNull String text, @NonNull Path path, float hOffset, float vOffset, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{text, path, hOffset, vOffset, paint}, this, BoundsRecordingCanvas.class, "89")) {
            return;
        }
        delegate.drawTextOnPath(text, path, hOffset, vOffset, paint);
    }

    @Override
    public void drawVertices(@NonNull VertexMode mode, int vertexCount, @NonNull float[] verts, int vertOffset, @Nullable float[] texs, int texOffset, @Nullable int[] colors, int colorOffset, @Nullable short[] indices, int indexOffset, int indexCount, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{mode, vertexCount, verts, vertOffset, texs, texOffset, colors, colorOffset, indices,
                        indexOffset, indexCount, paint}, this, BoundsRecordingCanvas.class, "92")) {
            return;
        }
        // Vertex meshes are forwarded without any box.
        delegate.drawVertices(mode, vertexCount, verts, vertOffset, texs, texOffset, colors, colorOffset, indices, indexOffset, indexCount, paint);
    }

    @Override
    public void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{left, top, right, bottom, startAngle, sweepAngle, useCenter, paint}, this,
                BoundsRecordingCanvas.class, "54")) {
            return;
        }
        // This four-float drawArc is only called on LOLLIPOP and later; below that level this
        // overload neither records nor draws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recorder.shapeBounds.add(new RectF(left, top, right, bottom));
            delegate.drawArc(left, top, right, bottom, startAngle, sweepAngle, useCenter, paint);
        }
    }

    @Override
    public void drawArc(@NonNull RectF oval, float startAngle, float sweepAngle, boolean useCenter, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{oval, startAngle, sweepAngle, useCenter, paint}, this, BoundsRecordingCanvas.class,
                "53")) {
            return;
        }
        // The whole oval is recorded whatever the sweep, so a small arc gets the full oval's box.
        // A copy of the oval is stored.
        recorder.shapeBounds.add(new RectF(oval));
        delegate.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
    }

    @Override
    public void drawOval(float left, float top, float right, float bottom, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{left, top, right, bottom, paint}, this, BoundsRecordingCanvas.class, "70")) {
            return;
        }
        // The box is added on every API level, while the four-float drawOval on the delegate runs
        // only on LOLLIPOP and later.
        recorder.shapeBounds.add(new RectF(left, top, right, bottom));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delegate.drawOval(left, top, right, bottom, paint);
        }
    }

    @Override
    public void drawOval(@NonNull RectF oval, @NonNull Paint paint) {
        if (PatchProxy.applyVoidTwoRefs(oval, paint, this, BoundsRecordingCanvas.class, "69")) {
            return;
        }
        // An oval's extent equals its bounding rectangle, so the copy is the full box of the
        // shape.
        recorder.shapeBounds.add(new RectF(oval));
        delegate.drawOval(oval, paint);
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)
                && PatchProxy.applyVoidFourRefs(cx, cy, radius, paint, this, BoundsRecordingCanvas.class, "63")) {
            return;
        }
        // The circle's box is widened by half the stroke width on each side; at cx=50, cy=40,
        // radius=10 with stroke width 4 the record is (38, 28, 62, 52). A stroke width of 0 gives
        // the bare circle box.
        recorder.shapeBounds.add(
                new RectF(cx - radius - paint.getStrokeWidth() / 2, cy - radius - paint.getStrokeWidth() / 2,
                        cx + radius + paint.getStrokeWidth() / 2, cy + radius + paint.getStrokeWidth() / 2));
        delegate.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{startX, startY, stopX, stopY, paint}, this, BoundsRecordingCanvas.class, "66")) {
            return;
        }
        // Math.min and Math.max order the end points so the box is never inverted, then half the
        // stroke width is added on each side; a line from (10, 20) to (30, 5) with stroke width 2
        // gives (9, 4, 31, 21).
        recorder.shapeBounds.add(
                new RectF(Math.min(startX, stopX) - paint.getStrokeWidth() / 2,
                        Math.min(startY, stopY) - paint.getStrokeWidth() / 2,
                        Math.max(startX, stopX) + paint.getStrokeWidth() / 2,
                        Math.max(startY, stopY) + paint.getStrokeWidth() / 2));
        delegate.drawLine(startX, startY, stopX, stopY, paint);
    }

    @Override
    public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{left, top, right, bottom, rx, ry, paint}, this, BoundsRecordingCanvas.class, "83")) {
            return;
        }
        // As with the four-float drawArc, below LOLLIPOP this overload neither records nor draws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recorder.shapeBounds.add(new RectF(left, top, right, bottom));
            delegate.drawRoundRect(left, top, right, bottom, rx, ry, paint);
        }
    }

    @Override
    public void drawBitmap(@NonNull Bitmap bitmap, float left, float top, @Nullable Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)
                && PatchProxy.applyVoidFourRefs(bitmap, left, top, paint, this, BoundsRecordingCanvas.class, "56")) {
            return;
        }
        // This entry is the bitmap's size placed at the left and top offsets. The current matrix
        // is not applied.
        recorder.bitmapBounds.add(new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight()));
        delegate.drawBitmap(bitmap, left, top, paint);
    }

    @Override
    public void drawBitmap(@NonNull Bitmap bitmap, @Nullable Rect src, @NonNull Rect dst, @Nullable Paint paint) {
        if (PatchProxy.applyVoidFourRefs(bitmap, src, dst, paint, this, BoundsRecordingCanvas.class, "58")) {
            return;
        }
        // The destination rectangle is recorded; src only chooses which pixels of the bitmap are
        // used and does not change the box.
        recorder.bitmapBounds.add(new RectF(dst));
        delegate.drawBitmap(bitmap, src, dst, paint);
    }

    @Override
    public void drawBitmap(@NonNull Bitmap bitmap, @Nullable Rect src, @NonNull RectF dst, @Nullable Paint paint) {
        if (PatchProxy.applyVoidFourRefs(bitmap, src, dst, paint, this, BoundsRecordingCanvas.class, "57")) {
            return;
        }
        recorder.bitmapBounds.add(new RectF(dst));
        delegate.drawBitmap(bitmap, src, dst, paint);
    }

    @Override
    public void drawBitmap(@NonNull int[] colors, int offset, int stride, float x, float y, int width, int height, boolean hasAlpha, @Nullable Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{colors, offset, stride, x, y, width, height, hasAlpha, paint}, this,
                BoundsRecordingCanvas.class, "59")) {
            return;
        }
        recorder.bitmapBounds.add(new RectF(0, 0, width, height));
        delegate.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
    }

    @Override
    public void drawBitmap(@NonNull int[] colors, int offset, int stride, int x, int y, int width, int height, boolean hasAlpha, @Nullable Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{colors, offset, stride, x, y, width, height, hasAlpha, paint}, this,
                BoundsRecordingCanvas.class, "60")) {
            return;
        }
        recorder.bitmapBounds.add(new RectF(0, 0, width, height));
        delegate.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
    }

    @Override
    public void drawBitmap(@NonNull Bitmap bitmap, @NonNull Matrix matrix, @Nullable Paint paint) {
        if (PatchProxy.applyVoidThreeRefs(bitmap, matrix, paint, this, BoundsRecordingCanvas.class, "61")) {
            return;
        }
        recorder.bitmapBounds.add(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        delegate.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public void drawBitmapMesh(@NonNull Bitmap bitmap, int meshWidth, int meshHeight, @NonNull float[] verts, int vertOffset, @Nullable int[] colors, int colorOffset, @Nullable Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint}, this,
                BoundsRecordingCanvas.class, "62")) {
            return;
        }
        recorder.bitmapBounds.add(new RectF(0, 0, meshWidth, meshHeight));
        delegate.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint);
    }

    @Override
    public int saveLayer(float left, float top, float right, float bottom, @Nullable Paint paint, int saveFlags) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)) {
            Object result = PatchProxy.apply(new Object[]{left, top, right, bottom, paint, saveFlags}, this,
                    BoundsRecordingCanvas.class, "14");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        // This overload with flags is forwarded on every API level, while the flag-less saveLayer
        // overloads below depend on LOLLIPOP.
        return delegate.saveLayer(left, top, right, bottom, paint, saveFlags);
    }

    @Override
    public int saveLayer(@Nullable RectF bounds, @Nullable Paint paint) {
        Object result = PatchProxy.applyTwoRefs(bounds, paint, this, BoundsRecordingCanvas.class, "13");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Below LOLLIPOP no layer is saved and 0 is returned as the save count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return delegate.saveLayer(bounds, paint);
        }
        return 0;
    }

    @Override
    public int saveLayer(float left, float top, float right, float bottom, @Nullable Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)) {
            Object result = PatchProxy.apply(new Object[]{left, top, right, bottom, paint}, this,
                    BoundsRecordingCanvas.class, "15");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Same gate as the RectF overload: on older levels nothing is pushed and 0 is
            // returned.
            return delegate.saveLayer(left, top, right, bottom, paint);
        }
        return 0;
    }

    @Override
    public int saveLayerAlpha(float left, float top, float right, float bottom, int alpha, int saveFlags) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)) {
            Object result = PatchProxy.apply(new Object[]{left, top, right, bottom, alpha, saveFlags}, this,
                    BoundsRecordingCanvas.class, "18");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        // The flags form of saveLayerAlpha is forwarded on every API level, like the flags form of
        // saveLayer.
        return delegate.saveLayerAlpha(left, top, right, bottom, alpha, saveFlags);
    }

    @Override
    public int saveLayerAlpha(float left, float top, float right, float bottom, int alpha) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)) {
            Object result = PatchProxy.apply(new Object[]{left, top, right, bottom, alpha}, this,
                    BoundsRecordingCanvas.class, "19");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below LOLLIPOP no alpha layer is pushed and the returned count is 0.
            return delegate.saveLayerAlpha(left, top, right, bottom, alpha);
        }
        return 0;
    }

    @Override
    public int saveLayerAlpha(@Nullable RectF bounds, int alpha, int saveFlags) {
        Object result = PatchProxy.applyObjectIntInt(BoundsRecordingCanvas.class, "16", this, bounds, alpha, saveFlags);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return delegate.saveLayerAlpha(bounds, alpha, saveFlags);
    }

    @Override
    public int saveLayerAlpha(@Nullable RectF bounds, int alpha) {
        Object result = PatchProxy.applyObjectInt(BoundsRecordingCanvas.class, "17", this, bounds, alpha);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The flag-less RectF form is gated to LOLLIPOP the same way and returns 0 on older
            // levels.
            return delegate.saveLayerAlpha(bounds, alpha);
        }
        return 0;
    }

    @Override
    public void restore() {
        if (PatchProxy.applyVoid(this, BoundsRecordingCanvas.class, "20")) {
            return;
        }
        // Only the delegate's state is popped; the record is left as it is.
        delegate.restore();
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom, @NonNull Region.Op op) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)) {
            Object result = PatchProxy.apply(new Object[]{left, top, right, bottom, op}, this,
                    BoundsRecordingCanvas.class, "36");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        return delegate.clipRect(left, top, right, bottom, op);
    }

    @Override
    public boolean clipRect(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)) {
            // The four ints reach applyFourRefs autoboxed as Integer objects.
            Object result = PatchProxy.applyFourRefs(left, top, right, bottom, this, BoundsRecordingCanvas.class, "39");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        return delegate.clipRect(left, top, right, bottom);
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)) {
            Object result = PatchProxy.applyFourRefs(left, top, right, bottom, this, BoundsRecordingCanvas.class, "37");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        return delegate.clipRect(left, top, right, bottom);
    }

    @Override
    public boolean clipOutRect(float left, float top, float right, float bottom) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)) {
            Object result = PatchProxy.applyFourRefs(left, top, right, bottom, this, BoundsRecordingCanvas.class, "38");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        // clipOutRect is forwarded only on O and later; earlier levels get false and the
        // delegate's clip does not change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return delegate.clipOutRect(left, top, right, bottom);
        }
        return false;
    }

    @Override
    public boolean clipOutRect(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)) {
            Object result = PatchProxy.applyFourRefs(left, top, right, bottom, this, BoundsRecordingCanvas.class, "40");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same O gate as the float form: older levels get false with no clip applied.
            return delegate.clipOutRect(left, top, right, bottom);
        }
        return false;
    }

    @Override
    public boolean clipOutRect(@NonNull Rect rect) {
        Object result = PatchProxy.applyOneRefs(rect, this, BoundsRecordingCanvas.class, "35");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The Rect form uses the same O gate and returns false below it.
            return delegate.clipOutRect(rect);
        }
        return false;
    }

    @Override
    public boolean clipOutRect(@NonNull RectF rect) {
        Object result = PatchProxy.applyOneRefs(rect, this, BoundsRecordingCanvas.class, "33");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The RectF form uses the same O gate and returns false below it.
            return delegate.clipOutRect(rect);
        }
        return false;
    }

    @Override
    public boolean clipOutPath(@NonNull Path path) {
        Object result = PatchProxy.applyOneRefs(path, this, BoundsRecordingCanvas.class, "43");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // clipOutPath is also forwarded only on O and later, with false returned on older
            // levels.
            return delegate.clipOutPath(path);
        }
        return false;
    }

    @Override
    public void setDrawFilter(@Nullable DrawFilter filter) {
        if (PatchProxy.applyVoidOneRefs(filter, this, BoundsRecordingCanvas.class, "45")) {
            return;
        }
        // The filter is set on the delegate, which does all the drawing for this wrapper.
        delegate.setDrawFilter(filter);
    }

    @Nullable
    @Override
    public DrawFilter getDrawFilter() {
        Object result = PatchProxy.apply(this, BoundsRecordingCanvas.class, "44");
        if (result != PatchProxyResult.class) {
            return (DrawFilter) result;
        }
        // The filter is read back from the delegate, since setDrawFilter stored it there.
        return delegate.getDrawFilter();
    }

    @Override
    public boolean quickReject(float left, float top, float right, float bottom, @NonNull EdgeType type) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class)) {
            Object result = PatchProxy.apply(new Object[]{left, top, right, bottom, type}, this,
                    BoundsRecordingCanvas.class, "48");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        // The answer depends entirely on the delegate's current clip and matrix, so it reflects
        // every clip and transform forwarded before it.
        return delegate.quickReject(left, top, right, bottom, type);
    }

    @Override
    public boolean quickReject(@NonNull RectF rect, @NonNull EdgeType type) {
        Object result = PatchProxy.applyTwoRefs(rect, type, this, BoundsRecordingCanvas.class, "46");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate.quickReject(rect, type);
    }

    @Override
    public boolean quickReject(@NonNull Path path, @NonNull EdgeType type) {
        Object result = PatchProxy.applyTwoRefs(path, type, this, BoundsRecordingCanvas.class, "47");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return delegate.quickReject(path, type);
    }

    @Override
    public void drawColor(int color, @NonNull PorterDuff.Mode mode) {
        if (PatchProxy.applyVoidIntObject(BoundsRecordingCanvas.class, "65", this, color, mode)) {
            return;
        }
        // Like the one-argument drawColor, this fill adds no box.
        delegate.drawColor(color, mode);
    }

    @Override
    public void drawTextRun(@NonNull char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{text, index, count, contextIndex, contextCount, x, y, isRtl, paint}, this,
                BoundsRecordingCanvas.class, "90")) {
            return;
        }
        // Text runs are drawn only on M and later and never add a text box, unlike the drawText
        // overloads.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            delegate.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint);
        }
    }

    @Override
    public void drawTextRun(@NonNull CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, @NonNull Paint paint) {
        if (PatchProxy.isSupport(BoundsRecordingCanvas.class) && PatchProxy.applyVoid(
                new Object[]{text, start, end, contextStart, contextEnd, x, y, isRtl, paint}, this,
                BoundsRecordingCanvas.class, "91")) {
            return;
        }
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The CharSequence text run follows the same M gate and also adds no box.
            delegate.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
        }
    }
}
